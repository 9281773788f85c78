package com.ixtafen.colorbynumber

/**
 * Fires ad_time seconds after the screen opened: the pause ad is now due, and shows once the
 * finger is next lifted (ColorActivity.onBusyChanged).
 */
internal class ShowAdRunnable(private val activity: ColorActivity) : Runnable {
    override fun run() {
        // Only sets the flag; nothing is shown from here.
        activity.paused = true
    }
}
