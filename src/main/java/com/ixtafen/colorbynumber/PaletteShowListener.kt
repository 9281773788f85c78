/*
 * Shows the palette as its animation starts. When the animation ends, it hands the palette's hit
 * rectangle to the InterceptConstraintLayout as its intercept bound.
 */
package com.ixtafen.colorbynumber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.alphab.R

class PaletteShowListener(private val activity: ColorActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        val hitRect = Rect()
        // The rectangle is read at the end so that it reflects the palette's final position.
        activity.findViewById<RecyclerView>(R.id.paletteContainer).getHitRect(hitRect)
        activity.findViewById<InterceptConstraintLayout>(R.id.interceptLayout).setInterceptBound(hitRect)
    }

    override fun onAnimationStart(animation: Animator?) {
        val paletteContainer = activity.findViewById<RecyclerView>(R.id.paletteContainer)
        paletteContainer.visibility = View.VISIBLE
    }
}
