/*
 * ConstraintLayout that can take over all touches through intercept and reports touch activity to
 * a Callback. Once an intercept bound is set, the first ACTION_DOWN outside it fires
 * onOutsideTouch, clears the bound and is consumed, so that report fires once per
 * setInterceptBound. Other downs set busy, and ups or cancels clear it, each reported through
 * onBusyChanged. Without a callback, only intercept matters.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent

class InterceptConstraintLayout(context: Context?,
                                attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    var intercept: Boolean = false
    var busy: Boolean = false
    private var callback: Callback? = null
    private val interceptBounds = RectF()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (callback != null) {
            if (!interceptBounds.isEmpty && ev.action == MotionEvent.ACTION_DOWN && !interceptBounds.contains(ev.x, ev.y)) {
                callback!!.onOutsideTouch()
                interceptBounds.setEmpty()
                return true
            }

            if (ev.action == MotionEvent.ACTION_DOWN) {
                busy = true
                callback!!.onBusyChanged(busy)
            } else if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                busy = false
                callback!!.onBusyChanged(busy)
            }
        }

        // When intercept is true, the gesture is taken from the children even if no callback is
        // set.
        return intercept || super.onInterceptTouchEvent(ev)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setInterceptBound(interceptBound: Rect) {
        interceptBounds.set(interceptBound)
    }

    interface Callback {
        fun onOutsideTouch()

        fun onBusyChanged(busy: Boolean)
    }
}
