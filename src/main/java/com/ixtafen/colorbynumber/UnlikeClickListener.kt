/*
 * Dialog button handler that unlikes the work at the holder's current position and stamps
 * updatedAt. It resets pendingEvictPosition to -1, sets skipScroll and saves the work through the
 * work DAO.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import com.ixtafen.colorbynumber.data.AppDatabase

internal class UnlikeClickListener internal constructor(private val parent: RemoveLikedClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        parent.adapterItem.works[parent.holder.adapterPosition].run {
            liked = false
            updatedAt = System.currentTimeMillis()

            parent.adapterItem.pendingEvictPosition = -1
            parent.adapterItem.skipScroll = true
            AppDatabase.getInstance(parent.context).workDao().update(this)
        }
    }
}
