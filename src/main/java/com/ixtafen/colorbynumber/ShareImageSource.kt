package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.changeColors
import com.ixtafen.nopaint.PaintSource
import java.io.InputStream

/**
 * Reads everything from activity.work. The streams are opened through activity1.
 */
class ShareImageSource(private val activity: ShareActivity, private val activity1: ShareActivity) : PaintSource {
    override val isReady: Boolean
        get() = activity.work.fixMinRadius
    override val previewStream: InputStream?
        get() = if (activity.work.colorUri != null) {
            openUriStream(activity.work.colorUri!!.toUri(), activity1)
        } else null
    override val indexStream: InputStream
        get() = toCompatStream(decryptStream(openUriStream(activity.work.indexUri!!.toUri(), activity1)))
    override val colorStream: InputStream
        get() = decryptStream(openUriStream(activity.work.configUri!!.toUri(), activity1))
    // Each entry is a hex color without alpha; "00" is appended before parsing
    override val regions: List<Int>
        get() = activity.work.operateOrder!!.split(",").map { "${it}00".toInt(16) }
    override val regionColors: Map<Int, Int>
        get() = activity.work.changeColors()
}
