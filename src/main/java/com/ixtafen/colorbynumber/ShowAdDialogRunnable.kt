package com.ixtafen.colorbynumber

/**
 * The pause ad, offered a moment after the user stops touching the picture.
 */
internal class ShowAdDialogRunnable(private val activity: ColorActivity) : Runnable {
    /**
     * Only forwards to showAdDialog, which decides what is shown.
     */
    override fun run() {
        activity.showAdDialog()
    }
}
