/*
 * Handles a tap on a share option: closes the dialog, marks the share as a still picture rather
 * than video, then starts sharing.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View
import share.social.media.SocialMedia

internal class SharePictureClickListener(private val activity: ShareActivity, private val dialog: AlertDialog, private val socialMedia: SocialMedia): View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        activity.isVideo = false
        activity.prepareAndShare(socialMedia)
    }
}
