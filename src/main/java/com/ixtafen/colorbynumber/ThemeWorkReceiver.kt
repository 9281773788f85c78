/*
 * Opens the adapter's selected work in ColorActivity whenever any broadcast arrives, ignoring the
 * intent; with no selection it does nothing.
 */
package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class ThemeWorkReceiver(private val activity: ThemeActivity, private val adapter: ThemeHomeFragment.WorkAdapter) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (adapter.selectedWork != null) {
            ColorActivity.launchWork(activity, adapter.selectedWork!!)
        }
    }
}
