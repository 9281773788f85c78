/*
 * Base activity that gates ads on purchase state and shows an interstitial after idling. User
 * interaction and onResume restart a 30 s idle timer, onStop cancels it, and ad checks and shows
 * run as tasks through AppUtils.runSafely, reporting back through a BooleanRef. The companion
 * flags are shared by every instance, so a flag set while one activity is active is acted on by
 * the next one resumed.
 */
package com.ixtafen.colorbynumber

import android.content.ComponentCallbacks2
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.alphab.R
import com.ew.sdk.SDKAgent
import com.inapp.nopaint.BasicActivity
import kotlin.jvm.internal.Ref

abstract class BaseActivity : BasicActivity() {
    /**
     * Only the idle runnable is posted to this handler, so removing all its callbacks and messages
     * cancels exactly that timer.
     */
    private val handler = Handler()

    /**
     * Each call restarts a 30000 ms timer, so NoActionInterstitialRunnable runs only after 30 s without
     * interaction, and only for non-premium users.
     */
    private fun scheduleIdleCallback() {
        if (!PurchaseStore.getInstance(this).isPremium) {
            cancelIdleCallback()
            handler.postDelayed(NoActionInterstitialRunnable(this), 30000)
        }
    }

    private fun cancelIdleCallback() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Nothing is attached for subscribers; otherwise a new AdComponent observes this activity's
     * lifecycle.
     */
    fun loadAd(showBanner: Boolean = false, force: Boolean = false) {
        if (!PurchaseStore.getInstance(this).isSubscribed) {
            lifecycle.addObserver(AdComponent(this, showBanner))
        }
    }

    protected fun hasInterstitial(page: String = SDKAgent.PAGE_PAUSE): Boolean {
        // The check task is handed this ref, and the method returns false unless the task sets it
        // to true.
        val result = Ref.BooleanRef()
        result.element = false
        AppUtils.runSafely(InterstitialCheckTask(result, page))
        return result.element
    }

    protected fun hasRewardedAd(page: String): Boolean {
        val result = Ref.BooleanRef()
        result.element = false
        AppUtils.runSafely(VideoCheckTask(result, page))
        return result.element
    }

    fun showInterstitial(page: String = SDKAgent.PAGE_PAUSE) {
        AppUtils.setInBackground(false)
        AppUtils.runSafely(InterstitialShowTask(this, page))
    }

    protected fun showIdleInterstitial() {
        // Example: interval 60 s, last launch time 100000 ms, now 170000 ms gives 70000 > 60000,
        // so the ad shows and the launch time is reset to now, which requires another full
        // interval. An interval of 0 disables this path.
        if (AppUtils.getInterstitialIntervalSeconds() > 0 && SystemClock.elapsedRealtime() - AppUtils.getLaunchTime() > AppUtils.getInterstitialIntervalSeconds() * 1000
            && hasInterstitial(SDKAgent.PAGE_PAUSE) && !PurchaseStore.getInstance(this).isPremium
        ) {
            showInterstitial(SDKAgent.PAGE_PAUSE)
            AppUtils.setLaunchTime(SystemClock.elapsedRealtime())
        }
    }

    protected fun showRewardedVideo(page: String): Boolean {
        val result = Ref.BooleanRef()
        result.element = false
        // Returns whatever the unlock action left in the ref, or false if it never set it.
        AppUtils.runSafely(VideoUnlockAction(this, page, result))
        return result.element
    }

    open fun onClick(view: View) {
        if (view.id == R.id.back || view.id == R.id.close) {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Once the shared flag is true it is not read again; while it is false, each created
        // activity reloads it from preferences.
        if (!hasShownInterstitial) {
            hasShownInterstitial = AppUtils.getAppPrefs(this)
                .getBoolean(getString(R.string.key_has_show_interstitial), false)
        }
    }

    override fun onPause() {
        super.onPause()
        interstitialShowing = false
    }

    override fun onResume() {
        super.onResume()
        val timeLimit = SDKAgent.getOnlineParam("interstitial_ad")
        // A value of " 45 " becomes 45 seconds, while an unparsable value keeps the current
        // interval.
        if (!TextUtils.isEmpty(timeLimit)) {
            AppUtils.setInterstitialIntervalSeconds(timeLimit!!.trim().toLongOrNull() ?: AppUtils.getInterstitialIntervalSeconds())
        }
        // The pending interstitial takes precedence, and because this is else-if, resumePending
        // stays set for a later resume.
        if (pendingInterstitialOnResume) {
            pendingInterstitialOnResume = false
            if (!PurchaseStore.getInstance(this).isPremium && hasInterstitial()) {
                showInterstitial()
                interstitialShowing = true
            }
        } else if (resumePending) {
            showIdleInterstitial()
            resumePending = false
        }
        // Restarts the idle timer that onStop cancelled.
        scheduleIdleCallback()
    }

    override fun onStop() {
        super.onStop()
        cancelIdleCallback()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            // Marks the app as backgrounded when its UI is hidden; showInterstitial clears this
            // flag before showing.
            AppUtils.setInBackground(true)
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        scheduleIdleCallback()
    }

    companion object {
        private var resumePending = false
        private var pendingInterstitialOnResume = false
        private var interstitialShowing = false
        private var hasShownInterstitial = false

        fun setHasShownInterstitial(shown: Boolean) {
            hasShownInterstitial = shown
        }

        fun isInterstitialShowing(): Boolean {
            return interstitialShowing
        }

        fun setResumePending(pending: Boolean) {
            resumePending = pending
        }

        fun hasInterstitialShown(): Boolean {
            return hasShownInterstitial
        }
    }
}
