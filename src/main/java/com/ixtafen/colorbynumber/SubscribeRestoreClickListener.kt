package com.ixtafen.colorbynumber

import android.view.View

/**
 * The restore link of the subscribe screen: it reports the purchase state as the screen's own
 * restore button does.
 */
internal class SubscribeRestoreClickListener(private val activity: SubscribeActivity) : View.OnClickListener {
    /**
     * Passes the clicked view on, so the screen's onClick sees this link's view.
     */
    override fun onClick(v: View) = activity.onClick(v)
}
