package com.ixtafen.colorbynumber

import android.preference.Preference
import com.inapp.nopaint.DeviceUtils

/**
 * Opens the app's page in the store, to rate it.
 */
internal class RatePreferenceClickListener(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        DeviceUtils.startActivitySafely(fragment.activity, createMarketIntent(fragment.activity))
        // True tells the preference that the click was handled and nothing more should happen.
        return true
    }
}
