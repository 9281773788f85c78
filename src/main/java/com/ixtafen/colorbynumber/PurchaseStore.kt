/*
 * Keeps premium state in private shared preferences, with every key and string value Base64
 * encoded, and counts a user as premium when either the ad-free or the subscribed flag is set. A
 * single lazily created instance reads both flags once when it is built. After that, setAdFree and
 * setSubscribed change memory and preferences only when the value really differs. Purchases go
 * through addConsumed, which keeps a running total and switches ad-free on once the total reaches
 * DeviceUtils.noAdThreshold(). subscribe also records the sku with a start time, and expiryDate
 * reads that record.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.util.Base64
import java.util.Calendar
import java.util.Date

class PurchaseStore private constructor(context: Context) {
    companion object {
        private var instance: PurchaseStore? = null

        /**
         * The context of the first call builds the instance; contexts passed on later calls are
         * ignored.
         */
        fun getInstance(context: Context): PurchaseStore {
            if (instance == null) {
                instance = PurchaseStore(context)
            }
            return instance!!
        }
    }

    private val prefs = context.getSharedPreferences(".a", Context.MODE_PRIVATE)
    /**
     * The default is the encoded text of false, so a missing key reads as not subscribed.
     */
    private var subscribed: Boolean = decode(prefs.getString(encode("sub"), encode(false.toString()))).toBoolean()
    /**
     * A stored subscription makes the in-memory ad-free flag true without reading or writing the
     * noAd key.
     */
    private var adFree = if (subscribed) {
        true
    } else {
        val decode = decode(prefs.getString(encode("noAd"), encode(false.toString())))
        logDebug("noAd $decode")
        decode.toBoolean()
    }
    val isPremium: Boolean get() = adFree || subscribed

    // Keys and values are stored Base64-encoded
    private fun decode(str: String?): String = String(Base64.decode(str, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP))

    private fun encode(str: String): String = Base64.encodeToString(str.toByteArray(), Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)

    /**
     * Has no in-memory copy; every read and write goes straight to preferences.
     */
    private var consumed: Int
        get() = prefs.getInt(encode("consume"), 0)
        private set(value) {
            prefs.edit().putInt(encode("consume"), value).apply()
        }

    fun addConsumed(value: Int) {
        // For example, a stored 50 plus 28 from a weekly subscription gives 78, and that total is
        // compared with the threshold.
        val total = consumed + value
        consumed = total
        if (total >= com.inapp.nopaint.DeviceUtils.noAdThreshold()) {
            setAdFree(true)
        }
    }

    fun subscribe(sku: String) {
        val serverTime = OnlineWorkLoader.getServerNow()
        // Uses the device clock when the server time is zero or negative.
        val time = if (serverTime > 0) serverTime else System.currentTimeMillis()
        prefs.edit().putString(encode("subscribeItem"), encode("$sku:$time")).apply()
        // Any other sku is still recorded with its time but adds nothing to the consumed total.
        when (sku) {
            "weekly" -> addConsumed(28)
            "monthly" -> addConsumed(80)
            "yearly" -> addConsumed(338)
        }
    }

    fun setAdFree(value: Boolean) {
        if (adFree != value) {
            adFree = value
            prefs.edit().putString(encode("noAd"), encode(value.toString())).apply()
        }
    }

    val expiryDate: Date get() {
        // With no stored item, the current moment is returned in place of an expiry.
        val item = subscribeItem.let { if (it.isEmpty()) return Date() else it }
        val split = item.split(":")
        val calendar = Calendar.getInstance()
        // The record has the form sku:time, so index 1 is the start time in milliseconds.
        calendar.timeInMillis = split[1].toLong()
        // Matching is by substring, so weekly, monthly and yearly each add one period. For
        // example, weekly started at time T expires at T plus one week; any other sku keeps the
        // start time.
        if (split[0].contains("week")) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1)
        } else if (split[0].contains("month")) {
            calendar.add(Calendar.MONTH, 1)
        } else if (split[0].contains("year")) {
            calendar.add(Calendar.YEAR, 1)
        }
        return calendar.time
    }

    fun setSubscribed(value: Boolean) {
        if (subscribed != value) {
            subscribed = value
            prefs.edit().putString(encode("sub"), encode(value.toString())).apply()
        }
    }

    val subscribeItem: String get() = decode(prefs.getString(encode("subscribeItem"), ""))

    val isSubscribed: Boolean get() = subscribed
}
