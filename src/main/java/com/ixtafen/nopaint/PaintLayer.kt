/*
 * Layer contract: setProgress takes a 0–1 fraction; both draw methods default to drawing nothing.
 */
package com.ixtafen.nopaint

import android.graphics.Canvas
import android.support.annotation.FloatRange

interface PaintLayer {

    /**
     * 0.0f - 1.0f
     */
    fun setProgress(@FloatRange(from = 0.0, to = 1.0) progress: Float)

    fun draw(canvas: Canvas) {}

    fun drawOverlay(canvas: Canvas) {}
}
