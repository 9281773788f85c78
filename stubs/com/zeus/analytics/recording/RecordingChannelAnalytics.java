// Stand-in for the channel analytics service (a log store service) behind the host's channel
// analytics plugin (plugin type 6 in the host settings): it records the events it is sent, by log
// store.
package com.zeus.analytics.recording;

import android.content.Context;

import com.zeus.analytics.api.AnalyticsChannel;
import com.zeus.analytics.api.plugin.IAnalytics;
import com.zeus.analytics.entity.AnalyticsParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecordingChannelAnalytics implements IAnalytics {
    private static final List<String> RECORDED = new ArrayList<>();

    public static synchronized List<String> getRecorded() {
        return new ArrayList<>(RECORDED);
    }

    private static synchronized void record(String logStore, Object events) {
        RECORDED.add(logStore + " " + events);
    }

    @Override public void init(Context context, AnalyticsParams params) { record("init", ""); }
    @Override public void event(Map<String, String> event) { record("", event); }
    @Override public void event(Map<String, String> event, String logStore) { record(logStore, event); }
    @Override public void event(List<Map<String, String>> events) { record("", events); }
    @Override public void event(List<Map<String, String>> events, String logStore) { record(logStore, events); }
    @Override public AnalyticsChannel getAnalyticsChannel() { return AnalyticsChannel.ALIYUN_LOG; }
    @Override public void destroy() { record("destroy", ""); }
}
