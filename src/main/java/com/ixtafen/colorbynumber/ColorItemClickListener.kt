/*
 * Handles a tap on one palette swatch. A locked swatch only reports a cleared selection; any other
 * swatch that isn't already selected becomes the adapter's selection.
 */
package com.ixtafen.colorbynumber

import android.view.View

internal class ColorItemClickListener(private val adapter: ColorPickerAdapter,
                                      private val locked: Boolean,
                                      private val position: Int,
                                      private val holder: ColorPickerAdapter.ColorViewHolder) : View.OnClickListener {
  override fun onClick(view: View) {
    // A locked swatch never changes the selection; only the callback is told.
    if (locked) {
      adapter.callback.onSelectionCleared()
    } else if (adapter.selectedIndex != position) {
      adapter.sampleDrawable.setTint(adapter.colors[position])
      adapter.selectedIndex = position
      holder.indicator.visibility = View.VISIBLE
      // selectedHolder is null when the previously selected row was recycled, so there is no old
      // indicator to hide.
      if (adapter.selectedHolder != null) {
        adapter.selectedHolder!!.indicator.visibility = View.GONE
      }
      adapter.selectedHolder = holder

      adapter.callback.onColorSelected(position)
    }
  }
}
