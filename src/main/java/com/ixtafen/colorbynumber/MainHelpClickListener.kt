package com.ixtafen.colorbynumber

import android.view.View

internal class MainHelpClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.showCountdownDialog()
    }

}
