/*
 * Dismisses the save-and-share dialog; DismissDialogAction runs it on the UI thread.
 */
package com.ixtafen.colorbynumber

internal class SaveShareDismissRunnable(private val task: DismissDialogAction) : Runnable {
  override fun run() {
    task.owner.dialog.dismiss()
  }
}
