/*
 * Shows the interstitial for the key. The first time one is shown, it saves the
 * key_has_show_interstitial preference and sets the static flag, so later calls skip that
 * bookkeeping.
 */
package com.ixtafen.colorbynumber

import com.alphab.R
import com.ew.sdk.SDKAgent

class InterstitialShowTask(private val activity: BaseActivity, private val key: String) : () -> Unit {
    override fun invoke() {
        SDKAgent.showInterstitial(key)
        if (!BaseActivity.hasInterstitialShown()) {
            val shownKey = activity.getString(R.string.key_has_show_interstitial)
            AppUtils.savePreference(activity, shownKey)
            BaseActivity.setHasShownInterstitial(true)
        }
    }
}
