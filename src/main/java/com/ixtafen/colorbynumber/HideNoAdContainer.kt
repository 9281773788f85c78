/*
 * Callable that hides the fragment's noAdContainer layout, and does nothing if the fragment has no
 * view or the container is missing.
 */
package com.ixtafen.colorbynumber

import android.view.View
import android.widget.RelativeLayout

class HideNoAdContainer(private val fragment: CustomTextFragment) : () -> Unit {
    override fun invoke() {
        fragment.view?.findViewById<RelativeLayout>(R.id.noAdContainer)?.visibility = View.GONE
    }

}
