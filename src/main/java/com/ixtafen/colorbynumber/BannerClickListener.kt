/*
 * Opens the subscribe screen with TOP_BANNER as its referral when the banner is tapped, using the
 * adapter's activity as context.
 */
package com.ixtafen.colorbynumber

import android.view.View

internal class BannerClickListener(private val bannerRef: ThemeHomeFragment.BannerAdapter) : View.OnClickListener {

    override fun onClick(v: View?) {
        SubscribeActivity.SubscribeLauncher.start(bannerRef.activity, ref = SubscribeActivity.SubscribeRef.TOP_BANNER)
    }
}
