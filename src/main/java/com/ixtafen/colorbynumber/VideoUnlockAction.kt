/*
 * Action that shows an SDK video for the given placement, sets the shared unlocked flag and asks
 * the activity to load an ad.
 */
package com.ixtafen.colorbynumber

import com.ew.sdk.SDKAgent
import kotlin.jvm.internal.Ref

internal class VideoUnlockAction(private val activity: BaseActivity,
                                 private val placement: String,
                                 private val unlockedFlag: Ref.BooleanRef) : () -> Unit {

    override fun invoke() {
        SDKAgent.showVideo(placement)
        // The flag is set as soon as showVideo returns, not from any completion callback.
        unlockedFlag.element = true
        activity.loadAd()
    }
}
