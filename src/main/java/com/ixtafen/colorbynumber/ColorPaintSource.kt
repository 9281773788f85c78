package com.ixtafen.colorbynumber

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import com.alphab.R
import com.ixtafen.nopaint.PageSource
import kotlin.jvm.internal.Ref
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

internal class ColorPaintSource(private val activity: ColorActivity, private val provider: ColorLoadTask, private val palette: Map<Int, Int>, private val paletteRef: Set<Int>) : PageSource {
    override fun openIndexStream(): InputStream {
        return AppUtils2.openUriStream(provider.work.indexUri!!.toUri(), provider.context).decryptStream().toCompatStream()
    }

    override fun getRegions(): List<Int>? {
        val order = provider.work.operateOrder
        // An empty or missing order gives null rather than an empty list.
        return if (TextUtils.isEmpty(order)) {
            null
        } else {
            val segments = order!!.split(",")
            val array = arrayListOf<Int>()
            for (s in segments) {
                // Each segment is hex shifted up one byte: "1A" becomes 0x1A00 = 6656, and an
                // empty segment gives 0.
                array += (s + "00").toInt(16)
            }
            array
        }
    }

    override fun getRegionColors(): Map<Int, Int> {
        return palette
    }

    override fun openColorStream(): InputStream? {
        // Null when the work has no colorUri.
        return if (provider.work.colorUri != null) AppUtils2.openUriStream(provider.work.colorUri!!.toUri(), provider.context) else null
    }

    override fun openCoverStream(): InputStream {
        return AppUtils2.openUriStream(provider.work.artUri!!.toUri(), provider.context)
    }

    override fun openFillStream(): InputStream? {
        return null
    }

    override fun openConfigStream(): InputStream {
        // Below Lollipop the whole file is read into memory and decrypted as bytes; later versions
        // decrypt while streaming.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            AppUtils2.openUriStream(provider.work.configUri!!.toUri(), provider.context).use { it.copyTo(byteArrayOutputStream) }
            return ByteArrayInputStream(byteArrayOutputStream.toByteArray().decrypt())
        } else {
            return AppUtils2.openUriStream(provider.work.configUri!!.toUri(), provider.context).decryptStream()
        }
    }

    override fun isFixMinRadius(): Boolean {
        return provider.work.fixMinRadius
    }

    override fun getPreviewBitmap(): Bitmap {
        val index = AppUtils2.getDefaultPrefs(provider.context).getInt(provider.context.getString(R.string.key_texture_index), 0)
        // Stored index 0 picks drawable texture_1.
        val resId = provider.context.resources.getIdentifier("texture_${index + 1}", "drawable", provider.context.packageName)
        return BitmapFactory.decodeResource(provider.context.resources, resId)
    }

    override fun getDefaultSize(): Int? {
        val maxLength = Math.max(provider.context.resources.displayMetrics.widthPixels, provider.context.resources.displayMetrics.heightPixels)
        // Low memory caps the size at half the longer side, at most 720: 1920 gives 720, 1280
        // gives 640.
        return if (AppUtils2.isLowMemory(activity)) {
            Math.min(720, maxLength / 2)
        } else if (maxLength <= 1024) {
            640
        } else super.getDefaultSize()
    }

    /**
     * Defaults to true when the setting is unset.
     */
    override fun isOutlineFirst() = AppUtils2.getDefaultPrefs(provider.context).getBoolean(provider.context.getString(R.string.key_slide_color), true)

    override fun isFillEnabled() = AppUtils2.getDefaultPrefs(provider.context).getBoolean(provider.context.getString(R.string.key_vibration), true)

    override fun getPageCount(): Int {
        val level = AppUtils2.getDefaultPrefs(provider.context).getInt(provider.context.getString(R.string.key_color_index), 0)
        return Color.parseColor(provider.context.resources.getStringArray(R.array.tintColors)[level])
    }
}
