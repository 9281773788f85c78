package com.ixtafen.colorbynumber

/**
 * Calls ShareActivity.dispatchShare with the task's activity and socialMedia when run.
 */
internal class ShareRunnable(private val params: SaveAndShareAction) : Runnable {
    override fun run() {
        params.activity.dispatchShare(params.socialMedia)
    }
}
