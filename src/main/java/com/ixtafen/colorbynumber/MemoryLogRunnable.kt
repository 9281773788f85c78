/*
 * Each run keeps one more 4096×4096 Framebuffer in activity.items, then logs available and total
 * memory in megabytes.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.gl.Framebuffer

internal class MemoryLogRunnable(private val activity: DebugActivity) : Runnable {
  override fun run() {
    activity.items.add(Framebuffer(4096, 4096, true))
    val memoryInfo = getMemoryInfo(activity)
    logError("mem ${memoryInfo.availMem.toDouble()/1024/1024} / ${memoryInfo.totalMem.toDouble()/1024/1024}")
  }
}
