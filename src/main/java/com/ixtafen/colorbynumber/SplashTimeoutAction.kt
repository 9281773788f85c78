/*
 * Decides the timeout outcome: a resumed activity gets BadNetworkRunnable on its UI thread,
 * otherwise it is finished.
 */
package com.ixtafen.colorbynumber

internal class SplashTimeoutAction(
        val outer: SplashRetryAction
) : () -> Unit {

    override fun invoke() {
        if (outer.owner.activity.resumed) {
            outer.owner.activity.runOnUiThread(BadNetworkRunnable(this))
        } else {
            logWarning("timeout finish")
            outer.owner.activity.finish()
        }
    }

}
