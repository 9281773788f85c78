/*
 * Text view that runs a CountdownTextTimer over remindMillis and pauses while detached. On detach
 * it cancels the timer, records elapsed realtime and reports remindMillis to the listener. On
 * reattach it subtracts the detached time and restarts.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class CountdownTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {
    internal var remindMillis: Long = -1
    private var detachTime: Long = 0
    internal var listener: CountdownListener? = null
    private var timer: CountDownTimer? = null
    private fun startTimer() {
        timer?.cancel()
        timer = CountdownTextTimer(this, remindMillis, 1000L).also {
            it.start()
        }
    }

    fun setCountdownRemind(remind: Long) {
        if (remindMillis != remind) {
            remindMillis = remind
            detachTime = 0

            startTimer()
        }
    }

    fun setListener(listener: CountdownListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Zero skips the first attach and any attach right after setCountdownRemind.
        if (detachTime > 0) {
            // Example: 60000 ms left and 15000 ms detached leaves 45000. If the result is negative
            // and the server time is positive, the server time is used instead.
            remindMillis -= SystemClock.elapsedRealtime() - detachTime

            if (remindMillis < 0 && OnlineWorkLoader.getServerTime() > 0) {
                remindMillis = OnlineWorkLoader.getServerTime()
            }

            if (remindMillis > 0) {
                startTimer()
            }
        }
        logDebug("attach elapse:${SystemClock.elapsedRealtime() - detachTime} remind:$remindMillis detachTime:$detachTime")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.cancel()
        detachTime = SystemClock.elapsedRealtime()

        listener?.onRemindSaved(remindMillis)

        logDebug("detach remind:$remindMillis")
    }

    interface CountdownListener {
        fun onRemindSaved(remind: Long)

        fun onCountdownFinished(view: CountdownTextView)
    }
}
