/*
 * Saves the loader's online themes and pending works in one database transaction, then empties
 * both lists, clears the working flag and calls onDone.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.AppDatabase

internal class ClearAndSyncAction(
  internal val owner: OnlineWorkLoader,
  private val onDone: (() -> Unit)?
) : () -> Unit {

  override fun invoke() {
    AppDatabase.getInstance(owner.context).runInTransaction(InsertWorksRunnable(this))
    owner.onlineThemes.clear()
    owner.pendingWorks.clear()
    owner.working.set(false)
    onDone?.invoke()
  }
}
