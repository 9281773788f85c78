package com.ixtafen.nopaint

import android.graphics.Bitmap
import java.io.InputStream

/**
 * What PaintView loads a page from. Scaling defaults to on and the sample size to -1 unless
 * overridden.
 */
interface PageSource {
    fun openIndexStream(): InputStream

    /**
     * The lookup CSV.
     */
    fun openConfigStream(): InputStream

    /**
     * The SVG outline.
     */
    fun openCoverStream(): InputStream

    /**
     * A saved colour layer, or null to rebuild it from the filled regions.
     */
    fun openFillStream(): InputStream?

    /**
     * The picture that filled regions show, or null for flat colours.
     */
    fun openColorStream(): InputStream?

    /**
     * The filled region ids, in fill order.
     */
    fun getRegions(): List<Int>?

    fun getRegionColors(): Map<Int, Int>

    fun isFixMinRadius(): Boolean

    /**
     * A cap on the index width, or null for none.
     */
    fun getDefaultSize(): Int? = null

    fun getPreviewBitmap(): Bitmap

    fun isScaled(): Boolean = true

    fun getSampleSize(): Int = -1

    fun isOutlineFirst(): Boolean

    fun isFillEnabled(): Boolean

    fun getPageCount(): Int
}
