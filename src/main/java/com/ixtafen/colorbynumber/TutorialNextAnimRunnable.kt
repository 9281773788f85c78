/*
 * Last tutorial step. It replaces the next button's animation with tutorial_next_float, reaching
 * the activity through two owner links back to TutorialAnimRunnable.
 */
package com.ixtafen.colorbynumber

import android.view.animation.AnimationUtils
import android.widget.Button
import com.alphab.R

internal class TutorialNextAnimRunnable(private val owner: TutorialFadeInRunnable) : Runnable {

    override fun run() {
        val nextButton: Button = owner.owner.activity.findViewById(R.id.next)
        nextButton.animation = AnimationUtils.loadAnimation(owner.owner.activity, R.anim.tutorial_next_float)
    }
}
