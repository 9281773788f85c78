/*
 * Renders the share image and posts the sharing step to the UI thread. If the file is not found,
 * it resets the work's remote state and saves the work. Afterwards the dialog is dismissed unless
 * the activity is finishing or destroyed.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import share.social.media.SocialMedia
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.resetRemote
import java.io.FileNotFoundException

internal class SaveAndShareAction(
    internal val activity: ShareActivity,
    internal val socialMedia: SocialMedia,
    internal val dialog: AlertDialog
) : () -> Unit {
    override fun invoke() {
        try {
            activity.renderShareImage()
            activity.runOnUiThread(ShareRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is FileNotFoundException) {
                activity.work.resetRemote()
                AppDatabase.getInstance(activity).workDao().update(activity.work)
            }
        } finally {
            // This runs after success and failure alike, so the dialog is not left open on a live
            // activity.
            if (!activity.isFinishOrDestroyed) {
                runSafely(DismissDialogAction(this))
            }
        }
    }
}
