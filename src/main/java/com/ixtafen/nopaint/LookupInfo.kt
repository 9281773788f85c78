package com.ixtafen.nopaint

import android.graphics.Rect

/**
 * color and isFilled take part in equals and hashCode, so changing them alters hash lookups.
 */
data class LookupInfo(
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var color: Int,
    val number: Int,
    val bound: Rect,
    var isFilled: Boolean = false
)
