package com.ixtafen.nopaint

import android.graphics.Rect

/**
 * color and fill take part in equals and hashCode, so changing them alters hash lookups.
 */
data class LookupInfo(
    val x: Float,
    val y: Float,
    val radius: Float,
    var color: Int,
    val number: Int,
    val bound: Rect,
    var fill: Boolean = false
)
