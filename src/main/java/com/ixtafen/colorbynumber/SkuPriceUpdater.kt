package com.ixtafen.colorbynumber

import android.widget.TextView
import com.android.billingclient.api.SkuDetails

/**
 * sku must be the details JSON; malformed JSON throws JSONException.
 */
class SkuPriceUpdater(private val sku: String, private val priceView: TextView) : () -> Unit {
    override fun invoke() {
        val details = SkuDetails(sku)
        priceView.text = details.price
    }
}
