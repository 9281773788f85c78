/*
 * Deletes the parent listener's work once confirmed, then closes the parent's dialog.
 */
package com.ixtafen.colorbynumber.data

import android.content.DialogInterface
import com.alphab.R

internal class DeleteConfirmListener(private val parent: DeleteClickListener): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        parent.work.cleanUp()
        parent.callback.invoke(R.id.delete)
        // Works shown only in My Work lose their row; others keep it, updated after cleanUp().
        if (parent.work.showInMyWorkOnly) {
            AppDatabase.getInstance(parent.context).workDao().delete(parent.work)
        } else {
            AppDatabase.getInstance(parent.context).workDao().update(parent.work)
        }
        parent.dialog.dismiss()
    }
}
