package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

/**
 * Asks for the rewarded ad that unlocks the palette (AdRewardReceiver grants it).
 */
internal class WatchAdClickListener(private val activity: ColorActivity, private val key: String,
                                    private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog closes whether or not the ad request that follows succeeds.
        dialog.dismiss()
        activity.rewardState = 3
        activity.requestRewardedVideo(key)
    }
}
