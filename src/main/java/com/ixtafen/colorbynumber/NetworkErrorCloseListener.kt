/*
 * Click handler that only dismisses the dialog it was built with, whatever view was clicked.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class NetworkErrorCloseListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
