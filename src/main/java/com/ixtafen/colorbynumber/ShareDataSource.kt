/*
 * Feeds the drawing engine's resource streams for the work held by one share activity and opens
 * each URI with the second activity as context. The index and config streams are decrypted, the
 * index stream is also wrapped by toCompatStream, and the color stream is optional. Cell ids and
 * the color remap table are derived from fields on the same work.
 */
package com.ixtafen.colorbynumber

import com.ixtafen.colorbynumber.data.changeColors
import com.ixtafen.nopaint.ResourceStreams
import java.io.InputStream

internal class ShareDataSource(private val activity: ShareActivity, private val altActivity: ShareActivity,
                      private val size: Int) : ResourceStreams {

    override fun openIndexStream(): InputStream {
        // The !! throws when the work has no index URI; the art and config URIs below behave the
        // same way.
        val uri = activity.work.indexUri!!
        return uri.toUri().openUriStream(altActivity).decryptStream().toCompatStream()
    }

    override fun openSvgStream(): InputStream {
        val uri = activity.work.artUri!!
        return uri.toUri().openUriStream(altActivity)
    }

    override fun openCsvStream(): InputStream {
        val uri = activity.work.configUri!!
        return uri.toUri().openUriStream(altActivity).decryptStream()
    }

    override fun isCompact(): Boolean {
        return activity.work.fixMinRadius
    }

    override fun openColorStream(): InputStream? {
        val uri = activity.work.colorUri
        // Gives null when the work has no color URI.
        return uri?.let { uri.toUri().openUriStream(altActivity) }
    }

    override fun getCellIds(): List<Int> {
        // Each comma-separated hex entry gets two zero digits appended before parsing, so "1a"
        // becomes 0x1a00, which is 6656.
        return activity.work.operateOrder!!.split(",").map { (it + "00").toInt(16) }
    }

    override fun getRemapTable(): Map<Int, Int> = activity.work.changeColors()

    override fun getSize(): Int {
        return size
    }
}
