/*
 * Runnable that finishes the given ColorActivity when it runs.
 */
package com.ixtafen.colorbynumber

internal class FinishActivityRunnable(private val activity: ColorActivity) : Runnable {
  override fun run() {
    activity.finish()
  }
}
