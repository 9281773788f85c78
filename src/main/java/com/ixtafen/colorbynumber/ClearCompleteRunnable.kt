/*
 * Shows a short "clear complete" toast, then dismisses the dialog of the owning ClearCacheTask,
 * using that task's activity.
 */
package com.ixtafen.colorbynumber

import android.widget.Toast
import com.alphab.R

/**
 * 当前类作用为提示清除完成并关闭弹窗;
 *
 */
internal class ClearCompleteRunnable(private val owner: ClearCacheTask) : Runnable {
    override fun run() {
        Toast.makeText(owner.activity, R.string.clear_complete, Toast.LENGTH_SHORT).show()
        owner.dialog.dismiss()
    }
}
