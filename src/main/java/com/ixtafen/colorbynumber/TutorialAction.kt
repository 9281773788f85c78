package com.ixtafen.colorbynumber

import android.content.Intent

/**
 * Shows the tutorial; run once, on the first picture opened.
 */
internal class TutorialAction(private val activity: ColorActivity) : () -> Unit {
    /**
     * Each call starts a new TutorialActivity; making sure it runs only once is up to the caller.
     */
    override fun invoke() {
        activity.startActivity(Intent(activity, TutorialActivity::class.java))
    }
}
