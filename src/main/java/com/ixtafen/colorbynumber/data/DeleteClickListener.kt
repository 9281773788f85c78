/*
 * Shows a confirmation dialog when a view is clicked: removing a like if fromLike is true,
 * otherwise deleting the work. Both confirm listeners get this object and read its work, context,
 * dialog and callback.
 */
package com.ixtafen.colorbynumber.data

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import com.alphab.R

internal class DeleteClickListener(val fromLike: Boolean, val context: Context, val work: Work, val dialog: AlertDialog, val callback: (Int) -> Unit): View.OnClickListener {

    override fun onClick(v: View) {
        // Only the delete branch warns that the action cannot be undone. Cancel just closes the
        // confirmation and leaves the parent dialog open.
        if (fromLike) {
            AlertDialog.Builder(context)
                    .setTitle(R.string.remove_liked)
                    .setPositiveButton(android.R.string.ok, RemoveLikeListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show()
        } else {
            AlertDialog.Builder(context)
                    .setTitle(R.string.delete)
                    .setMessage(R.string.hint_cannot_revoke)
                    .setPositiveButton(android.R.string.ok, DeleteConfirmListener(this))
                    .setNegativeButton(android.R.string.cancel, null).show()
        }
    }
}
