/*
 * Click handler that, when sharing is allowed, marks the host activity to finish on stop, records
 * the work's name and opens that work in ColorActivity; otherwise it opens the subscribe screen.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.ixtafen.colorbynumber.data.Work

class ShareOrSubscribeListener(
    private val host: ShareWorkObserver,
    private val shareFlag: Boolean,
    private val works: List<Work>,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (shareFlag) {
            host.activity.finishOnStop = true
            AppUtils.setSharedWorkName(works[position].name)
            ColorActivity.launchWork(host.activity, works[position])
        } else {
            SubscribeActivity.start(host.activity)
        }
    }
}
