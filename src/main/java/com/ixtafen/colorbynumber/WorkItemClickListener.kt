/*
 * Click handler for one work row, with three paths. An open work (subscriber, accessFlag 0, or
 * free) selects the row. It then either launches coloring or, when a snapshot exists, shows the
 * work dialog, whose callback decides whether the selection survives. A locked work with a video
 * available is selected, stored in selectedWork and lastClickTime, and the unlock dialog opens.
 * Otherwise the subscription screen opens. Each path sets adapter state that updateWorks reads on
 * the next data change.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.ew.sdk.SDKAgent
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.showUnlockDialog
import com.ixtafen.colorbynumber.data.showWorkDialog

internal class WorkItemClickListener(val adapter: WorkListAdapter<*>,
                                     private val subscribed: Boolean,
                                     private val work: Work,
                                     private val free: Boolean,
                                     val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (subscribed || work.accessFlag == 0 || free) {
            adapter.selectedWork = null
            adapter.selectedPosition = position
            // Clearing sharedWorkName keeps the next list update from evicting images by name.
            sharedWorkName = ""
            // Without a snapshotPath the work opens directly. Otherwise the user chooses in the
            // work dialog first.
            if (work.snapshotPath == null) {
                ColorActivity.launchWork(adapter.getContext(), work)
            } else {
                showWorkDialog(adapter.getContext(), work, hasCopy = false,
                        callback = WorkDialogCallback(this))
            }
        } else if (SDKAgent.hasVideo(adapter.videoKey)) {
            adapter.selectedPosition = position
            sharedWorkName = ""
            // id!! throws if this locked work has no id.
            lastClickTime = work.id!!
            adapter.selectedWork = work
            showUnlockDialog(adapter.getContext(), work)

        } else {
            adapter.selectedWork = null
            SubscribeActivity.start(adapter.getContext())
        }
    }
}
