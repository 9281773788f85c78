package com.ixtafen.nopaint

import android.content.Context
import android.view.GestureDetector

/**
 * The platform tap detector. Turning taps off stops the long press, the only gesture that
 * ForwardingGestureListener gates on tapEnabled.
 */
class TapGestureDetector(context: Context, listener: OnGestureListener) : GestureDetector(context, listener) {
    fun setTapEnabled(value: Boolean) {
        setIsLongpressEnabled(value)
    }
}
