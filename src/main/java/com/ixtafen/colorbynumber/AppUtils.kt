package com.ixtafen.colorbynumber

import android.util.Log

private const val TAG = "ColorByNumber"

fun logDebug(msg: String) {
    Log.d(TAG, msg)
}
