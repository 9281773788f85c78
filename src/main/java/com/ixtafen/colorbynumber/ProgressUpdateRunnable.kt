package com.ixtafen.colorbynumber

internal class ProgressUpdateRunnable(private val holder: NoPaintDrawListener, private val progress: Float) : Runnable {
    override fun run() {
        // Progress is scaled by host.maxProgress; runs on the UI thread via setProgress.
        holder.host.bar.progress = (progress * holder.host.maxProgress).toInt()
    }
}
