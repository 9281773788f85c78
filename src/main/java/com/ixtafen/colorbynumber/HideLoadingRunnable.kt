/*
 * Hides the activity's loading view, then asks the same activity to load related works.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.alphab.R

internal class HideLoadingRunnable(private val host: ShareUiAction) : Runnable {
    override fun run() {
        val loading = host.activity.findViewById<LoadingView>(R.id.loading)
        loading.visibility = View.GONE
        host.activity.loadRelatedWorks()
    }
}
