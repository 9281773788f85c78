// Stand-in for Spectrum's logger (com.facebook.spectrum.logging); it logs nothing.
package com.facebook.spectrum.logging

open class BaseSpectrumLogger
