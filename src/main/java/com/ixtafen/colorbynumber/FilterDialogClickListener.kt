/*
 * Click listener that requests purchase of product "4" in gift mode or "5" otherwise, then
 * dismisses its dialog.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

internal class FilterDialogClickListener(private val activity: MainActivity,
                                         private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.onPurchaseProduct(if (activity.isGiftMode) "4" else "5")
        dialog.dismiss()
    }
}
