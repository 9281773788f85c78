/*
 * Shows the activity's cheer Lottie view and starts its animation; visibility is set first so the
 * playback is actually seen.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.alphab.R
import com.airbnb.lottie.LottieAnimationView

internal class ShowCheerRunnable(private val activity: ColorActivity) : Runnable {

    override fun run() {
        activity.findViewById<LottieAnimationView>(R.id.cheerAnimationView).visibility = View.VISIBLE
        activity.findViewById<LottieAnimationView>(R.id.cheerAnimationView).playAnimation()
    }
}
