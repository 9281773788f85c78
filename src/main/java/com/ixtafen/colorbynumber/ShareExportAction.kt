package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.widget.ProgressBar
import com.ixtafen.nopaint.ColoringRenderer

internal class ShareExportAction(val activity: ShareActivity,
                                 val bar: ProgressBar,
                                 val index: Int,
                                 val callback: b.a.c.a_2,
                                 val dialog: AlertDialog) : () -> Unit {

    /**
     * Any exception is printed and skips sharing. The finally block still closes the progress
     * dialog.
     */
    override fun invoke() {
        try {
            try {
                ShareActivity.setVideoFile(activity, ShareActivity.createShareFile(activity, ".mp4"))
                val context = activity.applicationContext
                ColoringRenderer.renderVideoFrames(
                    context, ShareActivity.getVideoFile(activity)!!, 640,
                    NoPaintResourceProvider(this, context),
                    NoPaintDrawListener(this)
                )
                // UI work is posted with runOnUiThread rather than done here.
                activity.runOnUiThread(ShareResultRunnable(this))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            activity.runOnUiThread(DismissDialogRunnable(this))
        }
    }
}
