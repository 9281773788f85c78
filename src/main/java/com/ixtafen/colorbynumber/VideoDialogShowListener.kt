/*
 * Once the dialog becomes visible, waits 200 ms on ColorActivity's UI handler before starting
 * playback in the given MyVideoView.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface

internal class VideoDialogShowListener(private val activity: ColorActivity, private val view: MyVideoView) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        activity.uiHandler.postDelayed({ view.startPlayback() }, 200)
    }

}
