/*
 * Adds the trailing video frames and an optional overlay image to the resource streams.
 */
package com.ixtafen.nopaint

import android.graphics.Bitmap

interface FrameResourceProvider : ResourceStreams {
    fun getFrameCount(): Int
    fun getFrame(index: Int): Bitmap?

    /**
     * 水印。可以为null，即不需要
     */
    fun getOverlayBitmap(): Bitmap?
}
