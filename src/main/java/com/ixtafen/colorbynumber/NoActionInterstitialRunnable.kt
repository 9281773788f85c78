/*
 * Shows the "noaction" interstitial through the activity unless the purchase store reports
 * premium.
 */
package com.ixtafen.colorbynumber

class NoActionInterstitialRunnable(private val activity: BaseActivity) : Runnable {
    override fun run() {
        if (!PurchaseStore.getInstance(activity).isPremium) {
            activity.showInterstitial("noaction")
        }
    }
}
