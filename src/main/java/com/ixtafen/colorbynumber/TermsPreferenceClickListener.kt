/*
 * Opens TermsActivity from the settings fragment and returns true, which tells the preference
 * framework that the click has been handled.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.preference.Preference

/**
 * Shows the terms of service.
 */
internal class TermsPreferenceClickListener(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(fragment.activity, TermsActivity::class.java))
        return true
    }
}
