package com.ixtafen.colorbynumber

internal class SplashTimeoutAction(
        private val outer: SplashRetryAction
) : () -> Unit {

    override fun invoke() {
        if (SplashActivity.isResumed(outer.owner.owner)) {
            outer.owner.owner.runOnUiThread(BadNetworkRunnable(this))
        } else {
            logWarning("timeout finish")
            outer.owner.owner.finish()
        }
    }

}
