/*
 * Gathers Work rows to update from the files in the work data directory, saves them in one batch
 * and then deletes the directory. A completion runnable is posted through the handler whether or
 * not that succeeded.
 */
package com.ixtafen.colorbynumber

import android.os.Handler
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.WorkDao
import com.ixtafen.colorbynumber.data.workDataDir
import kotlin.io.deleteRecursively

internal class ClearCacheTask(
        val activity: FragmentActivity,
        val handler: Handler,
        val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        val startTime = SystemClock.elapsedRealtime()
        try {
            val dir = workDataDir(activity)
            val dao: WorkDao = AppDatabase.getInstance(activity).workDao()
            val changedWorks = ArrayList<Work>()
            // The filter receives the DAO and the list, and the list is filled only through it;
            // the array listFiles returns is discarded.
            dir.listFiles(ResetRemoteFileFilter(dao, changedWorks))
            // With no changed works, nothing is updated and the directory is kept.
            if (changedWorks.isNotEmpty()) {
                dao.updateAll(changedWorks)
                dir.deleteRecursively()
                logDebug("clear cache batch update ${changedWorks.size}")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            // keep the progress dialog up for at least 500 ms
            handler.postDelayed(ClearCompleteRunnable(this), Math.max(500 - (SystemClock.elapsedRealtime() - startTime), 0L))
        }
    }
}
