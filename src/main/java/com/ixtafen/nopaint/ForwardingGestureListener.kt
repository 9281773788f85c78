/*
 * Forwards long-press and single-tap-up gestures to an optional delegate. A long press is acted on
 * only while the owner's longPressEnabled is set, and it also makes the owner ignore touches until
 * the next ACTION_UP.
 */
package com.ixtafen.nopaint

import android.view.GestureDetector
import android.view.MotionEvent

class ForwardingGestureListener(
    private val owner: TouchMatrixController,
    private val delegate: GestureDetector.OnGestureListener?
) : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        with(owner) {
            if (longPressEnabled) {
                setTouchIgnored(true)
                delegate?.onLongPress(e)
            }
        }
    }

    /**
     * With no delegate, falls back to the base class result.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return delegate?.let {
            return@let delegate.onSingleTapUp(e)
        } ?: super.onSingleTapUp(e)
    }
}
