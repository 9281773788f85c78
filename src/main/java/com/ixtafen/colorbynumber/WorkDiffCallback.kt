package com.ixtafen.colorbynumber

import android.support.v7.util.DiffUtil
import com.ixtafen.colorbynumber.data.Work

/**
 * Compares the gallery's current works with a new list: the same id is the same item, and an
 * unchanged updatedAt means unchanged content.
 */
internal class WorkDiffCallback(private val adapter: GalleryFragment.WorkAdapter, private val newWorks: List<Work>) : DiffUtil.Callback() {
    override fun getOldListSize() = adapter.works.size

    override fun getNewListSize() = newWorks.size

    /**
     * Reads adapter.works live, so the adapter must keep its old list until the diff is done.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = adapter.works[oldPosition].id == newWorks[newPosition].id

    /**
     * Only updatedAt is compared, so a change that leaves updatedAt as it was is not redrawn.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
            adapter.works[oldPosition].updatedAt == newWorks[newPosition].updatedAt
}
