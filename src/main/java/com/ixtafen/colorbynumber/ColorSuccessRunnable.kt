package com.ixtafen.colorbynumber

import com.ew.sdk.SDKAgent

/**
 * The completion interstitial for users who have not paid.
 */
internal class ColorSuccessRunnable(private val activity: ColorActivity) : Runnable {
    override fun run() {
        // With no ad loaded for the pause page, completion passes without an interstitial.
        if (SDKAgent.hasInterstitial(SDKAgent.PAGE_PAUSE)) {
            activity.showInterstitial()
        }
    }
}
