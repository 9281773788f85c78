/*
 * Lifecycle observer that forwards its activity's create, pause, resume and destroy events to
 * SDKAgent. On create it can also show a bottom banner. It can also show an interstitial, unless
 * the app is in the background, and then stores a preference under the has-shown-interstitial key.
 */
package com.ixtafen.colorbynumber

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent

import com.alphab.R
import com.ew.sdk.SDKAgent

class AdComponent(private val activity: BaseActivity,
                  private val showBanner: Boolean = false,
                  private val showInterstitial: Boolean = false): LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        SDKAgent.onCreate(activity)
        if (showBanner) SDKAgent.showBanner(activity)
        // The interstitial and the preference write are skipped together whenever isInBackground()
        // returns true, so the stored key is written only after a show request has been made.
        if (showInterstitial && !isInBackground()) {
            SDKAgent.showInterstitial(SDKAgent.PAGE_PAUSE)
            savePreference(activity, activity.getString(R.string.key_has_show_interstitial))
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        SDKAgent.onDestroy(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        SDKAgent.onPause(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        SDKAgent.onResume(activity)
    }
}
