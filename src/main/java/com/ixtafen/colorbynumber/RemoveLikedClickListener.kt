package com.ixtafen.colorbynumber

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import com.alphab.R

/**
 * A long press on a liked work offers to take it off the liked list.
 */
internal class RemoveLikedClickListener(val adapterItem: GalleryFragment.WorkAdapter, val context: Context,
                                        val holder: GalleryFragment.WorkAdapter.WorkViewHolder) : View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so no ordinary click fires after it.
     */
    override fun onLongClick(v: View): Boolean {
        // Only OK removes the work; cancel just closes the dialog.
        AlertDialog.Builder(context)
                .setTitle(R.string.remove_liked)
                .setPositiveButton(android.R.string.ok, UnlikeClickListener(this))
                .setNegativeButton(android.R.string.cancel, null).show()
        return true
    }
}
