package com.ixtafen.colorbynumber

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities; when the app comes back from the background, the next resumed
 * screen may show the idle interstitial (BaseActivity.onResume).
 */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var wentBackground = false

    override fun onActivityStarted(activity: Activity) {
        // Post-increment means the test sees the count before this start. Only the first screen
        // started after a full stop sets the flag, and the first launch does not, because
        // wentBackground is still false.
        if (started++ == 0 && wentBackground) {
            BaseActivity.setResumePending(true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // wentBackground is never reset, so every later return from the background sets the flag
        // again.
        if (--started == 0) {
            wentBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
