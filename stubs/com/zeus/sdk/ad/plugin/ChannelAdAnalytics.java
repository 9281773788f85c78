// Stand-in for the Zeus ad host's ad analytics (com.zeus.sdk.ad.plugin.ChannelAdAnalytics): no
// analytics service is reached; it records what it is sent.
package com.zeus.sdk.ad.plugin;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdAnalytics {
    private static final List<AdAnalyticsInfo> SENT = new ArrayList<>();

    public static synchronized void analytics(AdAnalyticsInfo info) {
        SENT.add(info);
    }

    public static synchronized List<AdAnalyticsInfo> getSent() {
        return new ArrayList<>(SENT);
    }
}
