/*
 * Sets the palette RecyclerView INVISIBLE when the animation it listens to ends, so the palette
 * keeps its layout space but is no longer drawn.
 */
package com.ixtafen.colorbynumber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alphab.R

class PaletteHideListener(private val activity: ColorActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        val paletteContainer = activity.findViewById<RecyclerView>(R.id.paletteContainer)
        paletteContainer.visibility = View.INVISIBLE
    }
}
