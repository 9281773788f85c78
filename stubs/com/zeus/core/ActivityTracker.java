// Part of the Zeus host stand-in: what the host's activity wrapper does. It keeps ZeusSDK's list
// of live activities and hands every activity callback on to the project's ActivityLifecycleManager.
package com.zeus.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ZeusSDK.getInstance().onActivityCreated(activity);
        ActivityLifecycleManager.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityLifecycleManager.getInstance().onStart();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ZeusSDK.getInstance().onActivityResumed(activity);
        ActivityLifecycleManager.getInstance().onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycleManager.getInstance().onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycleManager.getInstance().onStop();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ZeusSDK.getInstance().onActivityDestroyed(activity);
        ActivityLifecycleManager.getInstance().onDestroy();
    }
}
