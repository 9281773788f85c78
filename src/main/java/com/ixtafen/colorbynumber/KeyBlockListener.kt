/*
 * Consumes every key event by returning true, so keys such as Back never reach the dialog it is
 * set on.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.view.KeyEvent

object KeyBlockListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
