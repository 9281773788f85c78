package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A glass that fills from the bottom: the water level is the share of the picture coloured.
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val water = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4FC3F7") }
    private var ratio = 0f

    fun setWaterLevelRatio(ratio: Float) {
        // Clamped, so a ratio outside 0..1 can neither overfill the glass nor draw below the view.
        this.ratio = ratio.coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A ratio of 0.25 on a view 400px high fills from y=300 to y=400, the bottom quarter.
        canvas.drawRect(0f, height * (1 - ratio), width.toFloat(), height.toFloat(), water)
    }
}
