package com.ixtafen.colorbynumber

import android.view.View

/**
 * Entry 0 is undo: tapping it undoes even when already selected, while re-tapping any other
 * selected entry does nothing.
 */
class TabClickListener(
    private val host: ColorActivity.PaletteAdapter,
    private val position: Int,
    private val tab: ColorActivity.PaletteAdapter.PaletteViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val oldIndex = host.getSelectedIndex()
        if (oldIndex != position) {
            // The previous holder's indicator is hidden before the selection moves, so only one
            // entry shows it.
            host.getSelectedHolder()?.indicatorImage?.visibility = View.GONE
            host.setSelectedIndex(position)
            host.setSelectedHolder(tab)
            host.bindIndicator(tab.indicatorImage, position)
            if (position == 0) {
                host.activity.colorListener?.undoColor()
            } else {
                host.activity.colorListener?.applyColor(host.getColors()[position])
            }
        } else if (position == 0) {
            host.activity.colorListener?.undoColor()
        }
    }
}
