/*
 * Helpers for linear range mapping, bitmap decoding (through Spectrum on older platforms), parsing
 * a comma-separated color table, and vibration or code calls that print failures instead of
 * throwing them.
 */
package com.ixtafen.nopaint

import android.Manifest.permission
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.annotation.RequiresPermission
import com.facebook.spectrum.BitmapTarget
import com.facebook.spectrum.EncodedImageSource
import com.facebook.spectrum.Spectrum
import com.facebook.spectrum.SpectrumSoLoader
import com.facebook.spectrum.logging.BaseSpectrumLogger
import com.facebook.spectrum.options.DecodeOptions
import com.facebook.spectrum.plugins.SpectrumPluginWebp
import java.io.InputStream

/**
 * Maps value linearly from start1..end1 onto start2..end2 with no clamping, e.g. lerp(5, 0, 10,
 * 100, 200) = 150.
 */
fun lerp(value: Float, start1: Float, end1: Float, start2: Float, end2: Float): Float {
    return start2 + (value - start1) / (end1 - start1) * (end2 - start2)
}

/**
 * Set after the first native load so later Spectrum decodes skip SpectrumSoLoader.init.
 */
private var soLoaded: Boolean = false
@Suppress("DEPRECATION", "ConstantConditionIf")
fun decodeBitmap(context: Context, inputStream: InputStream, options: BitmapFactory.Options? = null): Bitmap =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // A null bitmap from either branch throws at the trailing !!.
            BitmapFactory.decodeStream(inputStream, null, options)
        } else {
            // Older platforms decode through Spectrum, whose native libraries are loaded once
            if (!soLoaded) {
                SpectrumSoLoader.init(context.applicationContext)
                soLoaded = true
            }
            val logger = BaseSpectrumLogger()
            val spectrum = Spectrum.make(logger, SpectrumPluginWebp.get())
            val bitmapTarget = BitmapTarget()
            val decodeOptions = DecodeOptions.Builder().build()
            spectrum.decode(EncodedImageSource.from(inputStream), bitmapTarget, decodeOptions, context)
            bitmapTarget.bitmap
        }!!

/**
 * The first line is a header whose seventh field sets the area threshold unless firstOnly is true,
 * which keeps 4. A later line whose fifth field exceeds the threshold maps its first hex field
 * shifted left 8 bits (e.g. "12ab" becomes 0x12ab00) to its opaque second field, swapped for
 * baseMap's entry if any. Other lines add that key to the set.
 */
inline fun parseColorMap(configStream: InputStream, baseMap: Map<Int, Int>?, firstOnly: Boolean):
        Pair<Map<Int, Int>, Set<Int>> {
    val map = mutableMapOf<Int, Int>()
    val base = baseMap ?: mapOf()
    val set = mutableSetOf<Int>()
    configStream.use {
        var minArea = 4f
        var isFirst = true
        it.bufferedReader().lineSequence().forEach { line ->
            val args = line.split(",")
            if (isFirst) {
                if (!firstOnly) {
                    minArea = if (args.size > 6) {
                        args[6].toFloat()
                    } else {
                        4f
                    }
                }
                isFirst = false
            } else {
                if (args[4].toFloat() > minArea) {
                    map[(args[0] + "00").toInt(16)] = (args[1].toInt(16) or 0xff000000.toInt())
                            .let { base[it] ?: it }
                } else {
                    set += (args[0] + "00").toInt(16)
                }
            }
        }
    }
    return map to set
}

inline fun logDebug(msg: String) {
}

@RequiresPermission(permission.VIBRATE)
fun Vibrator.vibrateCompat(millis: Long) {
    try {
        // Android 8.0 and later take a one-shot VibrationEffect; older releases use the
        // millisecond overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrate(millis)
        }
    } catch (e: SecurityException) {
        e.printStackTrace()
    }
}

inline fun runSafely(run: () -> Unit) {
    // Catches every Throwable, Errors included, prints it, and returns normally.
    try {
        run()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
