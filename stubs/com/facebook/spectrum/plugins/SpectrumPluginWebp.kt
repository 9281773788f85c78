// Stand-in for Spectrum's WebP plugin (com.facebook.spectrum.plugins); BitmapFactory reads WebP.
package com.facebook.spectrum.plugins

class SpectrumPluginWebp private constructor() {
    companion object {
        fun get() = SpectrumPluginWebp()
    }
}
