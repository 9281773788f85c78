/*
 * First step of a chained tutorial animation. It shows and plays the Lottie animation view. Four
 * seconds later it posts TutorialFadeInRunnable on the activity's handler, and that step chains
 * the final one.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.alphab.R

internal class TutorialAnimRunnable(val activity: TutorialActivity) : Runnable {

    override fun run() {
        var view = activity.findViewById(R.id.animationView) as View
        view.visibility = View.VISIBLE
        (activity.findViewById(R.id.animationView) as LottieAnimationView).playAnimation()
        TutorialActivity.getHandler(activity).postDelayed(TutorialFadeInRunnable(this), 4000L)
    }
}
