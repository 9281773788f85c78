/*
 * Runnable that asks the export task's activity to share through the task's social media target.
 */
package com.ixtafen.colorbynumber

internal class ShareResultRunnable(private val task: ShareExportAction) : Runnable {

    override fun run() {
        task.activity.dispatchShare(task.socialMedia)
    }
}
