package com.ixtafen.colorbynumber

import android.preference.Preference

/**
 * Writes to the makers by e-mail, or says that no mail app is there.
 */
internal class EmailPreferenceClickListener(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.activity.sendFeedback()
        // Returning true marks the click as handled, so the preference does nothing more with it.
        return true
    }
}
