/*
 * Opens the clicked work; the position is read at click time, not bind time, and is stored in
 * pendingEvictPosition before showWorkAt.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.view.View

internal class ItemClickListener(
        private val adapter: GalleryFragment.WorkAdapter,
        private val holder: GalleryFragment.WorkAdapter.WorkViewHolder,
        private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.apply {
            pendingEvictPosition = holder.adapterPosition
            showWorkAt(context, holder.adapterPosition)
        }
    }
}
