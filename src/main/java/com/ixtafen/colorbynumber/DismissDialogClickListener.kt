/*
 * Click listener that dismisses the one AlertDialog it was built with, whichever view was tapped.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

/**
 * 当前类作用为关闭指定Dialog;
 *
 */
class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
