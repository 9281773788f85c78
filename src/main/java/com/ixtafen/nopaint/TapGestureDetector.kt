package com.ixtafen.nopaint

import android.content.Context
import android.view.GestureDetector

/**
 * The platform tap detector. Turning long press off stops the only gesture that
 * ForwardingGestureListener gates on longPressEnabled.
 */
class TapGestureDetector(context: Context, listener: OnGestureListener) : GestureDetector(context, listener) {
    fun setLongPressEnabled(value: Boolean) {
        setIsLongpressEnabled(value)
    }
}
