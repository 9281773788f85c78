package com.ixtafen.colorbynumber

import com.ew.sdk.SDKAgent
import java.util.TimerTask

/**
 * Polls until a rewarded ad for key is ready, then stops and refreshes the hint button.
 */
internal class ColorWaitTask(private val activity: ColorActivity, private val key: String) : TimerTask() {
    override fun run() {
        if (SDKAgent.hasVideo(key)) {
            // Cancelled first so that the timer never runs this task again. The refresh goes to
            // the UI thread because TimerTask runs on the timer's thread.
            cancel()
            activity.hintTimerPending = false
            activity.runOnUiThread { activity.updateHintCount() }
        }
    }
}
