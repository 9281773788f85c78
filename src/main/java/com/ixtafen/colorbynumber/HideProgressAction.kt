/*
 * Function object that posts a HideProgressRunnable to the owner activity's UI thread.
 */
package com.ixtafen.colorbynumber

internal class HideProgressAction internal constructor(internal val owner: AdErrorReceiver) : () -> Unit {
    override fun invoke() {
        owner.activity.runOnUiThread(HideProgressRunnable(this))
    }
}
