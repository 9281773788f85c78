/*
 * On confirmation, clears the work's like flag, stamps updatedAt with the current time, saves it
 * through the work DAO and closes the parent dialog.
 */
package com.ixtafen.colorbynumber.data

import android.content.DialogInterface

internal class RemoveLikeListener(private val parent: DeleteClickListener): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        parent.work.liked = false
        parent.work.updatedAt = System.currentTimeMillis()
        AppDatabase.getInstance(parent.context).workDao().update(parent.work)
        parent.dialog.dismiss()
    }
}
