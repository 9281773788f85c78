/*
 * Shows a CountDownTimer's remaining time on a CountdownTextView as HH:MM:SS and tells the view's
 * listener when the countdown ends.
 */
package com.ixtafen.colorbynumber

import android.os.CountDownTimer

class CountdownTextTimer(private val view: CountdownTextView, millisInFuture : Long, countDownInterval : Long)
  : CountDownTimer(millisInFuture, countDownInterval) {

  override fun onTick(millisUntilFinished: Long) {
    view.remindMillis = millisUntilFinished
    // For example, 3,723,500 ms gives hour 1, min 2, sec 3 and displays 01:02:03; leftover
    // milliseconds are dropped.
    val hour = millisUntilFinished / (60 * 60 * 1000)
    var remind = millisUntilFinished - hour * (60 * 60 * 1000)
    val min = remind / (60 * 1000)
    remind -= min * (60 * 1000)
    val sec = remind / 1000
    val text = String.format("%02d:%02d:%02d", hour, min, sec)
    view.text = text
  }

  override fun onFinish() {
    view.listener?.onCountdownFinished(view)
  }

}
