/*
 * Closes the dialog first, then starts the no-ad purchase flow tagged with the POPUP reference.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class SubscribePopupListener(private val activity: MainActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.launchBuyNoAd(SubscribeActivity.SubscribeRef.POPUP)
    }
}
