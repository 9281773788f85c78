/*
 * Forwards every click to the activity's onClick, always passing the view with id animationView
 * rather than the view that was clicked.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.airbnb.lottie.LottieAnimationView

class AnimationClickListener(private val activity: ColorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view: LottieAnimationView = activity.findViewById(R.id.animationView)
        activity.onClick(view)
    }
}
