/*
 * Handles a tap on a palette circle. It selects the position, refreshes the paint view's texture
 * and moves the selected state to this holder, then plays the scale animation. It also sets the
 * color and completion state and updates the hint count. Tapping the circle that is already
 * selected does nothing.
 */
package com.ixtafen.colorbynumber

import android.view.View
import android.view.animation.AnimationUtils
import com.alphab.R
import com.ixtafen.nopaint.PaintView

internal class PaletteClickListener(private val adapter: ColorActivity.ColorCircleAdapter, private val position: Int, private val holder: ColorActivity.ColorCircleAdapter.ColorCircleViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (adapter.selectedPosition != position) {
            adapter.selectPosition(position)
            adapter.activity.findViewById<PaintView>(R.id.colorView).refreshTexture()
            // Before the first selection, selectedHolder may be null, and the ?. calls then skip
            // the deselect.
            adapter.selectedHolder?.background?.isSelected = false
            adapter.selectedHolder = this.holder
            holder.background.isSelected = true
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.scale))
            adapter.selectedColor = adapter.resolveColor(position)
            adapter.activity.colorComplete = adapter.doneColors.contains(adapter.defaultColors[position])
            adapter.activity.updateHintCount()
        }
    }
}
