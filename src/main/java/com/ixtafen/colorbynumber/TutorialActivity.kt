package com.ixtafen.colorbynumber

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.alphab.R

/**
 * Shows how to colour: the animation plays, then the next button fades in and closes the screen.
 */
class TutorialActivity : BaseActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        // Posted rather than run directly, so the animation starts only after onCreate has
        // returned.
        handler.post(TutorialAnimRunnable(this))
    }

    override fun onClick(view: View) {
        if (view.id == R.id.next) finish() else super.onClick(view)
    }

    override fun onDestroy() {
        // Drops pending animation steps so none of them run on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        fun getHandler(activity: TutorialActivity) = activity.handler
    }
}
