/*
 * Creates a 4096×4096 ARGB bitmap, uploads it once through toTexture into a one-element id array,
 * and then recycles it.
 */
package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import com.ixtafen.colorbynumber.gl.toTexture

internal object GlWarmupTask : Runnable {
    override fun run() {
        val bitmap = Bitmap.createBitmap(4096, 4096, Bitmap.Config.ARGB_8888)
        bitmap.toTexture(IntArray(1))
        bitmap.recycle()
    }
}
