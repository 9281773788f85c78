// Stand-in for the Zeus host's analytics plugin interface (com.zeus.analytics.api.plugin).
package com.zeus.analytics.api.plugin;

import android.content.Context;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.entity.AnalyticsParams;

import java.util.List;
import java.util.Map;

public interface IAnalytics {
    void init(Context context, AnalyticsParams params);

    void event(Map<String, String> event);

    void event(Map<String, String> event, String logStore);

    void event(List<Map<String, String>> events);

    void event(List<Map<String, String>> events, String logStore);

    AnalyticsChannel getAnalyticsChannel();

    void destroy();
}
