/*
 * Abstract callbacks for ad outcomes: load success, no fill, error with message and exception, and
 * reward, each given a possibly null ad.
 */
package com.ew.sdk

import com.ew.sdk.ads.model.AdBase

abstract class AdListener {
    abstract fun onAdLoadSucceeded(ad: AdBase?)

    abstract fun onAdNoFound(ad: AdBase?)

    abstract fun onAdError(ad: AdBase?, msg: String?, exception: Exception?)

    abstract fun onRewarded(ad: AdBase?)
}
