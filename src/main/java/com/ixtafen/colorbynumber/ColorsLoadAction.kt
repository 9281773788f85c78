/*
 * Builds the colour circle adapter from the paint view's default colours and the fill state. It
 * then hands the rest of loading to the UI thread and clears loadThread.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.nopaint.PaintView

internal class ColorsLoadAction(
    internal val activity: ColorActivity,
    private val workHolder: ColorLoadTask,
    private val colorMap: MutableMap<Int, Int>,
    private val filledSet: MutableSet<Int>
) : () -> Unit {
    override fun invoke() {
        val colors = activity.findViewById<PaintView>(R.id.colorView)
                .defaultColors
        // Indexing [0] fails when defaultColors is empty.
        activity.colorComplete = filledSet.contains(colors[0])
        activity.colorAdapter =
                ColorActivity.ColorCircleAdapter(activity, colors, colorMap, filledSet)

        activity.runOnUiThread(ColorLoadRunnable(this))

        activity.loadThread = null
    }
}
