package com.ixtafen.colorbynumber

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work

internal class UnlikeClickListener internal constructor(private val parent: RemoveLikedClickListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        (parent.adapterItem.works[parent.holder.adapterPosition] as Work).run {
            liked = false
            updatedAt = System.currentTimeMillis()

            parent.adapterItem.pendingEvictPosition = -1
            parent.adapterItem.skipScroll = true
            AppDatabase.getInstance(parent.context).workDao().update(this)
        }
    }
}
