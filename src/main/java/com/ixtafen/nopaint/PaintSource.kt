/*
 * Supplies a page's data: streams for the index, cover, config and an optional preview, region
 * lists and colors, and sizing options.
 */
package com.ixtafen.nopaint

import java.io.InputStream

interface PaintSource {
    fun openIndexStream(): InputStream
    fun openCoverStream(): InputStream
    fun openConfigStream(): InputStream
    fun isFixMinRadius(): Boolean
    fun openPreviewStream(): InputStream? = null

     fun getRegionColors(): Map<Int, Int>
     fun getRegions(): List<Int>
     /**
      * Null keeps the decoded width.
      */
     fun getTargetWidth(): Int? = null
}
