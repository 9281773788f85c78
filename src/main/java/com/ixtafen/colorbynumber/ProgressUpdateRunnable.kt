package com.ixtafen.colorbynumber

internal class ProgressUpdateRunnable(private val holder: NoPaintDrawListener, private val progress: Float) : Runnable {
    override fun run() {
        // Progress is scaled by host.index; runs on the UI thread via setProgress.
        holder.host.bar.progress = (progress * holder.host.index).toInt()
    }
}
