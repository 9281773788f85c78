/*
 * Countdown listener that passes itself to a HideIconDismissTask and runs that task through
 * runSafely when the countdown finishes. It ignores saved-reminder callbacks.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog

class CountdownFinishListener(internal val activity: MainActivity,
                              private val timestamp: Long,
                              internal val dialog: AlertDialog) : CountdownTextView.CountdownListener {

    override fun onCountdownFinished(countdownTextView: CountdownTextView) {
        runSafely(HideIconDismissTask(this))
    }

    override fun onRemindSaved(timestamp: Long) = Unit
}
