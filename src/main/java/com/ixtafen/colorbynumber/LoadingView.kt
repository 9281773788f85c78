/*
 * Draws a spinning orange arc, three quarters of a circle, centred in the view. Each onDraw works
 * out the angle from the clock and asks for the next frame while the view is visible, so the arc
 * turns at a fixed speed whatever the frame rate.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

/**
 * A turning arc that shows while something loads; it redraws itself only while visible.
 */
class LoadingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = Color.parseColor("#FF8A00")
    }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        // Takes the smaller side less one stroke width at each end, so the stroke stays inside the
        // view, and centres that square.
        val size = Math.min(width, height) - 2 * inset
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        // uptimeMillis % 1000 * 0.36 gives 0 to 359.64 degrees, one turn a second; at 250 ms the
        // start angle is 90.
        canvas.drawArc(oval, SystemClock.uptimeMillis() % 1000 * 0.36f, 270f, false, paint)
        // Only a visible view asks for another frame, so the loop stops once the view is hidden.
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
