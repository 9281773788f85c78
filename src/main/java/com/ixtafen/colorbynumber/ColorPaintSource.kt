/*
 * Serves one loaded work to the paint engine as a PageSource. The index and config streams come
 * decrypted from the work's URIs, and the cover and color streams come as stored. Region order,
 * region colors and the fixed-radius setting come from the work and the constructor. Texture,
 * tint, default size and the two switches come from screen size and default preferences, and no
 * fill stream is ever given.
 */
package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import com.alphab.R
import com.ixtafen.nopaint.PageSource
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class ColorPaintSource(private val activity: ColorActivity, private val loadTask: ColorLoadTask, private val changeColors: Map<Int, Int>, private val doneColors: Set<Int>) : PageSource {
    override fun openIndexStream(): InputStream {
        return AppUtils.openUriStream(loadTask.work.indexUri!!.toUri(), loadTask.context).decryptStream().toCompatStream()
    }

    override fun getRegions(): List<Int>? {
        val order = loadTask.work.operateOrder
        // An empty or null order gives null. Each comma-separated segment is read as hex with "00"
        // appended, so "1a" becomes 0x1a00 = 6656, and a segment that is not hex throws
        // NumberFormatException.
        return if (TextUtils.isEmpty(order)) {
            null
        } else {
            val segments = order!!.split(",")
            val array = arrayListOf<Int>()
            for (s in segments) {
                array += (s + "00").toInt(16)
            }
            array
        }
    }

    override fun getRegionColors(): Map<Int, Int> {
        return changeColors
    }

    override fun openColorStream(): InputStream? {
        return if (loadTask.work.colorUri != null) AppUtils.openUriStream(loadTask.work.colorUri!!.toUri(), loadTask.context) else null
    }

    override fun openCoverStream(): InputStream {
        return AppUtils.openUriStream(loadTask.work.artUri!!.toUri(), loadTask.context)
    }

    override fun openFillStream(): InputStream? {
        return null
    }

    override fun openConfigStream(): InputStream {
        // Below Lollipop the whole config is read into memory and decrypted as one byte array, and
        // use closes the source stream. Newer versions decrypt while streaming.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            AppUtils.openUriStream(loadTask.work.configUri!!.toUri(), loadTask.context).use { it.copyTo(byteArrayOutputStream) }
            return ByteArrayInputStream(byteArrayOutputStream.toByteArray().decrypt())
        } else {
            return AppUtils.openUriStream(loadTask.work.configUri!!.toUri(), loadTask.context).decryptStream()
        }
    }

    override fun isFixMinRadius(): Boolean {
        return loadTask.work.fixMinRadius
    }

    override fun getTexture(): Bitmap {
        // The stored index is zero-based and the drawables are one-based, so index 0 loads
        // texture_1.
        val index = AppUtils.getDefaultPrefs(loadTask.context).getInt(loadTask.context.getString(R.string.key_texture_index), 0)
        val resId = loadTask.context.resources.getIdentifier("texture_${index + 1}", "drawable", loadTask.context.packageName)
        return BitmapFactory.decodeResource(loadTask.context.resources, resId)
    }

    override fun getDefaultSize(): Int? {
        val maxLength = Math.max(loadTask.context.resources.displayMetrics.widthPixels, loadTask.context.resources.displayMetrics.heightPixels)
        // Works from the longer screen side. With low memory, 1920 gives min(720, 960) = 720 and
        // 1280 gives 640. Otherwise a side up to 1024 gives 640, and larger screens use the
        // PageSource default.
        return if (AppUtils.isLowMemory(activity)) {
            Math.min(720, maxLength / 2)
        } else if (maxLength <= 1024) {
            640
        } else super.getDefaultSize()
    }

    /**
     * Both switches default to true until the user stores a value.
     */
    override fun isSlideColor() = AppUtils.getDefaultPrefs(loadTask.context).getBoolean(loadTask.context.getString(R.string.key_slide_color), true)

    override fun isVibration() = AppUtils.getDefaultPrefs(loadTask.context).getBoolean(loadTask.context.getString(R.string.key_vibration), true)

    override fun getTextureColor(): Int {
        val level = AppUtils.getDefaultPrefs(loadTask.context).getInt(loadTask.context.getString(R.string.key_color_index), 0)
        // The stored level indexes the tintColors string array directly, so it must lie within
        // that array, and each entry must be a string that Color.parseColor accepts.
        return Color.parseColor(loadTask.context.resources.getStringArray(R.array.tintColors)[level])
    }
}
