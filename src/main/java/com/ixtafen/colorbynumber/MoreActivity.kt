package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent

/**
 * More works of a category, by its name, or all new works.
 */
class MoreActivity : ThemeActivity() {
    companion object {
        fun launch(context: Context, category: String? = null) {
            // A null category reads back as no extra, which means all new works.
            context.startActivity(Intent(context, MoreActivity::class.java).putExtra("EXTRA_CATEGORY", category))
        }
    }
}
