package com.ixtafen.nopaint

import android.graphics.drawable.Drawable
import kotlin.jvm.internal.Ref

internal class OutlineInitTask(private val view: PaintView, private val drawableRef: Ref.ObjectRef<Drawable?>,
                               private val colors: ColorFiller, private val colorCountRef: Ref.IntRef,
                               private val indexSizeRef: Ref.ObjectRef<SizeInfo?>, private val outlineSizeRef: Ref.ObjectRef<SizeInfo?>,
                               private val settings: PageSource, private val visibleRef: Ref.FloatRef,
                               private val onDone: (() -> Unit)?) : Runnable {

    override fun run() {
        // The drawable, index size and outline size refs must be filled before run, or !! throws
        // NullPointerException.
        view.colorView.setup(
            drawableRef.element!!, colors,
            colorCountRef.element,
            indexSizeRef.element!!,
            outlineSizeRef.element!!,
            settings.getRegions(),
            settings.isOutlineFirst(),
            settings.isFillEnabled(), visibleRef.element)
        // Set only after setup returns, and before onDone runs.
        view.inited = true
        onDone?.invoke()
    }

}
