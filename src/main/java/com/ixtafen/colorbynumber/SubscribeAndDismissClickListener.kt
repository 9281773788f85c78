/*
 * Opens the subscription screen from ColorActivity, then dismisses the dialog holding the button.
 * Unlike ColorPurchaseClickListener, it leaves dialogShowing untouched.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

internal class SubscribeAndDismissClickListener(private val activity: ColorActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        SubscribeActivity.start(activity)
        dialog.dismiss()
    }

}
