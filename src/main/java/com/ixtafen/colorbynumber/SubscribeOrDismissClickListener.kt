/*
 * Dismisses the dialog for subscribers; otherwise opens SubscribeActivity and leaves the dialog
 * showing.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class SubscribeOrDismissClickListener(
        private val activity: ColorActivity,
        private val subscribed: Boolean,
        private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (subscribed) {
            dialog.dismiss()
        } else {
            SubscribeActivity.start(activity)
        }
    }
}
