/*
 * Supplies the renderer's PaintSource inputs from one work: a fix-radius flag, the preview, index,
 * config and cover streams, the region order and the region colors. Each stream is opened from a
 * URI string stored on the work. The index and config streams pass through decryptStream, and the
 * index stream is then wrapped by toCompatStream. Only the preview may be absent. The other URI
 * getters use !! and throw when their field is null.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.changeColors
import com.ixtafen.nopaint.PaintSource
import java.io.InputStream

/**
 * Reads everything from activity.work. The streams are opened through context.
 */
internal class ShareImageSource(private val activity: ShareActivity, private val context: ShareActivity) : PaintSource {
    override fun isFixMinRadius(): Boolean = activity.work.fixMinRadius
    override fun openPreviewStream(): InputStream? = if (activity.work.colorUri != null) {
            openUriStream(activity.work.colorUri!!.toUri(), context)
        } else null
    /**
     * decryptStream wraps the raw URI stream first, and toCompatStream wraps the decrypted result.
     */
    override fun openIndexStream(): InputStream = toCompatStream(decryptStream(openUriStream(activity.work.indexUri!!.toUri(), context)))
    override fun openConfigStream(): InputStream = decryptStream(openUriStream(activity.work.configUri!!.toUri(), context))
    // Each entry is a hex color without alpha; "00" is appended before parsing
    override fun getRegions(): List<Int> = activity.work.operateOrder!!.split(",").map { "${it}00".toInt(16) }
    /**
     * Region colors come from the changeColors extension on the work.
     */
    override fun getRegionColors(): Map<Int, Int> = activity.work.changeColors()
    override fun openCoverStream(): InputStream = openUriStream(activity.work.artUri!!.toUri(), context)
}
