/*
 * Redeems a code typed into a dialog's text field by passing the trimmed text to
 * DeviceUtils.redeemCode with two callbacks. The first callback receives a product string and does
 * one of three things: turns on a subscription; adds hints to the hints counter in the app
 * preferences and closes the dialog; or shows a toast saying the item does not exist. The second
 * callback shakes the text field.
 */
package com.ixtafen.colorbynumber

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import com.alphab.R
import com.inapp.nopaint.DeviceUtils

internal class PurchaseInputClickListener(private val textView: TextView, private val activity: FragmentActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        val s = textView.text.toString()
        DeviceUtils.redeemCode(s.trim(), {
            if (it in arrayOf<String>()){
                val months = mapOf("1" to "weekly","2" to "monthly","3" to "yearly")
                PurchaseStore.getInstance(activity).setSubscribed(true)
                // A product missing from the map throws IllegalStateException rather than
                // subscribing to an unknown period.
                PurchaseStore.getInstance(activity).subscribe(months[it] ?: throw IllegalStateException(""))
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
            }else if (it in arrayOf<String>()){
                val  hint = mapOf("6" to 10,"7" to 80,"8" to 200,"9" to 500,"4" to 10,"5" to 20)
                val preferences = getAppPrefs(activity)
                val coins = preferences.getInt("hints", 3)
                val editor = preferences.edit()
                // Stored hints default to 3 when unset, so product "7" gives 3 + 80 = 83.
                editor.putInt("hints", coins + (hint[it] ?: throw IllegalStateException("")))
                editor.apply()
               dialog.dismiss()
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(activity, "该商品不存在", Toast.LENGTH_SHORT).show()
            }

        },{textView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake))})
    }

}
