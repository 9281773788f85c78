package com.ixtafen.colorbynumber

import android.content.SharedPreferences
import android.widget.CompoundButton
import com.alphab.R

/**
 * Writes the switch's checked state to preferences under the vibration key each time it changes,
 * so the value persists between launches.
 */
class VibrationListener(private val host: CustomTextFragment, private val preferences: SharedPreferences) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        preferences.edit {
            putBoolean(host.getString(R.string.key_vibration) , isChecked)
        }
    }

}
