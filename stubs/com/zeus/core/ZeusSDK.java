// Stand-in for the Zeus host SDK's core (com.zeus.core.ZeusSDK), which is never in this project:
// the application and its live activities, the host settings it is started with, the plugin class
// names, and the decryption of the remote-config protocol.
package com.zeus.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.zeus.core.api.ZeusConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ZeusSDK {
    private static final ZeusSDK INSTANCE = new ZeusSDK();
    private final List<Activity> activities = new ArrayList<>();
    private Application application;
    private Activity current;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return ZeusConfig.getInstance().getString("app_key");
    }

    public String getChannelName() {
        return ZeusConfig.getInstance().getString("channel");
    }

    public String getAnalyticsChannelName() {
        return ZeusConfig.getInstance().getString("analytics_channel");
    }

    /** The class name of the plugin of a type (4 UMeng analytics, 6 channel analytics). */
    public String getPlugin(int type) {
        return ZeusConfig.getInstance().getString("plugin_" + type);
    }

    /** The remote-config server and the host agree on a plain form: Base64 of the UTF-8 text. */
    public String decryption(String message, KeyType keyType) {
        return new String(Base64.decode(message, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** The last activity resumed, or else the last created, that is not destroyed. */
    public Activity getCurrentActivity() {
        if (current != null) return current;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    void onActivityCreated(Activity activity) {
        activities.add(activity);
    }

    void onActivityResumed(Activity activity) {
        current = activity;
    }

    void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (current == activity) current = null;
    }
}
