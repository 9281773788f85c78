// Stand-in for the Adjust attribution SDK, which no reachable registry serves: tracked event
// tokens are kept in memory instead of being sent.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final List<String> tracked = new ArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        tracked.add(event.eventToken);
    }

    public static List<String> getTrackedTokens() {
        return tracked;
    }
}
