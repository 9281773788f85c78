/*
 * On a single tap, maps the touch point through the view's inverse matrix into bitmap pixels and,
 * if it lies inside the bitmap, starts a fill using the index bitmap's pixel at that spot.
 */
package com.ixtafen.colorbynumber.gl

import android.view.GestureDetector
import android.view.MotionEvent
import com.ixtafen.colorbynumber.logDebug
import java.util.Arrays

class TapGestureListener(private val view: ColorGLSurfaceView) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        val point = floatArrayOf(event.x, event.y)
        view.inverseMatrix.mapPoints(point)
        // The bound ends at width-1 and height-1 and starts at 0, so the truncated coordinates
        // passed to getPixel stay within range.
        val contains = view.bound.contains(point[0], point[1])
        if (contains) {
            view.animateFill(point, view.indexBitmap.getPixel(point[0].toInt(), point[1].toInt()))
        }
        logDebug("contains: $contains, ${Arrays.toString(point)}")
        return true
    }
}
