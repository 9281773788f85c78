/*
 * Locks a view for users who are neither subscribed nor unlocked by the fragment, opening the
 * subscribe screen on each press.
 */
package com.ixtafen.colorbynumber

import android.view.MotionEvent
import android.view.View

internal class PremiumTouchListener(val fragment: CustomTextFragment, val settings: PurchaseStore) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val isEnable = settings.isSubscribed || fragment.isUnlocked()
        if (!isEnable) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                val activity = fragment.activity!!
                SubscribeActivity.start(activity)
            }
        }
        // Returning true consumes every event for locked users, so the view never reacts; unlocked
        // users get false and normal handling.
        return !isEnable
    }
}
