/*
 * Posts the dismissal of the share dialog to the owner activity's UI thread.
 */
package com.ixtafen.colorbynumber

internal class DismissDialogAction(internal val owner: SaveAndShareAction) : () -> Unit {
  override fun invoke() {
    owner.activity.runOnUiThread(SaveShareDismissRunnable(this))
  }
}
