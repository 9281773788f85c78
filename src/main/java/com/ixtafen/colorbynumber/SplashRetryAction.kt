package com.ixtafen.colorbynumber

/**
 * Runs when the first online load timed out or failed: SplashTimeoutAction then offers the
 * bad-network dialog, or ends the splash when it is not in front.
 */
internal class SplashRetryAction(val owner: SplashInitAction) : () -> Unit {
    override fun invoke() {
        // A fresh SplashTimeoutAction for each call, with this object as its owner.
        SplashTimeoutAction(this).invoke()
    }
}
