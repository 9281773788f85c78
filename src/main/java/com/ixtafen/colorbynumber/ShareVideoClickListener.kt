/*
 * Click handler for the video share choice. It closes the dialog, switches the activity to video
 * mode and starts preparing the share for the chosen social media.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View
import share.social.media.SocialMedia

internal class ShareVideoClickListener(private val activity: ShareActivity,
                                       private val dialog: AlertDialog,
                                       private val socialMedia: SocialMedia) : View.OnClickListener {
  override fun onClick(v: View?) {
    dialog.dismiss()
    activity.isVideo = true
    activity.prepareAndShare(socialMedia)
  }
}
