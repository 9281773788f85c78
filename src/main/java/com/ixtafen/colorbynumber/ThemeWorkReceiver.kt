package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ThemeWorkReceiver(private val activity: ThemeActivity, private val adapter: ThemeActivity.MorePictureAdapter) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Any received broadcast launches the adapter's work; nothing happens while the adapter
        // holds none.
        if (adapter.work != null) {
            ColorActivity.launchWork(activity, adapter.work!!)
        }
    }
}
