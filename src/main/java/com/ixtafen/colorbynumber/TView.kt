/*
 * Plain View subclass that adds only the two-argument constructor used when a layout is inflated.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TView : View {
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr)
}
