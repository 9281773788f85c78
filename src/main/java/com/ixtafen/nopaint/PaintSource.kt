package com.ixtafen.nopaint

import java.io.InputStream

interface PaintSource {
    fun openIndexStream(): InputStream
    fun openCoverStream(): InputStream
    fun openColorStream(): InputStream
    fun isReady(): Boolean
    /**
     * Null means there is no preview.
     */
    fun openPreviewStream(): InputStream? = null

     fun getRegionColors(): Map<Int, Int>
     fun getRegions(): List<Int>
     /**
      * Null means there is no default colour.
      */
     fun getDefaultColor(): Int? = null
}
