/*
 * Runs inside ClearAndSyncAction's transaction. It inserts the loader's online themes and then its
 * pending works, skipping either list when it is empty.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.AppDatabase

internal class InsertWorksRunnable(private val parent: ClearAndSyncAction) : Runnable {
  override fun run() {
    if (parent.owner.onlineThemes.isNotEmpty()) {
      AppDatabase.getInstance(parent.owner.context).themeDao().insertAll(
          parent.owner.onlineThemes)
    }
    if (parent.owner.pendingWorks.isNotEmpty()) {
      AppDatabase.getInstance(parent.owner.context).workDao().insertAll(parent.owner.pendingWorks)
    }
  }
}
