/*
 * Feeds each animated value of the fill animation to the renderer as the fill radius and requests
 * a redraw, so the fill grows one frame at a time.
 */
package com.ixtafen.colorbynumber.gl

import android.animation.ValueAnimator

internal class FillAnimatorUpdateListener(
    private val view: ColorGLSurfaceView,
    private val fillIndex: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        with(view) {
            renderer.setFillProgress(animation.animatedValue as Float)
            requestRender()
        }
    }
}
