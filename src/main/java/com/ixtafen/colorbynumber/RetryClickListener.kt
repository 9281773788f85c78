/*
 * Click handler that closes its dialog, then has the splash activity check the network and start
 * again.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class RetryClickListener(private val activity: SplashActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.checkNetworkAndStart()
    }
}
