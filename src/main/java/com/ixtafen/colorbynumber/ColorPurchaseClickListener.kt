/*
 * Reacts to a tap in ColorActivity's dialog. It records an Adjust event and requests a rewarded
 * video with SDKAgent.PAGE_PAUSE, then closes the dialog.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ew.sdk.SDKAgent

class ColorPurchaseClickListener(private val activity: ColorActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        Adjust.trackEvent(AdjustEvent(""))
        activity.requestRewardedVideo(SDKAgent.PAGE_PAUSE)
        dialog.dismiss()
        // This is cleared after dismiss so that ColorActivity's dialogShowing flag matches the
        // closed dialog.
        activity.dialogShowing = false
    }
}
