package com.ixtafen.colorbynumber

import android.view.View
import android.widget.RelativeLayout

class HideNoAdContainer(private val activity: CustomTextFragment) : () -> Unit {
    override fun invoke() {
        // Does nothing when the fragment has no view or no container.
        activity.view?.findViewById<RelativeLayout>(R.id.noAdContainer)?.visibility = View.GONE
    }

}
