package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Told of a failed ad ("ACTION_AD_ERROR"): the loading overlay goes away.
 */
internal class AdErrorReceiver(val activity: ColorActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The intent's extras are not read, so any ad error hides the overlay.
        HideProgressAction(this).invoke()
    }
}
