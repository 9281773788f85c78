package com.ixtafen.colorbynumber

import android.view.View

internal class HideProgressRunnable internal constructor(private val owner: HideProgressAction) : Runnable {
    override fun run() {
        owner.owner.activity.run {
            adHintFlag = false
            findViewById<InterceptConstraintLayout>(R.id.interceptLayout).intercept = false
            findViewById<LoadingView>(R.id.progress).visibility = View.GONE
            fitPending = false
        }
    }
}
