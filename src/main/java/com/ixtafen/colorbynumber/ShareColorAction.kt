package com.ixtafen.colorbynumber

import com.alphab.R
import com.ixtafen.nopaint.PaintView

/**
 * Opens the share screen for the work; when it is made with unsaved changes, it runs after the
 * save, and the share screen drops its cached picture.
 */
internal class ShareColorAction(private val activity: ColorActivity) : () -> Unit {
    /**
     * Read once at construction, before a save clears the flag, not when invoked.
     */
    private val saved = activity.findViewById<PaintView>(R.id.colorView).modified

    override fun invoke() {
        ShareActivity.start(activity, activity.work.id!!, saved)
    }
}
