/*
 * Applies pinch scaling to the controller's matrix around the gesture focus. A step is applied
 * only while more than one pointer is down and the new scale stays strictly between minScale and
 * maxScale. The listener also tracks whether a pinch is in progress and marks the controller as
 * dragging.
 */
package com.ixtafen.nopaint

internal class ZoomScaleListener(private val owner: TouchMatrixController): ScaleDetector.ScaleGestureListener() {

    override fun onScaleEnd(detector: ScaleDetector) {
        with(owner) {
            scaleInProgress = false
            scalingAllowed  = true
        }
    }

    override fun onScaleBegin(detector: ScaleDetector): Boolean {
        owner.scaleInProgress = true
        return true
    }

    override fun onScale(detector: ScaleDetector): Boolean {
        with(owner) {
            val scaleFactor = detector.scaleFactor
            val newScale = scale * scaleFactor
            // A step that would cross a limit is dropped whole, not trimmed: at scale 13.5 with
            // maxScale 14, a factor of 1.1 gives 14.85 and nothing changes.
            if (newScale > minScale && newScale < maxScale) {
                if (multiTouch) {
                    // The matrix changes here without notifying listeners; they see the new scale
                    // at the controller's next notification.
                    matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
                    scale = newScale
                    dragging = true
                }
            }
        }
        return true
    }
}
