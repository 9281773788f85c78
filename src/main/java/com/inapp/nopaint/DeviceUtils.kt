package com.inapp.nopaint

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.zeus.core.ZeusSDK

/**
 * Device and channel helpers of the maker's in-app library. The channel's promotion progress and
 * its redeem-code server are not here: no promotion runs, and every code is refused.
 */
object DeviceUtils {
    /**
     * The subscription value consumed (28 a week, 80 a month, 338 a year) at which ads go for good.
     */
    fun noAdThreshold() = 300

    /**
     * Empty when the SDK reports no channel name.
     */
    fun getChannel(): String = ZeusSDK.getInstance().channelName ?: ""

    fun getCurrentProgress() = 0

    fun getTargetProgress() = 0

    fun isReady() = false

    fun isEnabled() = false

    /**
     * Every code fails: onFail runs at once on the calling thread, and onSuccess never runs.
     */
    fun redeemCode(code: String, onSuccess: (String) -> Unit, onFail: () -> Unit) = onFail()

    /**
     * A missing target activity is only logged, and the caller carries on as if it had started.
     */
    fun startActivitySafely(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /** A heap below 128 MB marks a low-end device. */
    fun isLowEndDevice() = Runtime.getRuntime().maxMemory() < 128L * 1024 * 1024
}
