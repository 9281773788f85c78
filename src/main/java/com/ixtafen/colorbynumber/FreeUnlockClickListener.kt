/*
 * On tap, sets the activity's rewardState to 2, sends a fixed Adjust tracking event, then asks the
 * activity for a rewarded video tagged "free".
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

class FreeUnlockClickListener(private val activity: ColorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // rewardState is set to 2 before requestRewardedVideo("free") runs.
        activity.rewardState = 2
        Adjust.trackEvent(AdjustEvent("6eym3n"))
        activity.requestRewardedVideo("free")
    }
}
