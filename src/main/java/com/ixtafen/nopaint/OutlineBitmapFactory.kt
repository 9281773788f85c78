/*
 * Makes a new bitmap at the overlay's index size and draws the outline drawable on it when one
 * exists; otherwise the bitmap stays transparent.
 */
package com.ixtafen.nopaint

import android.graphics.Bitmap
import android.graphics.Canvas

internal class OutlineBitmapFactory(private val outlineOverlay: ColorView.OutlineOverlay) : () -> Bitmap {
    override fun invoke(): Bitmap {
        val outlineLayerCache = Bitmap.createBitmap(outlineOverlay.indexSize.width.toInt(), outlineOverlay.indexSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outlineLayerCache)
        outlineOverlay.outlineDrawable?.draw(canvas)
        return outlineLayerCache
    }
}
