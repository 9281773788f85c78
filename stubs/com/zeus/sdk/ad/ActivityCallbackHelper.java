// Stand-in for the Zeus ad host's activity tracker (com.zeus.sdk.ad.ActivityCallbackHelper): it
// knows the app's live activities and the current one, and hands pause, resume and destroy on to
// the one callback an ad plugin has set.
package com.zeus.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zeus.sdk.ad.base.lifecycle.ActivityLifecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallbackHelper implements Application.ActivityLifecycleCallbacks {
    private static final ActivityCallbackHelper INSTANCE = new ActivityCallbackHelper();
    private final List<Activity> activities = new ArrayList<>();
    private Activity current;
    private ActivityLifecycleAdapter callback;

    public static ActivityCallbackHelper getInstance() {
        return INSTANCE;
    }

    public void setActivityCallback(ActivityLifecycleAdapter callback) {
        this.callback = callback;
    }

    /** The last activity resumed, or else the last created, that is not destroyed. */
    public Activity getCurrentActivity() {
        if (current != null) return current;
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
        if (callback != null) callback.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (callback != null) callback.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (current == activity) current = null;
        if (callback != null) callback.onDestroy();
    }
}
