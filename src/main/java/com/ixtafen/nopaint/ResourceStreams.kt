/*
 * Supplies a picture's index, SVG, CSV and color streams, plus its cell ids, a remap table and a
 * size.
 */
package com.ixtafen.nopaint

import java.io.InputStream

interface ResourceStreams {
    fun openIndexStream(): InputStream
    fun openSvgStream(): InputStream
    fun openCsvStream(): InputStream
    fun isCompact(): Boolean
    fun openColorStream(): InputStream?
    fun getCellIds(): List<Int>
    fun getRemapTable(): Map<Int, Int>
    fun getSize(): Int = 1440
}
