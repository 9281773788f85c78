// Stand-in for Spectrum's decode options (com.facebook.spectrum.options): the defaults only.
package com.facebook.spectrum.options

class DecodeOptions private constructor() {
    class Builder {
        fun build() = DecodeOptions()
    }
}
