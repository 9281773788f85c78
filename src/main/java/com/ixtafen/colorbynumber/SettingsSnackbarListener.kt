package com.ixtafen.colorbynumber

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/**
 * Opens the app's system settings, where a permission refused for good can be granted.
 */
internal class SettingsSnackbarListener(private val activity: ShareActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The package: URI opens this app's own details page rather than a list of apps.
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.packageName)))
    }
}
