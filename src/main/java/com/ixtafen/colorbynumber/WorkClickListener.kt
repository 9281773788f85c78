/*
 * Opens a work for coloring when the user is subscribed, its accessFlag is 0, or
 * OnlineWorkLoader.needsRefresh returns true. In every other case it shows the unlock dialog.
 */
package com.ixtafen.colorbynumber

import android.view.View
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.showUnlockDialog

internal class WorkClickListener(private val adapter: ThemeHomeFragment.BannerAdapter, private val work: Work) : View.OnClickListener {
    override fun onClick(v: View?) {
        val store = PurchaseStore.getInstance(adapter.activity)
        if (store.isSubscribed || work.accessFlag == 0 || OnlineWorkLoader.needsRefresh(work)) {
            ColorActivity.launchWork(adapter.activity, work)
        } else {
            showUnlockDialog(adapter.activity, work)
        }
    }
}
