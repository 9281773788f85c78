/*
 * Runnable that finishes setting up a page: unless the view is disposed, it passes the drawable,
 * filler, sizes and the page source's region, slide-color and vibration settings to the view's
 * colorView. It then marks the view inited and calls onDone.
 */
package com.ixtafen.nopaint

import android.graphics.drawable.Drawable

internal class OutlineInitTask(private val view: PaintView, private val drawable: Drawable,
                               private val colorFiller: ColorFiller, private val filledCount: Int,
                               private val indexSize: Size, private val outlineSize: Size,
                               private val settings: PageSource, private val textScale: Float,
                               private val onDone: (() -> Unit)?) : Runnable {

    override fun run() {
        // A dispose() that ran after load's last check frees the filler here instead.
        if (view.disposed.get()) {
            colorFiller.release()
            // Returns without setting inited or calling onDone.
            return
        }
        view.colorView.setup(
            drawable, colorFiller,
            filledCount,
            indexSize,
            outlineSize,
            settings.getRegions(),
            settings.isSlideColor(),
            settings.isVibration(), textScale)
        // inited is set before onDone runs, so the callback sees the view as ready.
        view.inited = true
        onDone?.invoke()
    }

}
