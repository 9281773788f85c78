/*
 * Second step of the tutorial chain, reaching the activity through the TutorialAnimRunnable that
 * posted it. It makes the next button visible and sets a 400 ms fade-in on it. After the same 400
 * ms it posts TutorialNextAnimRunnable, so the floating animation replaces the fade once the fade
 * has had time to run.
 */
package com.ixtafen.colorbynumber

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import com.alphab.R

internal class TutorialFadeInRunnable(val owner: TutorialAnimRunnable) : Runnable {

    override fun run() {
        val nextButton: Button = owner.activity.findViewById(R.id.next)
        nextButton.visibility = View.VISIBLE
        val fadeIn = AnimationUtils.loadAnimation(owner.activity, android.R.anim.fade_in)
        fadeIn.duration = 400L
        val next: Button = owner.activity.findViewById(R.id.next)
        next.animation = fadeIn
        TutorialActivity.getHandler(owner.activity).postDelayed(TutorialNextAnimRunnable(this), 400L)
    }
}
