/*
 * Parses the latest theme's hex background color, with a leading '#', into the caller's shared int
 * holder.
 */
package com.ixtafen.colorbynumber

import android.graphics.Color
import kotlin.jvm.internal.Ref

internal class BgColorAction(val bannerAdapter: ThemeHomeFragment.BannerAdapter, val bgColor: Ref.IntRef) : () -> Unit {

    override fun invoke() {
        bgColor.element = Color.parseColor("#" + bannerAdapter.latestTheme!!.bgColor)
    }
}
