/*
 * A click handler that only dismisses the AlertDialog it was built with, whatever view is clicked.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

internal class ColorsDialogCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }

}
