// Stand-in for the Zeus host's analytics start parameters (com.zeus.analytics.entity).
package com.zeus.analytics.entity;

public class AnalyticsParams {
}
