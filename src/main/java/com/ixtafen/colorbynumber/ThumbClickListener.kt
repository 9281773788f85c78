/*
 * Handles a tap on one thumbnail of a ThumbnailPanel, keeping the panel's selected index, texture
 * and indicator in step and reporting the outcome to its colorListener.
 */
package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import android.view.View

class ThumbClickListener(
        private val parent: ThumbnailPanel, private val locked: Boolean,
        private val index: Int, private val thumb: Bitmap, private val holder: ColorPickerAdapter.ColorViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Locked thumbs only clear the selection; clicking the already selected index does nothing.
        if (locked) {
            parent.colorListener.onSelectionCleared()
        } else if (parent.selectedIndex != index) {
            parent.textureDrawable.setTexture(thumb)
            parent.selectedIndex = index
            holder.indicator.visibility = View.VISIBLE
            parent.selectedHolder?.apply { indicator.visibility = View.GONE }
            parent.selectedHolder = holder
            // The indicator has already moved from the previous holder to this one, and the
            // listener is called last so it sees the updated selectedIndex.
            parent.colorListener.onColorSelected(index)
        }
    }
}
