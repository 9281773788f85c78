package com.ixtafen.colorbynumber

import android.content.Context
import android.view.View
import com.ixtafen.colorbynumber.data.Theme

internal class ThemeClickListener(private val adapter: ThemeHomeFragment.ThemeAdapter,
                                  private val context: Context,
                                  private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Position is fixed at bind time. The cast and id!! throw if that item is not a Theme with
        // an id.
        ThemeActivity.start(context, (adapter.themes[position] as Theme).id!!)
    }
}
