/*
 * Makes a banner list that seems endless by reporting a huge item count and mapping each position
 * back into the inner adapter with a modulo. Holders are created and recycled by the inner
 * adapter, and a full change there is passed on as a full change here.
 */
package com.ixtafen.colorbynumber

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Repeats the inner adapter's items without end, so the banner strip can be scrolled round in
 * either direction.
 */
internal class LoopWrapperAdapter<VH : RecyclerView.ViewHolder>(private val inner: RecyclerView.Adapter<VH>) : RecyclerView.Adapter<VH>() {
    init {
        inner.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    /**
     * An empty inner list gives 0, so the modulo below never divides by zero.
     */
    override fun getItemCount() = if (inner.itemCount == 0) 0 else Int.MAX_VALUE

    /**
     * With 5 items, position 12 maps to item 2.
     */
    override fun getItemViewType(position: Int) = inner.getItemViewType(position % inner.itemCount)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = inner.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = inner.onBindViewHolder(holder, position % inner.itemCount)

    override fun onViewRecycled(holder: VH) = inner.onViewRecycled(holder)
}
