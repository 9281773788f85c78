/*
 * Keeps the parent from intercepting touch events while a gesture is in progress on this list, so
 * this list's own scrolling keeps the gesture.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

class DisallowInterceptRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // A down event turns the request on, and up or cancel turns it off, so the parent can
        // intercept again once the gesture ends.
        if (e.action == MotionEvent.ACTION_DOWN) {
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_UP ||
            e.action == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.onTouchEvent(e)
    }
}
