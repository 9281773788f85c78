/*
 * Bridges PaintLayer callbacks to ShareExportAction: progress values go to ProgressUpdateRunnable,
 * and the two draw hooks are routed to each other's defaults.
 */
package com.ixtafen.colorbynumber

import android.graphics.Canvas
import com.ixtafen.nopaint.PaintLayer

internal class NoPaintDrawListener(val host: ShareExportAction) : PaintLayer {
    override fun setProgress(progress: Float) {
        // Posting keeps the progress bar write on the UI thread, whichever thread reports
        // progress.
        host.activity.runOnUiThread(ProgressUpdateRunnable(this, progress))
    }

    // Each hook delegates to the other hook's default implementation
    override fun draw(canvas: Canvas) {
        super<PaintLayer>.drawOverlay(canvas)
    }

    override fun drawOverlay(canvas: Canvas) {
        super<PaintLayer>.draw(canvas)
    }
}
