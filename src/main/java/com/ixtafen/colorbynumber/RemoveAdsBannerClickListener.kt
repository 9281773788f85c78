package com.ixtafen.colorbynumber

import android.view.View

/**
 * The remove-ads banner buys the no-ads item, tagged as coming from the top banner.
 */
internal class RemoveAdsBannerClickListener(private val adapter: ThemeHomeFragment.BannerAdapter) : View.OnClickListener {
    /**
     * The cast throws unless the adapter's activity is a BillingActivity.
     */
    override fun onClick(v: View?) {
        (adapter.activity as BillingActivity).launchBuyNoAd(SubscribeActivity.SubscribeRef.TOP_BANNER)
    }
}
