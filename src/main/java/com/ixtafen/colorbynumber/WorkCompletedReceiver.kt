/*
 * A broadcast receiver held by ThemeHomeFragment. On a non-null intent, it opens ColorActivity for
 * the work id in EXTRA_WORK_ID and then refreshes the fragment's banners.
 */
package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity

class WorkCompletedReceiver(private val fragment: ThemeHomeFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        intent?.run {
            // -1 is the fallback when the extra is absent, and it is passed to launchById
            // unchanged.
            val workId = getLongExtra("EXTRA_WORK_ID", -1L)
            // Requires the fragment to be attached, because activity!! throws a
            // NullPointerException otherwise.
            ColorActivity.launchById(fragment.activity!!, workId)
            fragment.setupBanners(fragment.activity as AppCompatActivity)
        }
    }
}
