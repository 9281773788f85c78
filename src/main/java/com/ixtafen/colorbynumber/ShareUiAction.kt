package com.ixtafen.colorbynumber

/**
 * Runs once the share screen's colouring replay is ready: the loading view goes and the related
 * works come in, on the UI thread.
 */
internal class ShareUiAction(val activity: ShareActivity) : () -> Unit {
    /**
     * May be called off the UI thread, so the work is posted there.
     */
    override fun invoke() {
        activity.runOnUiThread(HideLoadingRunnable(this))
    }
}
