/*
 * Hides the splash loading spinner and shows a bad-network dialog whose only button exits the
 * process.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ProgressBar
import com.alphab.R

/**
 * 当前类作用为网络错误;
 *
 */
internal class BadNetworkRunnable(private val owner: SplashTimeoutAction) : Runnable {
    override fun run() {
        val loading = owner.outer.owner.activity.findViewById<ProgressBar>(R.id.loading)
        loading.visibility = View.GONE

        // The dialog is not cancelable, so back and outside taps do nothing and the OK button's
        // ExitOnClickListener is the only way out.
        AlertDialog.Builder(owner.outer.owner.activity)
                .setMessage(R.string.bad_network)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, ExitOnClickListener)
                .show()
    }

}
