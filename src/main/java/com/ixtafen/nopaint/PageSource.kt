package com.ixtafen.nopaint

import android.graphics.Bitmap
import java.io.InputStream

/**
 * What PaintView loads a page from. Fill animation defaults to on and the default colour to -1
 * unless overridden.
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

    fun getTexture(): Bitmap

    fun isAnimateFill(): Boolean = true

    fun getDefaultColor(): Int = -1

    fun isSlideColor(): Boolean

    fun isVibration(): Boolean

    fun getTextureColor(): Int
}
