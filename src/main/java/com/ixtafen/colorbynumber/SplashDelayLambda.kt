/*
 * Schedules the move from SplashActivity to MainActivity on the activity's handler, with a fade
 * transition, and marks the splash to finish when stopped. It returns postDelayed's result, which
 * is true if the message was queued.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import kotlin.jvm.internal.Ref

internal class SplashDelayLambda(private val activity: SplashActivity, private val delay: Ref.LongRef) : () -> Boolean {
    override fun invoke(): Boolean {
        // delay is a mutable Ref.LongRef, so its value when invoke runs, not at construction, sets
        // the wait.
        return activity.handler.postDelayed({
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            activity.finishOnStop = true
        }, delay.element)
    }

}
