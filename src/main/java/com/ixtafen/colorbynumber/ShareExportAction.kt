/*
 * Background task that renders a coloring work into a temporary .mp4 file and then returns control
 * to the UI thread. It stores the new file on the activity and renders frames into it at size 640.
 * The resource provider and draw listener for the render are built from this task. On success it
 * posts ShareResultRunnable to share through the chosen social media. In every case it then posts
 * DismissDialogRunnable to close the dialog.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.widget.ProgressBar
import com.ixtafen.nopaint.ColoringRenderer
import share.social.media.SocialMedia

internal class ShareExportAction(val activity: ShareActivity,
                                 val bar: ProgressBar,
                                 val maxProgress: Int,
                                 val socialMedia: SocialMedia,
                                 val dialog: AlertDialog) : () -> Unit {

    override fun invoke() {
        try {
            try {
                // The file is stored on the activity first because the render call reads it back
                // through activity.videoFile!!.
                activity.videoFile = activity.createTempFile(".mp4")
                val context = activity.applicationContext
                ColoringRenderer.renderVideoFrames(
                    context, activity.videoFile!!, 640,
                    NoPaintResourceProvider(this, context),
                    NoPaintDrawListener(this)
                )
                activity.runOnUiThread(ShareResultRunnable(this))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // This runs in finally, so the dialog closes on both success and failure. On success
            // it is queued behind the share runnable, so sharing is dispatched before the dismiss.
            activity.runOnUiThread(DismissDialogRunnable(this))
        }
    }
}
