package com.ixtafen.nopaint

import android.graphics.drawable.Drawable

internal class OutlineInitTask(private val view: PaintView, private val drawable: Drawable,
                               private val colors: ColorFiller, private val colorCount: Int,
                               private val indexSize: SizeInfo, private val outlineSize: SizeInfo,
                               private val settings: PageSource, private val textScale: Float,
                               private val onDone: (() -> Unit)?) : Runnable {

    override fun run() {
        // A dispose() that ran after load's last check frees the filler here instead.
        if (view.disposed.get()) {
            colors.release()
            return
        }
        view.colorView.setup(
            drawable, colors,
            colorCount,
            indexSize,
            outlineSize,
            settings.getRegions(),
            settings.isOutlineFirst(),
            settings.isFillEnabled(), textScale)
        // Set only after setup returns, and before onDone runs.
        view.inited = true
        onDone?.invoke()
    }

}
