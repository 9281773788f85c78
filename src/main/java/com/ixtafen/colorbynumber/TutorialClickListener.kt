/*
 * Preference click handler that opens TutorialActivity through the fragment and returns true to
 * mark the click handled.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.preference.Preference

internal class TutorialClickListener internal constructor(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(fragment.activity, TutorialActivity::class.java))
        return true
    }
}
