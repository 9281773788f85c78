package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alphab.R

/**
 * Told of an earned reward ("ACTION_AD_REWARD"): the hint ad grants hints on the next resume, the
 * palette ad unlocks the palette for good.
 */
internal class AdRewardReceiver(private val activity: ColorActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (activity.rewardState) {
            2 -> activity.pendingHintReward = true
            3 -> {
                activity.paletteEnabled = true
                // Stored as true under the palette key, so the unlock lasts after the process
                // ends.
                savePreference(activity, activity.getString(R.string.key_palette))
            }
        }
        // Reset whatever the state was, so a repeated reward broadcast grants nothing more.
        activity.rewardState = 1
    }
}
