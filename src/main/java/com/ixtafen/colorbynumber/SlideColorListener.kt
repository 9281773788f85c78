/*
 * Writes the switch's checked state to preferences under the slide-color key each time it changes,
 * so the value persists between launches.
 */
package com.ixtafen.colorbynumber

import android.content.SharedPreferences
import android.widget.CompoundButton
import com.alphab.R

class SlideColorListener(private val host: CustomTextFragment, private val preferences: SharedPreferences) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        preferences.edit {
            putBoolean(host.getString(R.string.key_slide_color) , isChecked)
        }
    }

}
