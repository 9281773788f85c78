package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A text view whose text is always underlined, like a link.
 */
class UnderlineTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        // ORed into the existing flags so the others, such as anti-aliasing, are kept.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
