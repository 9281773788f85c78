/*
 * When the dialog is cancelled, stores the current time under cancelRateDate in the activity's
 * preferences, but only if no cancel time has been stored yet.
 */
package com.ixtafen.colorbynumber

import android.content.DialogInterface

class RateCancelListener(private val activity: MainActivity) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val appPrefs = activity.appPrefs
        if (appPrefs.getLong("cancelRateDate", 0) == 0L) {
            appPrefs.edit().putLong("cancelRateDate", System.currentTimeMillis()).apply()
        }
    }
}
