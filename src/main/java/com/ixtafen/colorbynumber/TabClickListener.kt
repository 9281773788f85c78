/*
 * Handles a tap on a palette entry: moving the selection hides the old holder's indicator, records
 * the new index and holder, and draws the new indicator. Position 0 undoes the color instead of
 * applying one, and tapping it again repeats the undo, while re-tapping any other entry does
 * nothing.
 */
package com.ixtafen.colorbynumber

import android.view.View

class TabClickListener(
    private val adapter: ColorActivity.PaletteAdapter,
    private val position: Int,
    private val holder: ColorActivity.PaletteAdapter.PaletteViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val oldIndex = adapter.getSelectedIndex()
        if (oldIndex != position) {
            adapter.getSelectedHolder()?.indicatorImage?.visibility = View.GONE
            adapter.setSelectedIndex(position)
            adapter.setSelectedHolder(holder)
            adapter.bindIndicator(holder.indicatorImage, position)
            if (position == 0) {
                adapter.activity.colorAdapter?.undoColor()
            } else {
                adapter.activity.colorAdapter?.applyColor(adapter.getColors()[position])
            }
        } else if (position == 0) {
            adapter.activity.colorAdapter?.undoColor()
        }
    }
}
