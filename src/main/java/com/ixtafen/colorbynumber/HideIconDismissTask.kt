/*
 * Hides the activity's icon view and then dismisses the dialog, both taken from the
 * CountdownFinishListener holder.
 */
package com.ixtafen.colorbynumber

import android.view.View
import android.widget.ImageView

class HideIconDismissTask(private val holder: CountdownFinishListener) : () -> Unit {
    override fun invoke() {
        val icon = holder.activity.findViewById<ImageView>(R.id.icon)
        icon.visibility = View.GONE
        holder.dialog.dismiss()
    }
}
