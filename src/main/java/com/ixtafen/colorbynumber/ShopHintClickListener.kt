/*
 * On click, builds an AlertDialog from dialog_cdk2 in the RateDialog style and shows it. Its close
 * and button views are wired to close handlers, and the a1 text is chosen by the distribution
 * channel.
 */
package com.ixtafen.colorbynumber

import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.alphab.R
import com.inapp.nopaint.DeviceUtils

class ShopHintClickListener(
        private val settingsFragment: CustomTextFragment, private val activity: FragmentActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val view = settingsFragment.layoutInflater.inflate(R.layout.dialog_cdk2, null)
        val dialog = AlertDialog.Builder(activity, R.style.RateDialog)
                .setView(view)
                .create()
        // Both handlers receive the same dialog instance, which is created before the views are
        // wired.
        val clickListener = CloseDialogClickListener(dialog)
        view.findViewById<View>(R.id.close).setOnClickListener(clickListener)
        val buttonClickListener = DismissAlertClickListener(dialog)
        view.findViewById<View>(R.id.button).setOnClickListener(buttonClickListener)
        // The channel is lowercased before matching. Every branch but one builds the same search
        // hint containing the app name, so an empty or unknown channel reads the same as the first
        // named channel.
        view.findViewById<TextView>(R.id.a1).text = when(DeviceUtils.getChannel().toLowerCase()){
            "vivo" -> "手机游戏中心-搜索" + settingsFragment.getString(R.string.app_name) +""
            "oppo" -> "方法一、OPPO游戏中心-我-我的礼包；\n方法二、游戏内点击OPPO游戏中心浮标-福利-最新礼包"
            "" -> "手机游戏中心-搜索" + settingsFragment.getString(R.string.app_name) +""
            else ->"手机游戏中心-搜索" + settingsFragment.getString(R.string.app_name) +""
        }
        dialog.show()
    }
}
