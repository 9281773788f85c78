/*
 * Supplies the no-paint renderer with everything it reads from host.activity.work: watermark
 * animation frames, the index, art and config streams, optional color data, cell ids, the color
 * remap table and a watermark overlay. The index and config streams pass through
 * AppUtils.decryptStream, and the index stream also through toCompatStream; the art and color
 * streams are opened as stored. Each getter that dereferences indexUri, artUri, configUri or
 * operateOrder uses !!, so it throws when that field is null.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import com.alphab.R
import com.ixtafen.colorbynumber.data.changeColors
import com.ixtafen.nopaint.FrameResourceProvider
import java.io.InputStream
import java.util.ArrayList

internal class NoPaintResourceProvider(private val host: ShareExportAction, private val context: Context) : FrameResourceProvider {
    override fun getFrame(index: Int): Bitmap {
        val resources = host.activity.resources
        // Frame names are zero-padded to two digits, so index 7 looks up nopaint_watermark_07;
        // getFrameCount reports 75 frames.
        val id = resources.getIdentifier(String.format("nopaint_watermark_%02d", index), "drawable", host.activity.packageName)
        return BitmapFactory.decodeResource(host.activity.resources, id)
    }

    override fun getFrameCount(): Int = 75

    override fun openIndexStream(): InputStream {
            val uri = AppUtils.toUri(host.activity.work.indexUri!!)
            return AppUtils.toCompatStream(AppUtils.decryptStream(AppUtils.openUriStream(uri, context)))
        }

    override fun openSvgStream(): InputStream {
            val uri = AppUtils.toUri(host.activity.work.artUri!!)
            return AppUtils.openUriStream(uri, context)
        }

    override fun openCsvStream(): InputStream {
            val uri = AppUtils.toUri(host.activity.work.configUri!!)
            return AppUtils.decryptStream(AppUtils.openUriStream(uri, context))
        }

    override fun isCompact(): Boolean = host.activity.work.fixMinRadius

    override fun openColorStream(): InputStream? {
            var stream: InputStream? = null
            // A missing colorUri yields null rather than throwing, unlike the other stream
            // getters.
            if (host.activity.work.colorUri != null) {
                val uri = AppUtils.toUri(host.activity.work.colorUri!!)
                stream = AppUtils.openUriStream(uri, context)
            }
            return stream
        }

    override fun getCellIds(): List<Int> {
            val list = ArrayList<Int>()
            // Each comma-separated entry is read as hex with two zero digits appended, which
            // shifts it left by eight bits: "1a" becomes "1a00", which is 6656. An empty
            // operateOrder gives a single entry, "00", which parses to 0, and a non-hex entry
            // throws NumberFormatException.
            val instructions = host.activity.work.operateOrder!!.split(",")
            for (instruction in instructions) {
                list.add((instruction + "00").toInt(16))
            }
            return list
        }

    override fun getRemapTable(): Map<Int, Int> = host.activity.work.changeColors()

    override fun getOverlayBitmap(): Bitmap? {
            // When the remove-watermark preference is true, no bitmap is decoded and the method
            // returns null.
            var overlay: Bitmap? = if (AppUtils.getDefaultPrefs(context).getBoolean(host.activity.getString(R.string.key_remove_watermark), false)) {
                null
            } else {
                val options = BitmapFactory.Options()
                // Mutable decoding is needed because the bitmap may be erased and drawn into
                // through a Canvas below.
                options.inMutable = true
                BitmapFactory.decodeResource(host.activity.resources, R.drawable.share_img_watermark_small, options)
            }
            if (overlay != null) {
                var customText: String? = null
                // Custom text is read only for subscribers; otherwise the stock watermark image is
                // returned unchanged.
                if (PurchaseStore.getInstance(context).isSubscribed) {
                    customText = AppUtils.getAppPrefs(context).getString(host.activity.getString(R.string.key_custom_text), null)
                }
                if (customText != null) {
                    // The stock image is cleared first, so only the custom background and text
                    // remain in the overlay.
                    overlay.eraseColor(Color.TRANSPARENT)
                    val canvas = Canvas(overlay)
                    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    textPaint.color = Color.BLACK
                    textPaint.textAlign = Paint.Align.CENTER
                    textPaint.textSize = 16F
                    val drawable = ContextCompat.getDrawable(context, R.drawable.bg_setting_custom_text)!!
                    drawable.setBounds(0, 0, overlay.width, overlay.height)
                    drawable.draw(canvas)
                    // The text is centred horizontally, with its baseline at height / 1.6, for
                    // example 50 px on an 80 px overlay.
                    canvas.drawText(customText, overlay.width / 2F, overlay.height / 1.6F, textPaint)
                    canvas.setBitmap(null)
                }
            }
            return overlay
        }
}
