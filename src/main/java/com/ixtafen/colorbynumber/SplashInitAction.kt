/*
 * Starts fetching all online works and blocks the calling thread on a one-count latch for up to
 * twelve seconds. It runs the finish action if the fetch counted the latch down, and the retry
 * action on timeout or on any exception.
 */
package com.ixtafen.colorbynumber

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SplashInitAction(val activity: SplashActivity) : () -> Unit {

    override fun invoke() {
        val firstLaunch: () -> Unit = SplashFinishAction(this)
        val countDownLatch = CountDownLatch(1)
        OnlineWorkLoader.getInstance(activity).fetchAll(countDownLatch)
        val restartTask: () -> Unit = SplashRetryAction(this)

        // wait up to 12 seconds for initialization, otherwise retry
        try {
            countDownLatch.await(12, TimeUnit.SECONDS)
            // A count still above zero means the wait ended by timeout, not because fetchAll
            // signalled.
            if (countDownLatch.count > 0) {
                restartTask.invoke()
            } else {
                firstLaunch()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            restartTask.invoke()
        }
    }
}
