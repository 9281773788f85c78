// Stand-in for Facebook's Spectrum image library (com.facebook.spectrum), which no registry serves.
// The project decodes through it only below API 17; here decoding hands on to BitmapFactory.
package com.facebook.spectrum

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.facebook.spectrum.logging.BaseSpectrumLogger
import com.facebook.spectrum.options.DecodeOptions
import com.facebook.spectrum.plugins.SpectrumPluginWebp
import java.io.InputStream

class Spectrum private constructor() {
    @Suppress("UNUSED_PARAMETER")
    fun decode(source: EncodedImageSource, target: BitmapTarget, options: DecodeOptions, callerContext: Any?) {
        // Options are ignored; unreadable data leaves bitmap null, where Spectrum throws.
        target.bitmap = BitmapFactory.decodeStream(source.stream)
    }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun make(logger: BaseSpectrumLogger, vararg plugins: SpectrumPluginWebp) = Spectrum()
    }
}

object SpectrumSoLoader {
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context) {
    }
}

class BitmapTarget {
    var bitmap: Bitmap? = null
}

class EncodedImageSource private constructor(val stream: InputStream) {
    companion object {
        fun from(stream: InputStream) = EncodedImageSource(stream)
    }
}
