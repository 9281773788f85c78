/*
 * Listens for the end of a fill animation and queues a FillEndRunnable on the GL thread, which
 * reads view and fillIndex to commit the tapped color.
 */
package com.ixtafen.colorbynumber.gl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class FillAnimatorListener internal constructor(
    internal val view: ColorGLSurfaceView,
    internal val fillIndex: Int
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.queueEvent(FillEndRunnable(this))
    }
}
