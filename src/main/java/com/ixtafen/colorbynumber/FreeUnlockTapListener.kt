package com.ixtafen.colorbynumber

import android.view.View
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

class FreeUnlockTapListener(private val activity: ColorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Same steps as FreeUnlockClickListener: rewardState 2, a tracked event, then
        // requestRewardedVideo("free").
        activity.rewardState = 2
        Adjust.trackEvent(AdjustEvent("6eym3n"))
        activity.requestRewardedVideo("free")
    }

}
