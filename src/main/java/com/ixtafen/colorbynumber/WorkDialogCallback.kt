/*
 * Result handler for the work dialog. Choosing new_ keeps the clicked row selected through the
 * next list update. Any other choice lets that update clear the selection.
 */
package com.ixtafen.colorbynumber

import com.alphab.R

internal class WorkDialogCallback(private val owner: WorkItemClickListener) : (Int) -> Unit {

    override fun invoke(clickedId: Int) {
        if (clickedId == R.id.new_) {
            owner.adapter.selectedPosition = owner.position
            owner.adapter.resetSelection = false
        } else {
            owner.adapter.resetSelection = true
        }
    }
}
