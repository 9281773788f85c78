package com.ixtafen.colorbynumber

import android.support.v7.widget.LinearLayoutManager
import java.util.TimerTask
import kotlinx.android.synthetic.main.fragment_home2.recyclerView

/**
 * Every tick of the banner timer moves the strip on by one banner, unless it moved in the last
 * few seconds or the view is gone.
 */
internal class AutoScrollTask(private val fragment: ThemeHomeFragment) : TimerTask() {
    override fun run() {
        // The timer runs on its own thread, so the view is touched on the UI thread. A detached
        // fragment has no activity and is skipped.
        fragment.activity?.runOnUiThread {
            if (fragment.view != null && System.currentTimeMillis() - fragment.lastScrollTime > 4000) {
                val recyclerView = fragment.recyclerView
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // With no banner fully visible the position is -1, so +1 scrolls to 0.
                recyclerView.smoothScrollToPosition(layoutManager.findFirstCompletelyVisibleItemPosition() + 1)
            }
        }
    }
}
