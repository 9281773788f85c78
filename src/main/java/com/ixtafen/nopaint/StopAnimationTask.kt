/*
 * Stops the color view's animation, then counts down the latch so a waiting thread can continue.
 */
package com.ixtafen.nopaint

import java.util.concurrent.CountDownLatch

internal class StopAnimationTask(private val view: PaintView, private val latch: CountDownLatch) : Runnable {
    override fun run() {
        view.colorView.stopAnimation()
        latch.countDown()
    }
}
