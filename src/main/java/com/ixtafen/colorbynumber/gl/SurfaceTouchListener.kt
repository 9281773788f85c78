/*
 * Sends every touch event to the gesture controller; when the finger lifts it clears the
 * renderer's animating flag and requests a frame, and it returns true so the view keeps getting
 * the rest of the gesture.
 */
package com.ixtafen.colorbynumber.gl

import android.view.MotionEvent
import android.view.View

internal class SurfaceTouchListener(private val view: ColorGLSurfaceView) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        view.gestureRouter.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_UP) {
            view.renderer.animating = false
            view.requestRender()
        }
        return true
    }
}
