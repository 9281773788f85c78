/*
 * Pairs a width and a height, both held as Float.
 */
package com.ixtafen.nopaint

data class Size(val width: Float, val height: Float)
