/*
 * Shared click listener that does nothing when a view is clicked.
 */
package com.ixtafen.colorbynumber

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(view: View) {}
}
