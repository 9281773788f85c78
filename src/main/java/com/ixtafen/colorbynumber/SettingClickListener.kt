/*
 * On each click, starts SettingActivity from the gallery fragment, with the fragment's host
 * activity as the intent's context.
 */
package com.ixtafen.colorbynumber

import android.content.Intent
import android.view.View

/**
 * Opens the settings from the gallery.
 */
internal class SettingClickListener(private val fragment: GalleryFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.startActivity(Intent(fragment.activity, SettingActivity::class.java))
    }
}
