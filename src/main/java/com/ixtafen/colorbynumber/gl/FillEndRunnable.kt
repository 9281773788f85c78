/*
 * Runs on the GL thread after a fill animation ends, committing the tapped color to the renderer
 * and requesting one more frame to show it.
 */
package com.ixtafen.colorbynumber.gl

internal class FillEndRunnable(private val listener: FillAnimatorListener) : Runnable {
    override fun run() {
        with(listener.view) {
            renderer.fillWithColor(listener.fillIndex)
            requestRender()
        }
    }
}
