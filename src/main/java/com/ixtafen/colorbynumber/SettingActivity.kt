/*
 * Shows the settings screen: the activity places a PreferenceFragment in its container, and the
 * fragment loads preferences from XML and attaches click listeners, each given the fragment
 * itself. The remove-watermark entry is enabled only for subscribers, and the HD mode entry is
 * removed on Android 8.1 and below. Once the view exists, the fragment strips the list's dividers
 * and scrollbar.
 */
package com.ixtafen.colorbynumber

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceCategory
import android.preference.PreferenceFragment
import android.view.View
import android.widget.ListView
import com.alphab.R

class SettingActivity : BaseActivity() {
    class SettingFragment : PreferenceFragment() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            addPreferencesFromResource(R.xml.preferences)
            findPreference(getString(R.string.key_tutorial)).onPreferenceClickListener = TutorialClickListener(this)
            findPreference(getString(R.string.key_restore_purchase)).onPreferenceClickListener = RestoreClickListener(this)
            val preference = findPreference(getString(R.string.key_remove_watermark))
            // The subscription state is read once, when the fragment is created.
            preference.isEnabled = PurchaseStore.getInstance(activity).isSubscribed
            findPreference(getString(R.string.key_private)).onPreferenceClickListener = PrivacyPreferenceClickListener(this)
            findPreference(getString(R.string.key_terms)).onPreferenceClickListener = TermsPreferenceClickListener(this)
            findPreference(getString(R.string.key_rate)).onPreferenceClickListener = RatePreferenceClickListener(this)
            findPreference(getString(R.string.key_contact)).onPreferenceClickListener = EmailPreferenceClickListener(this)
            // On O_MR1 and below the HD mode entry is taken out of the category with key
            // "general". The cast requires that key to name a PreferenceCategory.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                val category = preferenceScreen.findPreference("general") as PreferenceCategory
                category.removePreference(findPreference(getString(R.string.key_hd_mode)))
            }
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // The cast requires the standard list id to hold a ListView. The view is non-null once
            // it has been created.
            view!!.findViewById<View>(android.R.id.list).apply {
                (this as ListView).divider = null
                scrollBarSize = 0
                isVerticalScrollBarEnabled = false
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        // replace keeps a single settings fragment in the container, even when the activity is
        // recreated with one already restored there.
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SettingFragment())
                .commit()
    }
}
