package com.inapp.nopaint

object DeviceUtils {
    /**
     * The subscription value consumed (28 a week, 80 a month, 338 a year) at which ads go for good.
     */
    fun noAdThreshold() = 300
}
