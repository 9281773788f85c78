package com.ixtafen.colorbynumber

import android.preference.Preference
import android.widget.Toast
import com.alphab.R

/**
 * Writes to the makers by e-mail, or says that no mail app is there.
 */
internal class EmailPreferenceClickListener(private val fragment: SettingActivity.SettingFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val activity = fragment.activity
        val intent = activity.createFeedbackIntent()
        if (activity.packageManager.resolveActivity(intent, 0) == null) {
            Toast.makeText(activity, R.string.no_email_client, Toast.LENGTH_SHORT).show()
        } else {
            activity.startActivity(intent)
        }
        return true
    }
}
