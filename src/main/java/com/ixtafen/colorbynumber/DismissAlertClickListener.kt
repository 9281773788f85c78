package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

/**
 * Closes the given AlertDialog on any click, whatever view is passed, including null.
 */
class DismissAlertClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
