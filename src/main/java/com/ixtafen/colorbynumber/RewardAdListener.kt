/*
 * Turns rewarded-ad callbacks from the SDK into local broadcasts for the app's screens. An ad
 * error sends ACTION_AD_ERROR. A reward unlocks the pending work in the database, tracks an Adjust
 * event and sends ACTION_AD_REWARD with that work's id.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.ew.sdk.AdListener
import com.ew.sdk.ads.model.AdBase
import com.ixtafen.colorbynumber.data.AppDatabase

class RewardAdListener(private val app: App) : AdListener() {
    override fun onAdLoadSucceeded(base: AdBase?) {}

    override fun onAdError(base: AdBase?, error: String?, e: Exception?) {
        val broadcastManager = LocalBroadcastManager.getInstance(app)
        val intent = Intent("ACTION_AD_ERROR")
        broadcastManager.sendBroadcast(intent)
    }

    override fun onAdNoFound(base: AdBase?) {}

    override fun onRewarded(base: AdBase?) {
        // The id is captured before lastClickTime is reset to -1 so the broadcast still carries
        // it. For example, 42 unlocks work 42 and sends 42, while a later reward at -1 changes
        // nothing and sends -1.
        val workId = AppUtils.lastClickTime
        if (AppUtils.lastClickTime > 0) {
            // Unlock the work the reward was requested for
            val database = AppDatabase.getInstance(app)
            // A positive id with no matching row throws here.
            val work = database.workDao().findById(AppUtils.lastClickTime)!!
            work.accessFlag = 0
            work.updatedAt = System.currentTimeMillis()
            AppDatabase.getInstance(app).workDao().update(work)

            AppUtils.lastClickTime = -1L

            val event = AdjustEvent("ADJUST_EVENT_TOKEN")
            Adjust.trackEvent(event)
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("ACTION_AD_REWARD").putExtra("EXTRA_WORK_ID", workId))
    }

}
