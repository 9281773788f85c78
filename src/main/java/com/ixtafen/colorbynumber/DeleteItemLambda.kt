package com.ixtafen.colorbynumber

import com.alphab.R

/**
 * After a work is deleted from the gallery, the list stays where it was instead of jumping to the
 * top.
 */
internal class DeleteItemLambda(private val adapter: GalleryFragment.WorkAdapter) : (Int) -> Unit {
    override fun invoke(id: Int) {
        // Other menu ids leave skipScroll as it was.
        if (id == R.id.delete) {
            adapter.skipScroll = true
        }
    }
}
