/*
 * Tapping a price option launches a subscription whose id is the string form of colors[index],
 * then closes the dialog; index must be within colors.
 */
package com.ixtafen.colorbynumber

import android.support.v7.app.AlertDialog
import android.view.View

class HintPriceClickListener(private val activity: ColorActivity,
                             private val colors: Array<Int>,
                             private val index: Int,
                             private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.launchSubscription(colors[index].toString())
        dialog.dismiss()
    }
}
