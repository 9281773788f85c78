package com.ixtafen.colorbynumber

import android.view.View

/**
 * Forwards any click on its view to MainActivity.showCountdownDialog.
 */
internal class CountdownIconClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showCountdownDialog()
    }

}
