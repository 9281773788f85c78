/*
 * Returns true for every dialog key, Back included, so all keys count as handled.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.view.KeyEvent

internal object WaitKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) = true
}
