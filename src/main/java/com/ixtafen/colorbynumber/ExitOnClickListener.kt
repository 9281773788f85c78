/*
 * Stateless dialog button listener that ends the whole process with status 1, whichever button was
 * pressed.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface

/**
 * 当前类作用为退出应用;
 *
 */
object ExitOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        System.exit(1)
    }
}
