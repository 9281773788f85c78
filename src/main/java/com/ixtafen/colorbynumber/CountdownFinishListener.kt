package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog

class CountdownFinishListener(private val activity: MainActivity,
                              private val timestamp: Long,
                              private val dialog: AlertDialog) : CountdownTextView.CountdownListener {

    /**
     * Attaching the countdown view runs HideIconDismissTask through runSafely. Saved reminders are
     * ignored.
     */
    override fun onViewAttached(countdownTextView: CountdownTextView) {
        runSafely(HideIconDismissTask(this))
    }

    override fun onRemindSaved(timestamp: Long) = Unit
}
