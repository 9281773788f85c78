/*
 * Clears the activity's loading flags, stops touch interception and hides the progress view; it
 * runs on the UI thread through HideProgressAction.
 */
package com.ixtafen.colorbynumber

import android.view.View

internal class HideProgressRunnable internal constructor(private val owner: HideProgressAction) : Runnable {
    override fun run() {
        owner.owner.activity.run {
            loadingOverlay = false
            findViewById<InterceptConstraintLayout>(R.id.interceptLayout).intercept = false
            findViewById<LoadingView>(R.id.progress).visibility = View.GONE
            loadingPending = false
        }
    }
}
