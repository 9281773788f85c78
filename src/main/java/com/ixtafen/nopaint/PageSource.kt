package com.ixtafen.nopaint

import android.graphics.Bitmap
import java.io.InputStream

/**
 * Scaling defaults to on and the sample size to -1 unless overridden.
 */
interface PageSource : PaintSource {
    override fun openCoverStream(): InputStream

    fun openFillStream(): InputStream

    fun getPreviewBitmap(): Bitmap

    fun isScaled(): Boolean = true

    fun getSampleSize(): Int = -1

    fun isOutlineFirst(): Boolean

    fun isFillEnabled(): Boolean

    fun getPageCount(): Int
}
