/*
 * Each animator tick draws a circle at the fixed center onto the view's canvas, using the animated
 * float as its radius, then refreshes the overlays so the disc grows.
 */
package com.ixtafen.nopaint

import android.animation.ValueAnimator

internal class CircleRevealListener(private val view: ColorView, private val duration: Long,
                           private val centerX: Float, private val centerY: Float, private val region: LookupInfo?) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.canvas.drawCircle(centerX, centerY, value, view.animatePaint)
        view.invalidateOverlays(false)
    }
}
