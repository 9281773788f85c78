package com.ixtafen.colorbynumber

import android.view.View

internal class ThemeItemClickListener(private val holder: ThemeHomeFragment.BannerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if the adapter's latest theme has no id yet.
        ThemeActivity.start(holder.activity, holder.latestTheme!!.id!!)
    }
}
