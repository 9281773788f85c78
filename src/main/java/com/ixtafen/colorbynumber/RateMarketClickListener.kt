/*
 * On click, closes the dialog it was given, then starts the market intent through
 * DeviceUtils.startActivitySafely from the main activity.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View
import com.inapp.nopaint.DeviceUtils

class RateMarketClickListener(private val activity: MainActivity,
                              private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        DeviceUtils.startActivitySafely(activity, createMarketIntent(activity))
    }

}
