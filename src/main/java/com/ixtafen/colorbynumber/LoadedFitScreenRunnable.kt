/*
 * Sets fitScreenPending on the activity; ColorLoadRunnable posts this 600 ms after loading.
 */
package com.ixtafen.colorbynumber

internal class LoadedFitScreenRunnable(private val parent: ColorLoadRunnable) : Runnable {
  override fun run() {
    parent.parent.activity.fitScreenPending = true
  }
}
