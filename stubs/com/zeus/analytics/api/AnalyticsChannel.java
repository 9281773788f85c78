// Stand-in for the Zeus host's analytics channels (com.zeus.analytics.api).
package com.zeus.analytics.api;

public enum AnalyticsChannel {
    NONE, ALIYUN_LOG
}
