/*
 * Runnable that dismisses the dialog held by the given ShareExportAction.
 */
package com.ixtafen.colorbynumber

internal class DismissDialogRunnable(private val task: ShareExportAction) : Runnable {

    override fun run() {
        task.dialog.dismiss()
    }
}
