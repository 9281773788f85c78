/*
 * Opens PrivateActivity when the privacy entry in the settings list is tapped.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.preference.Preference

/**
 * Shows the privacy policy.
 */
internal class PrivacyPreferenceClickListener(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(fragment.activity, PrivateActivity::class.java))
        // Returning true marks the click as handled, so no default handling of the preference
        // follows.
        return true
    }
}
