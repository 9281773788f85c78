/*
 * After the first layout, passes the view size and a fixed 1440 for both bitmap dimensions to the
 * gesture controller, then unregisters itself so it runs only once.
 */
package com.ixtafen.colorbynumber.gl

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(
    private val view: View,
    private val vto: ViewTreeObserver,
    private val surfaceView: ColorGLSurfaceView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val bitmapSize = 1440

        surfaceView.gestureRouter.setSize(surfaceView.width, surfaceView.height, bitmapSize, bitmapSize)
        // An observer that is no longer alive throws if used, so the view's current observer is
        // used to unregister instead.
        if (vto.isAlive) {
            @Suppress("DEPRECATION")
            vto.removeGlobalOnLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
