/*
 * Dismisses the held AlertDialog whenever the listener fires, regardless of the clicked view.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class DismissDialogListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
