/*
 * Dialog key listener that consumes every key, so the back key cannot dismiss the dialog.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.view.KeyEvent

object NoBackKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
