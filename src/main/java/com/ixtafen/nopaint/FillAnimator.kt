/*
 * Runs on the drawable's handler, drawing the color filler's preview into the foreground bitmap
 * each frame and reposting itself. Each fill step spans stepCount frames, faded ones first and
 * then one at full opacity, before advanceStep is called again.
 */
package com.ixtafen.nopaint

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/** Blends the color filler's preview into the drawable's foreground frame by frame. */
class FillAnimator internal constructor(owner: ColoringDrawable) : Runnable {
    private var owner: ColoringDrawable? = owner
    private val canvas = Canvas(owner.foreground!!)
    private val paint = Paint()
    private var holding = false
    private var arrangeStep = false
    private var numberStep = 0

    init {
        arrangeStep = false
        // Starting at stepCount makes the first run advance a step at once.
        numberStep = owner.stepCount
    }

    override fun run() {
        var startDelay = 0
        if (arrangeStep) {
            arrangeStep = false
            numberStep = owner!!.stepCount
            // Clears the foreground to white so the fill starts again from blank.
            canvas.drawColor(Color.WHITE)
        }
        if (numberStep >= owner!!.stepCount) {
            numberStep = 0
            if (holding) {
                // Keep the finished picture on screen for a second before starting over.
                holding = false
                arrangeStep = true
                startDelay = 1000
            } else {
                holding = owner!!.colorFiller.advanceStep()

                if (owner!!.pendingIndices.isNotEmpty() && holding) {
                    owner!!.colorFiller.fillColors(owner!!.pendingIndices)
                }
            }
        }
        numberStep++
        val partialFrame = numberStep < owner!!.stepCount
        // With stepCount 3, frames 1 and 2 draw at alpha 255 / 4 = 63 and frame 3 at 255;
        // stepCount 8 gives 255 / 8 = 31.
        paint.alpha = if (partialFrame) (0xFF /  owner!!.stepCount.coerceAtLeast(4)) else 255
        canvas.drawBitmap(owner!!.colorFiller.previewBitmap, 0f, 0f, paint)
        owner!!.invalidateSelf()
        owner!!.handler.postDelayed(this, owner!!.frameDelay + startDelay)
    }

}
