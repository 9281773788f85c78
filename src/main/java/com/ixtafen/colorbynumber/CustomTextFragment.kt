/*
 * Builds the settings tab from fragment_setting and ties each control to a preference. The custom
 * text lives in the "main" preferences; the export size and the two switches live in the default
 * preferences. Premium state comes from PurchaseStore: the text box and the high-size button share
 * one touch listener built on that store, and the no-ads entry is hidden for paying users or when
 * "hideStore" is set. The other entries open a redeem dialog, a cache-clearing thread or other
 * screens.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.alphab.R
import kotlin.concurrent.thread

/**
 * The settings tab: the text on shared pictures, their size, the colouring switches, and the
 * shop, redeem, cache and about entries. The text and the high size are for paying users.
 */
class CustomTextFragment : Fragment() {

    /**
     * Throws if the fragment is not attached to an activity.
     */
    fun isUnlocked() = PurchaseStore.getInstance(activity!!).isPremium

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity!!
        val defaults = getDefaultPrefs(activity)
        val store = PurchaseStore.getInstance(activity)
        val premiumTouch = PremiumTouchListener(this, store)

        // An unset text reads as empty, and the same text fills both the preview and the box.
        val text = getAppPrefs(activity).getString(getString(R.string.key_custom_text), "")
        view.findViewById<TextView>(R.id.sampleText).text = text
        view.findViewById<EditText>(R.id.customText).apply {
            setText(text)
            // Added after setText, so filling the box at start does not reach the watcher.
            addTextChangedListener(CustomTextWatcher(this@CustomTextFragment))
            setOnTouchListener(premiumTouch)
        }
        view.findViewById<RadioGroup>(R.id.exportSize).apply {
            // 2048 and 1024 check their own buttons, any other stored value checks low, and an
            // unset size counts as 1024, so medium.
            check(when (defaults.getInt(getString(R.string.key_export_size), 1024)) {
                2048 -> R.id.high
                1024 -> R.id.medium
                else -> R.id.low
            })
            // Set after check, so the first check does not reach the listener.
            setOnCheckedChangeListener(ExportSizeListener(this@CustomTextFragment, defaults))
        }
        view.findViewById<View>(R.id.high).setOnTouchListener(premiumTouch)
        view.findViewById<CompoundButton>(R.id.slideColor).apply {
            isChecked = defaults.getBoolean(getString(R.string.key_slide_color), true)
            setOnCheckedChangeListener(SlideColorListener(this@CustomTextFragment, defaults))
        }
        view.findViewById<CompoundButton>(R.id.vibration).apply {
            isChecked = defaults.getBoolean(getString(R.string.key_vibration), true)
            setOnCheckedChangeListener(VibrationListener(this@CustomTextFragment, defaults))
        }

        // "hideStore" is read from the "main" preferences and counts as false when unset.
        if (store.isPremium || getAppPrefs(activity).getBoolean("hideStore", false)) {
            HideNoAdContainer(this).invoke()
        }
        view.findViewById<View>(R.id.removeAds).setOnClickListener {
            (activity as BillingActivity).launchBuyNoAd(callback = HideNoAdContainer(this))
        }
        view.findViewById<View>(R.id.giftCode).setOnClickListener(ShopHintClickListener(this, activity))
        view.findViewById<View>(R.id.redeem).setOnClickListener {
            val content = layoutInflater.inflate(R.layout.dialog_cdk, null)
            val dialog = AlertDialog.Builder(activity, R.style.RateDialog).setView(content).create()
            content.findViewById<View>(R.id.ok).setOnClickListener(
                    PurchaseInputClickListener(content.findViewById(R.id.input), activity, dialog))
            dialog.show()
        }
        view.findViewById<View>(R.id.clearCache).setOnClickListener {
            // Not cancelable, so the dialog stays up until the task takes it down; Handler() is
            // made here on the UI thread, so ClearCacheTask can post back to it.
            val dialog = AlertDialog.Builder(activity).setMessage(R.string.processing).setCancelable(false).show()
            thread(block = ClearCacheTask(activity, Handler(), dialog))
        }
        view.findViewById<View>(R.id.settings).setOnClickListener { startActivity(Intent(activity, SettingActivity::class.java)) }
        view.findViewById<View>(R.id.about).setOnClickListener { startActivity(Intent(activity, AboutActivity::class.java)) }
        view.findViewById<View>(R.id.artist).setOnClickListener { startActivity(Intent(activity, ArtistActivity::class.java)) }
    }
}
