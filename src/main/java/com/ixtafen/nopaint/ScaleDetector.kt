package com.ixtafen.nopaint

import android.content.Context
import android.view.ScaleGestureDetector

/**
 * The platform pinch detector, reporting to a listener that receives this detector.
 */
class ScaleDetector(context: Context, listener: ScaleGestureListener) : ScaleGestureDetector(context, Forwarder(listener)) {

    open class ScaleGestureListener {
        open fun onScale(detector: ScaleDetector): Boolean = false

        open fun onScaleBegin(detector: ScaleDetector): Boolean = true

        open fun onScaleEnd(detector: ScaleDetector) {}
    }

    private class Forwarder(private val listener: ScaleGestureListener) : OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector) = listener.onScale(detector as ScaleDetector)

        override fun onScaleBegin(detector: ScaleGestureDetector) = listener.onScaleBegin(detector as ScaleDetector)

        override fun onScaleEnd(detector: ScaleGestureDetector) = listener.onScaleEnd(detector as ScaleDetector)
    }
}
