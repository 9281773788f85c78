/*
 * Preference click handler that shows the restore-complete toast on the fragment's activity and
 * returns true, marking the click as handled.
 */
package com.ixtafen.colorbynumber

import android.preference.Preference
import android.widget.Toast
import com.alphab.R

internal class RestoreClickListener internal constructor(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        Toast.makeText(fragment.activity, R.string.restore_complete, Toast.LENGTH_SHORT).show()
        return true
    }
}
