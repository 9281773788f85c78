package com.ixtafen.nopaint

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

/**
 * Draws the outline at its own size through matrix, which maps outline coordinates onto the index
 * bitmap, so its intrinsic size is the index size.
 */
class OutlineDrawable(private val inner: Drawable, private val matrix: Matrix) : Drawable() {
    private val size = RectF(0f, 0f, inner.intrinsicWidth.toFloat(), inner.intrinsicHeight.toFloat())

    init {
        inner.setBounds(0, 0, inner.intrinsicWidth, inner.intrinsicHeight)
        matrix.mapRect(size)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()
        canvas.concat(matrix)
        inner.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    override fun getIntrinsicWidth() = size.width().roundToInt()

    override fun getIntrinsicHeight() = size.height().roundToInt()

    override fun setAlpha(alpha: Int) {
        inner.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        inner.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
