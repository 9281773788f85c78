/*
 * Dialog key listener that reports every key as handled, so back and all other keys do nothing.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.view.KeyEvent

object KeyConsumeListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = true
}
