package com.ixtafen.colorbynumber

/**
 * Lets the next matrix change enable the fit-screen button again.
 */
internal class FitScreenRunnable(private val activity: ColorActivity) : Runnable {
    override fun run() {
        // Only sets the flag; the button itself changes on the next matrix change.
        activity.fitScreenPending = true
    }
}
