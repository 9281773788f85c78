/*
 * Shows an already built dialog whenever this is posted or run.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog

internal class ShowDialogRunnable(private val dialog: AlertDialog) : Runnable {

    override fun run() {
        dialog.show()
    }
}
