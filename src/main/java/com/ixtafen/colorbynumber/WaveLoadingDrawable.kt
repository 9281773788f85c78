/*
 * Draws an orange rounded bar with a darker border and animates a white line that traces the
 * border. The line runs from the right end leftwards along the bottom, round the left half-circle,
 * then back rightwards along the top. onBoundsChange computes the geometry and segment lengths,
 * start runs a 20-second animator whose fraction updatePath turns into a partial path, and draw
 * paints the layers each frame. A start before bounds exist is deferred through pendingStart, and
 * the right part is overdrawn past stripeOffset.
 */
package com.ixtafen.colorbynumber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class WaveLoadingDrawable : Drawable(), Animatable {
    private var running = false
    private var stripeOffset: Float = 0.toFloat()
    private var pendingStart: Boolean = false

    /**
     * Corner radius of 24 dp and border width of 4 dp, converted with the system display density.
     */
    private var cornerRadius = 24 * Resources.getSystem().displayMetrics.density
    private var strokeInset = 4 * Resources.getSystem().displayMetrics.density

    private var bounds = RectF()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = strokeInset }
    private val fillColor = Color.parseColor("#FF8A00")
    private val strokeColor = Color.parseColor("#E65100")
    private val path = Path()
    /**
     * Placeholders that onBoundsChange replaces before start lets the animator call updatePath.
     */
    private var totalLength = 1f
    private var startLength = 1f
    private var arcLength = 1f
    private val arcBounds = RectF()
    private val pathBounds = RectF()
    private var animator: ValueAnimator? = null
    /**
     * Maps progress in [0, 1] to a distance d = progress * totalLength along the border. With
     * bounds of 400 x 100 at density 1, startLength is 350, arcLength ≈ 150.8 and the total ≈
     * 850.8. At progress 0.5, d ≈ 425.4 falls in the arc branch and sweeps (425.4 - 350) / 150.8 *
     * 180 ≈ 90 degrees, reaching the leftmost point.
     */
    private fun updatePath(progress: Float) {
        path.reset()
        val bounds = pathBounds
        if (progress * totalLength < startLength) {
            // grow the line leftwards along the bottom edge
            path.moveTo(getBounds().width().toFloat(), bounds.bottom)
            // At d = 0 the end x equals the start x, so there is no line; at d = startLength the
            // line reaches the arc centre x.
            path.lineTo(bounds.left + arcBounds.height() / 2 - (progress * totalLength - startLength), bounds.bottom)
        } else if (progress * totalLength < startLength + arcLength) {
            // bottom edge done, sweep around the left arc
            path.moveTo(getBounds().width().toFloat(), bounds.bottom)
            path.lineTo(bounds.left + arcBounds.height() / 2, bounds.bottom)
            // Android angles run clockwise from 3 o'clock, so starting at 90 sweeps from the
            // bottom through the left to the top.
            path.addArc(arcBounds, 90f, (progress * totalLength - startLength) / arcLength * 180)
        } else {
            // arc done, continue rightwards along the top edge
            path.moveTo(getBounds().width().toFloat(), bounds.bottom)
            path.lineTo(bounds.left + arcBounds.height() / 2, bounds.bottom)
            path.addArc(arcBounds, 90f, 180f)
            // At d = totalLength the end x is back at the width, since the top run has the same
            // length as startLength.
            path.lineTo(bounds.left + arcBounds.width() / 2 + progress * totalLength - (startLength + arcLength), bounds.top)
        }
    }

    override fun draw(canvas: Canvas) {
        bounds.set(getBounds())

        // draw stroke
        paint.color = strokeColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
        // draw stripe
        bounds.offset(stripeOffset, 0f)
        canvas.drawRect(bounds, paint)

        // The shift is undone before insetting so that the fill sits inside the border.
        bounds.offset(-stripeOffset, 0f)
        // draw fill
        bounds.inset(strokeInset, strokeInset)
        paint.color = fillColor
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)

        // draw loading line
        paint.style = Paint.Style.STROKE
        paint.color = Color.WHITE
        canvas.drawPath(path, paint)

        paint.style = Paint.Style.FILL
        paint.color = fillColor
        // Covers the line to the right of the inner left + stripeOffset with the fill colour. The
        // field keeps this shift until bounds.set at the next draw.
        bounds.offset(stripeOffset, 0f)
        canvas.drawRect(bounds, paint)
    }


    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // With a 400-pixel width, the stripe starts 160 pixels from the left.
        stripeOffset = bounds.width() / 2.5f

        path.reset()
        pathBounds.set(bounds)
        pathBounds.inset(strokeInset / 2, strokeInset / 2)

        val padded = pathBounds
        // A square at the left of the inset box, with its height as the side, so its half-circle
        // forms the rounded left end.
        arcBounds.set(padded.left, padded.top, padded.left + padded.height(), padded.top + padded.height())

        // The distance from the drawable's width back to the arc centre x; the top run uses the
        // same length.
        startLength = (bounds.width() - (padded.left + arcBounds.height() / 2)).toFloat()
        arcLength = arcBounds.width() / 2 * Math.PI.toFloat()
        totalLength = 2 * startLength + arcLength

        // Honours a start() call that ran before any bounds were set.
        if (pendingStart) {
            pendingStart = false
            start()
        }
    }

    override fun setAlpha(alpha: Int) {
        // no-op
    }

    override fun setColorFilter(cf: ColorFilter?) {
        // no-op
    }

    override fun getOpacity(): Int {
        // Rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun start() {
        // Empty arcBounds means no bounds have been set yet, so start is retried from
        // onBoundsChange.
        if (arcBounds.isEmpty) {
            pendingStart = true
            return
        }

        running = true
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 20000
        animator.addUpdateListener { animation ->
            updatePath(animation.animatedFraction)
            invalidateSelf()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
            }
        })
        // Cancels any earlier run so that only one animator drives the path.
        this.animator?.cancel()
        this.animator = animator
        animator.start()
    }


    override fun stop() {
        running = false
        animator?.cancel()
        // Clearing the path and redrawing removes the line at once.
        path.reset()
        invalidateSelf()
    }
}
