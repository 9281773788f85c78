package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import android.view.View
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.newWorkFile
import com.ixtafen.nopaint.PaintView
import java.io.File
import java.io.FileOutputStream

/**
 * Saves the progress off the UI thread: a snapshot for the lists, the colour layer for sharing,
 * the fill order and the colour choices. Then, when show is set, the screen takes touches again;
 * action runs last, on the UI thread.
 */
internal class SaveWorkTask(private val activity: ColorActivity, private val show: Boolean,
                            private val action: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        val colorView = activity.findViewById<PaintView>(R.id.colorView)
        val work = activity.work
        // The snapshot is captured at 512; both bitmaps are written before the database row is
        // updated.
        work.snapshotPath = save(colorView.captureBitmap(512))
        work.paintPath = save(colorView.paintBitmap)
        // Region ids end in a zero byte, which the readers append again.
        work.operateOrder = colorView.operateOrder.joinToString(",") { (it shr 8).toString(16) }
        // Without a colour adapter, the earlier colour fields of the work stay as they were.
        activity.colorAdapter?.let { adapter ->
            work.changeColors = adapter.changeColors.entries.joinToString(",") { "${it.key.toString(16)}:${it.value.toString(16)}" }
            work.doneColors = adapter.doneColors.joinToString(",") { it.toString(16) }
        }
        work.updatedAt = System.currentTimeMillis()
        AppDatabase.getInstance(activity).workDao().update(work)
        // Cleared only after the update, so a failure leaves the view marked as modified.
        colorView.modified = false
        activity.runOnUiThread {
            if (show) {
                activity.loading = false
                activity.findViewById<LoadingView>(R.id.progress).visibility = View.GONE
                activity.findViewById<InterceptConstraintLayout>(R.id.interceptLayout).intercept = false
            }
            // Runs whether or not show is set, after the loading view is hidden.
            action?.invoke()
        }
    }

    private fun save(bitmap: Bitmap): String {
        val file: File = newWorkFile(activity)
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even on
        // error.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
