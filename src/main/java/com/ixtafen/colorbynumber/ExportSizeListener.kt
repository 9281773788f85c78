/*
 * Saves the chosen export size to preferences each time the radio group's selection changes.
 */
package com.ixtafen.colorbynumber

import android.content.SharedPreferences
import android.widget.RadioGroup
import com.alphab.R

class ExportSizeListener(private val host: CustomTextFragment, private val preferences: SharedPreferences) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // The checked button maps to a pixel size: high gives 2048, medium gives 1024, and any
        // other id, including a cleared selection, gives 640.
        val size = when(checkedId) {
            R.id.high -> 2048
            R.id.medium -> 1024
            else -> 640
        }
        preferences.edit {
            putInt(host.getString(R.string.key_export_size) , size)
        }
    }

}
