package com.ixtafen.colorbynumber

internal class DismissDialogRunnable2(private val task: DismissDialogAction) : Runnable {
  /**
   * Must run on the UI thread; DismissDialogAction posts it there.
   */
  override fun run() {
    task.owner.dialog.dismiss()
  }
}
