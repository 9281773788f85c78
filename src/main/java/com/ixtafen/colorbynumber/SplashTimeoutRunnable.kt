package com.ixtafen.colorbynumber

/**
 * Marks the end of the splash's minimum display time in the log.
 */
internal class SplashTimeoutRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        // Logging only; it does not end or advance the splash.
        logDebug("splash shown: ${activity.localClassName}")
    }
}
