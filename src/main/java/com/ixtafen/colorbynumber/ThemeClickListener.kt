package com.ixtafen.colorbynumber

import android.content.Context
import android.view.View

internal class ThemeClickListener(private val adapter: ThemeHomeFragment.ThemeAdapter,
                                  private val context: Context,
                                  private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Position is fixed at bind time. id!! throws if that theme has no id.
        ThemeActivity.start(context, adapter.themes[position].id!!)
    }
}
