/*
 * Opens the theme screen for the adapter's latest theme. Both latestTheme and its id must be
 * non-null at click time.
 */
package com.ixtafen.colorbynumber

import android.view.View

internal class ThemeItemClickListener(private val adapter: ThemeHomeFragment.BannerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        ThemeActivity.start(adapter.activity, adapter.latestTheme!!.id!!)
    }
}
