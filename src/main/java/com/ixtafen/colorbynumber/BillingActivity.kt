/*
 * Base activity that connects to the Play Billing client, starts no-ads and subscription purchase
 * flows, and turns purchase results into PurchaseStore state, preferences and Adjust events. The
 * activity is both the purchase listener and the connection listener. onBillingSetupFinished sets
 * billingReady, which both launch methods check before launchBillingFlow and onDestroy checks
 * before endConnection. The launch methods set inAppPurchase and pendingPurchase, which tell
 * onPurchasesUpdated which branch to take and whether to track the result.
 */
package com.ixtafen.colorbynumber

import android.os.Bundle
import android.widget.Toast
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alphab.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * When autoConnect is false, onCreate skips connectBilling, so billingClient stays uninitialized
 * and billingReady stays false; the launch methods then only show the not-available toast.
 */
abstract class BillingActivity(private val autoConnect: Boolean = true) : BaseActivity(),
        PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * True only after setup answered OK; cleared again on disconnect.
     */
    private var billingReady = false
    private lateinit var billingClient: BillingClient
    /**
     * Selects the branch of onPurchasesUpdated: the in-app branch handles noads and callbacks, the
     * other handles subscriptions.
     */
    private var inAppPurchase: Boolean = false
    /**
     * Set by both launch methods; results that arrive before any launch from this activity are
     * never tracked.
     */
    private var pendingPurchase: Boolean = false
    private var purchaseCallback: (() -> Unit)? = null
    protected val monthlySku: String = ""
    protected val yearlySku: String = ""
    protected val lifetimeSku: String = ""
    /**
     * Read only by trackPurchaseEvent to pick the extra event sent with a monthly purchase;
     * noAdsSource plays the same part for noads.
     */
    protected var source = SubscribeActivity.SubscribeRef.NONE
    private var noAdsSource = SubscribeActivity.SubscribeRef.NONE

    protected val isBillingReady: Boolean
        get() = billingReady

    fun launchBuyNoAd(ref: SubscribeActivity.SubscribeRef = SubscribeActivity.SubscribeRef.NONE, callback: (() -> Unit)? = null) {
        if (billingReady) {
            noAdsSource = ref
            purchaseCallback = callback
            inAppPurchase = true
            pendingPurchase = true
            // The outcome does not return here; it arrives later through onPurchasesUpdated.
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku("noads").setType(BillingClient.SkuType.INAPP).build())
        } else {
            Toast.makeText(this, R.string.not_available, Toast.LENGTH_SHORT).show()
        }
    }

    internal fun launchSubscription(sku: String) {
        if (billingReady) {
            inAppPurchase = false
            // A sku outside the three sku fields is handled by the in-app branch, though the flow
            // below still uses SkuType.SUBS.
            inAppPurchase = !arrayOf(monthlySku, yearlySku, lifetimeSku).contains(sku)
            pendingPurchase = true
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.SUBS).build())
        } else {
            Toast.makeText(this, R.string.not_available, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends one Adjust event picked by the first matching branch; monthly and noads can first send
     * an extra event for POPUP or TOP_BANNER sources, and an unmatched sku is sent as its own
     * event token.
     */
    private fun trackPurchaseEvent(sku: String) {
        val event = when (sku) {
            monthlySku -> {
                if (source == SubscribeActivity.SubscribeRef.POPUP) {
                    Adjust.trackEvent(AdjustEvent(""))
                } else if (source == SubscribeActivity.SubscribeRef.TOP_BANNER) {
                    Adjust.trackEvent(AdjustEvent("utmmup"))
                }
                AdjustEvent("vadier")
            }
            yearlySku -> {
                AdjustEvent("")
            }
            lifetimeSku -> {
                AdjustEvent("")
            }
            "noads" -> {
                if (noAdsSource == SubscribeActivity.SubscribeRef.POPUP) {
                    Adjust.trackEvent(AdjustEvent(""))
                } else if(noAdsSource == SubscribeActivity.SubscribeRef.TOP_BANNER) {
                    Adjust.trackEvent(AdjustEvent(""))
                }
                AdjustEvent("")
            }
            "yearly2" -> {
                AdjustEvent("")
            }
            else -> {
                AdjustEvent(sku)
            }
        }
        Adjust.trackEvent(event)
    }

    private fun connectBilling() {
        billingClient = BillingClient.newBuilder(this).setListener(this).build()
        billingClient.startConnection(this)
    }

    /**
     * Only clears the flag; nothing here reconnects, so launches show the toast until
     * connectBilling runs again.
     */
    override fun onBillingServiceDisconnected() {
        billingReady = false
        logError("onBillingServiceDisconnected")
    }

    override fun onBillingSetupFinished(responseCode: Int) {
        billingReady = responseCode == BillingClient.BillingResponse.OK
        logDebug("onBillingSetupFinished: ${if (billingReady) "" else "failed $responseCode"}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (autoConnect) {
            connectBilling()
        }
    }

    override fun onDestroy() {
        // Skipped when setup never succeeded, which also covers autoConnect false, where
        // billingClient was never assigned.
        if (billingReady) {
            billingClient.endConnection()
        }
        super.onDestroy()
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        val purchaseString = purchases?.takeIf { it.isNotEmpty() }?.joinToString() ?: "no purchase"
        logDebug("onPurchasesUpdated ${if (inAppPurchase) "inapp" else "subs"}, responseCode:$responseCode, $purchaseString")
        // Codes other than OK and ITEM_ALREADY_OWNED, such as a user cancel, change nothing beyond
        // the log line.
        if (responseCode == BillingClient.BillingResponse.OK) {
            // Handle the result of a purchase
            if (inAppPurchase) {
                // The loop keeps the last sku seen unless it meets noads, which stops it. Example:
                // [a, noads, b] gives hasNoAd true and sku noads; [a, b] gives false and b.
                var hasNoAd = false
                var sku: String? = null
                if (purchases != null) {
                    for (purchase in purchases) {
                        sku = purchase.sku
                        if ("noads" == purchase.sku) {
                            hasNoAd = true
                            break
                        }
                    }
                }

                if (pendingPurchase && hasNoAd) {
                    trackPurchaseEvent("noads")
                }

                sku?.takeIf { it.isNotEmpty() }?.let {
                    trackPurchaseEvent(it)
                    // Unlike the noads event above, tracking here ignores pendingPurchase. The map
                    // gives addConsumed a count: sku 7 adds 30, sku 9 adds 98; other skus add
                    // nothing.
                    val skuMap = mapOf(Pair("4", 1), Pair("5", 5), Pair("6", 6),
                            Pair("7", 30), Pair("8", 68), Pair("9", 98))
                    skuMap[it]?.let {
                        PurchaseStore.getInstance(this@BillingActivity).addConsumed(it)
                    }
                }
                // With a launchBuyNoAd callback, ad-free is set true whatever was bought; without
                // one, ad-free follows hasNoAd and can be cleared.
                purchaseCallback?.run {
                    PurchaseStore.getInstance(this@BillingActivity).setAdFree(true)
                    invoke()
                } ?: let {
                    PurchaseStore.getInstance(this@BillingActivity).setAdFree(hasNoAd)
                }
                logDebug("onPurchasesUpdated hasNoAd $hasNoAd")
            } else {
                var refreshSetting = false
                purchases?.forEach {
                    when {
                        it.sku.contains("") -> {
                            refreshSetting = true
                            PurchaseStore.getInstance(this@BillingActivity).subscribe(it.sku)
                        }
                        "noads" == it.sku -> PurchaseStore.getInstance(this@BillingActivity).setAdFree(true)
                    }
                }
                if (refreshSetting) {
                    setMuted(true)
                    setHomeRebuildPending(true)
                    getAppPrefs(this@BillingActivity).edit {
                        putBoolean("hasTrial", true)
                    }
                }

                // isSubscribed must be read before setSubscribed below overwrites it; a store that
                // was subscribed, with no subscription in this update, resets export size to 1024
                // and the remove-watermark, sound and texture settings.
                if (PurchaseStore.getInstance(this@BillingActivity).isSubscribed && !refreshSetting) {
                    getDefaultPrefs(this@BillingActivity).edit {
                        putInt(getString(R.string.key_export_size), 1024)
                        putBoolean(getString(R.string.key_remove_watermark), false)
                        putInt(getString(R.string.key_sound_index), 0)
                        putInt(getString(R.string.key_texture_index), 0)
                    }
                }
                // An OK update with no matching purchase leaves the store unsubscribed.
                PurchaseStore.getInstance(this@BillingActivity).setSubscribed(refreshSetting)

                // refreshSetting is only set inside the forEach, so purchases is non-null and
                // non-empty here.
                if (pendingPurchase && refreshSetting) {
                    trackPurchaseEvent(purchases!![0].sku)
                    if (this !is MainActivity) {
                        finish()
                    }
                }
            }
        } else if (responseCode == BillingClient.BillingResponse.ITEM_ALREADY_OWNED) {
            // Already-owned results mark subscriptions without tracking; in the in-app branch the
            // callback still runs with ad-free set true.
            purchases?.forEach {
                if (it.sku.contains("")) {
                    PurchaseStore.getInstance(this@BillingActivity).setSubscribed(true)
                    PurchaseStore.getInstance(this@BillingActivity).subscribe(it.sku)
                }
            }
            if (inAppPurchase) {
                purchaseCallback?.run {
                    PurchaseStore.getInstance(this@BillingActivity).setAdFree(true)
                    invoke()
                }
            }
        }
    }

    companion object
}
