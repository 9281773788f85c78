/*
 * Runs on the GL thread after setBitmaps queues it: it creates the renderer's textured square,
 * sets ready so that onMatrixChanged starts driving the renderer, and requests the first frame.
 */
package com.ixtafen.colorbynumber.gl

import android.graphics.Bitmap

internal class TextureSetupRunnable(
    private val view: ColorGLSurfaceView,
    private val indexBitmap: Bitmap,
    private val coverBitmap: Bitmap,
    private val colorBitmap: Bitmap
) : Runnable {
    override fun run() {
        view.renderer.initSquare(indexBitmap, coverBitmap, colorBitmap)
        view.ready = true
        view.requestRender()
    }
}
