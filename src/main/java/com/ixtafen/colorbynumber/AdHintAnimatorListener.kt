package com.ixtafen.colorbynumber

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewPropertyAnimator
import com.alphab.R

/**
 * Hides the ad hint once it has slid out, and drops itself from the animator, which keeps it.
 */
internal class AdHintAnimatorListener(private val animator: ViewPropertyAnimator,
                                      private val activity: ColorActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.findViewById<View>(R.id.adHint).visibility = View.GONE
        // Cleared so that a later animation on the same view does not hide the hint again when it
        // ends.
        animator.setListener(null)
    }
}
