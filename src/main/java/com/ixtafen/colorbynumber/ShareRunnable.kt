package com.ixtafen.colorbynumber

/**
 * Calls ShareActivity.shareTo with the task's activity and callback when run.
 */
internal class ShareRunnable(private val params: ShareWaitTask) : Runnable {
    override fun run() {
        ShareActivity.shareTo(params.activity, params.callback)
    }
}
