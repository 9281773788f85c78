/*
 * Draws a pill-shaped face whose corner radius is half its height. While its ValueAnimator runs, a
 * translucent white gradient band is drawn over the same rounded shape. The animator sweeps a
 * fraction of the width from -0.3 to 1.3 every 1500 ms, repeating forever, and each frame
 * invalidates the drawable so draw runs again. Any bounds change starts the sweep, and stop
 * cancels it.
 */
package com.ixtafen.colorbynumber

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

/**
 * A rounded button face with a light band that sweeps across it from the time it is laid out.
 */
class ShimmerDrawable : Drawable(), Animatable {
    private val face = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF8A00") }
    private val band = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * The range goes past 0 and 1 so the band enters and leaves fully outside the face. For
     * example, on a 100 by 40 px button at -0.3, the centre is at -30 and the band spans -50 to
     * -10.
     */
    private val animator = ValueAnimator.ofFloat(-0.3f, 1.3f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { invalidateSelf() }
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, face)
        if (animator.isRunning) {
            val x = rect.left + rect.width() * animator.animatedValue as Float
            // Rebuilt each frame around x, with a total width equal to the button's height and
            // transparent clamped ends, so only the moving band lightens the face.
            band.shader = LinearGradient(x - radius, 0f, x + radius, 0f,
                    intArrayOf(Color.TRANSPARENT, 0x80FFFFFF.toInt(), Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
            canvas.drawRoundRect(rect, radius, radius, band)
        }
    }

    override fun onBoundsChange(bounds: Rect) = start()

    override fun start() {
        if (!animator.isRunning) animator.start()
    }

    override fun stop() = animator.cancel()

    override fun isRunning() = animator.isRunning

    /**
     * Alpha and colour filter change only the face paint; the band keeps its own colours.
     */
    override fun setAlpha(alpha: Int) {
        face.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        face.colorFilter = colorFilter
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
