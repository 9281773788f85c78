/*
 * Draws a single-color rounded banner background with a soft shadow beneath it, inside bounds
 * reduced by dimension-resource insets.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.alphab.R

class ThemeBannerDrawable(private val context: Context, color: Int) : Drawable() {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
    }

    /**
     * The shadow paint copies the fill paint, keeping its color and antialiasing, but at alpha
     * 120.
     */
    private val shadowPaint = Paint(fillPaint).apply {
        alpha = 120
    }

    private val rect = RectF()

    private val insetHorizontal = context.resources.getDimension(R.dimen.banner_theme_bg_inset_horizontal)
    private val insetTop = context.resources.getDimension(R.dimen.banner_theme_bg_inset_top)
    private val insetBottom = context.resources.getDimension(R.dimen.banner_theme_bg_inset_bottom)

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        rect.inset(insetHorizontal, 0F)
        // top is set to insetTop directly rather than offset from bounds.top, while bottom is
        // pulled in from bounds.bottom.
        rect.top = insetTop
        rect.bottom -= insetBottom

        // Sizes scale with bounds height. At 200 px, the shadow blurs 8 px and drops 4 px, corners
        // are 16 px, and shadowDepth is about 5.3.
        val radiusShadow = bounds.height() * 0.02F
        shadowPaint.setShadowLayer(2F * radiusShadow, 0F, radiusShadow, fillPaint.color)

        val radius = bounds.height() * 0.08F
        val shadowDepth = radius / 3
        // The shadow is drawn on a rect shrunk by shadowDepth horizontally and half that
        // vertically. The rect is then restored, so the fill drawn last covers all but the offset
        // blur.
        rect.inset(shadowDepth, shadowDepth / 2)
        canvas.drawRoundRect(rect, radius, radius, shadowPaint)
        rect.inset(-shadowDepth, -shadowDepth / 2)
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }

    /**
     * Alpha and color filter requests are ignored, so getOpacity reports translucent regardless.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
