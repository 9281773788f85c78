// Stand-in for the Zeus host's analytics manager (com.zeus.analytics.api.ZeusAnalytics): no
// analytics service is reached; it records the pay events it is sent.
package com.zeus.analytics.api;

import com.zeus.analytics.entity.PayEvent;

import java.util.ArrayList;
import java.util.List;

public class ZeusAnalytics {
    private static final ZeusAnalytics INSTANCE = new ZeusAnalytics();
    private final List<PayEvent> payEvents = new ArrayList<>();

    public static ZeusAnalytics getInstance() {
        return INSTANCE;
    }

    public synchronized void payEvent(PayEvent event) {
        payEvents.add(event);
    }

    public synchronized List<PayEvent> getPayEvents() {
        return new ArrayList<>(payEvents);
    }
}
