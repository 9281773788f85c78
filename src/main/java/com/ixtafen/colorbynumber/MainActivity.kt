/*
 * Drives the main screen. onCreate loads the home fragment, wires bottom navigation, starts ad
 * SDKs and restores the gift or limited-offer countdown icon from timestamps in preferences. Each
 * onResume consumes pending flags, may show a rate, no-ads or countdown dialog, and may reselect
 * the current tab. Purchase callbacks add hints or consumed amounts to preferences and the
 * PurchaseStore. Preference keys such as showGiftDate, showLimitDate, showLimitStartCount, buyGift
 * and hints are shared by onCreate, onResume, showCountdownDialog and onPurchasesUpdated, so
 * changing one key's meaning affects all of them.
 */
package com.ixtafen.colorbynumber

import android.content.ComponentCallbacks2
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomNavigationView
import android.support.v7.app.AlertDialog
import android.text.format.DateUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alphab.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.applovin.sdk.AppLovinSdk
import com.ew.sdk.SDKAgent
import com.inapp.nopaint.DeviceUtils
import com.inapp.nopaint.ProductCallback
import java.util.Random

class MainActivity: BillingActivity(), ProductCallback {
    companion object {
        /**
         * Held in the companion, so it is shared by every instance; when true and no interstitial
         * is showing, onResume sets needsReselect.
         */
        private var pendingUpdate: Boolean = false

        fun setPendingUpdate(value: Boolean) {
            pendingUpdate = value
        }
    }

    /**
     * Checked and cleared in onResume, which then applies currentTab to the bottom navigation.
     */
    internal var needsReselect = false
    internal var currentTab = Tab.HOME
    /**
     * Every callback posted to it is removed in onDestroy.
     */
    private val handler = Handler()

    private fun showNoAdsDialog() {
        val content = layoutInflater.inflate(R.layout.dialog_no_ads, null)
        val dialog = AlertDialog.Builder(this, R.style.Dialog)
                .setView(content)
                .create()
        dialog.window.attributes.windowAnimations = R.style.DialogAnimation
        val close = content.findViewById<View>(R.id.close)
        close.setOnClickListener(CloseDialogListener(dialog))
        val action = content.findViewById<TextView>(R.id.action)
        // The price updater runs, wrapped by runSafely, only when a "noads" value is stored;
        // otherwise the action text stays as inflated.
        getAppPrefs(this).getString("noads", null)?.let {
            runSafely(SkuPriceUpdater(it, action))
        }
        action.setOnClickListener(SubscribePopupListener(this, dialog))
        dialog.show()
    }

    /**
     * Chooses between the gift offer (3 days, key showGiftDate) and the limited offer (12 hours,
     * key showLimitDate); onCreate and onResume set it before the countdown dialog is built.
     */
    internal var isGiftMode = true
    internal fun showCountdownDialog() {
        val mainPreference = getAppPrefs(this)
        // gift offer lasts 3 days, limited offer 12 hours
        val date = mainPreference.getLong(if (isGiftMode) "showGiftDate" else "showLimitDate", 0).plus(if (isGiftMode) 259200000L else 43200000L).minus(System.currentTimeMillis())
        // date is the remaining time in ms; a gift stamped 2 days ago leaves 259200000 − 172800000
        // = 86400000 ms. An unset key reads as 0 and makes it negative, which hides the icon and
        // opens no dialog.
        if (date <= 0) {
            val icon = findViewById<ImageView>(R.id.icon)
            icon.visibility = View.GONE
            return
        }
        val content = layoutInflater.inflate(if (isGiftMode) R.layout.dialog_gift else R.layout.dialog_limit, null)
        val dialog = AlertDialog.Builder(this, R.style.RateDialog).setView(content).create()
        val countdown = content.findViewById<CountdownTextView>(R.id.countdown)
        countdown.setCountdownRemind(date)
        countdown.setListener(CountdownFinishListener(this, date, dialog))
        val current = DeviceUtils.getCurrentProgress()
        val target = DeviceUtils.getTargetProgress()
        // The hero view is marked only while progress is below target and DeviceUtils is ready and
        // enabled; it is selected when one more step (five in limited mode) reaches the target,
        // e.g. current 4, target 5 in gift mode gives 4 + 1 >= 5.
        if (current < target && DeviceUtils.isReady() && DeviceUtils.isEnabled()) {
            content.findViewById<View>(R.id.hero).isSelected = current + (if (isGiftMode) 1 else 5) >= target
        }
        content.findViewById<View>(R.id.button).setOnClickListener(FilterDialogClickListener(this, dialog))
        content.findViewById<View>(R.id.close).setOnClickListener(DismissClickListener(dialog))
        dialog.window.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    private fun showRateDialog() {
        val content = layoutInflater.inflate(R.layout.dialog_rate, null)
        val dialog = AlertDialog.Builder(this, R.style.RateDialog)
                .setView(content)
                .setOnCancelListener(RateCancelListener(this))
                .create()
        content.findViewById<View>(R.id.close).setOnClickListener(CancelDialogClickListener(dialog))
        content.findViewById<View>(R.id.action).setOnClickListener(RateMarketClickListener(this, dialog))
        dialog.window.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    override fun onPurchaseProductById(productId: String) {
        val store = PurchaseStore.getInstance(this)
        if (arrayOf<String>().contains(productId)) {
            val checkNotLoggedIn = mapOf("1" to "weekly", "2" to "monthly", "3" to "yearly")
            store.setSubscribed(true)
            store.subscribe(checkNotLoggedIn[productId] ?: error(""))
        } else {
            // Numeric IDs 4 to 9 each add a hint bonus to the stored count (default 3) and pass a
            // value to addConsumed; product 7 adds 80 hints and 30 consumed. Non-numeric IDs
            // change nothing.
            productId.toIntOrNull()?.let key@ { key ->
                (mapOf(4 to 10, 5 to 20, 6 to 10, 7 to 80, 8 to 200, 9 to 500)[key])?.let {
                    val pref = getAppPrefs(this)
                    val hints = pref.getInt("hints", 3)
                    pref.edit { putInt("hints", hints+it) }
                }
                val coins = mapOf("4" to 1, "5" to 5, "6" to 6, "7" to 30, "8" to 68, "9" to 98)
                if (coins.containsKey(productId)) {
                    store.addConsumed(coins[productId]!!)
                }
            }
        }
    }

    override fun onBackPressed() {
        // super is not called, so back presses go to SDKAgent.exit instead of the default
        // handling.
        SDKAgent.exit(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        AppLovinSdk.initializeSdk(this)
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ThemeHomeFragment()).commit()
        val nav = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        nav.setOnNavigationItemSelectedListener(MainNavigationListener(this))
        loadAd(false, true)
        SDKAgent.onLoadAds(this)
        runOnce(this, "policy", false, PolicyDialogAction(this))
        val store = PurchaseStore.getInstance(this)
        val pref = getAppPrefs(this)
        // Only for non-subscribers. A missing firstLaunchTime defaults to Long.MAX_VALUE, which
        // makes the elapsed time negative, so the 30% branch is skipped.
        if (!store.isSubscribed) {
            // more than 2 days since first launch
            if (System.currentTimeMillis() - pref.getLong("firstLaunchTime", Long.MAX_VALUE) > 172800000L
                    && Random().nextDouble() < 0.3
                    && OnlineWorkLoader.hasOnlineData()) {
                OnlineWorkLoader.getNextWorkDelay()
            }
            // The -1 default means the first run always passes the one-day check and stamps
            // lastShowTime.
            val interstitialLastLaunch = pref.getLong("lastShowTime", -1)
            // more than a day since the last show
            if (System.currentTimeMillis() - interstitialLastLaunch > DateUtils.DAY_IN_MILLIS) {
                OnlineWorkLoader.getNextUpdateDelay()
                pref.edit {
                    putLong("lastShowTime", System.currentTimeMillis())
                }
            }
        }
        val store_switch = SDKAgent.getOnlineParam("store_switch")
        // Any non-empty value other than "1" saves hideStore as true; a missing or empty parameter
        // leaves the stored preference unchanged.
        if (!store_switch.isNullOrEmpty()) {
            savePreference(this, "hideStore", "1" != store_switch)
        }
        val showGiftDateTimeMillis = pref.getLong("showGiftDate", 0)
        // A gift that is still inside its 3 days and not bought shows the icon in gift mode,
        // because isGiftMode keeps its default true. Otherwise the limited-offer state is checked
        // instead.
        if (showGiftDateTimeMillis > 0) {
            if (showGiftDateTimeMillis + 259200000L - System.currentTimeMillis() > 0 && !pref.getBoolean("buyGift", false)) {
                val icon = findViewById<ImageView>(R.id.icon)
                icon.visibility = View.VISIBLE
                icon.setOnClickListener(CountdownIconClickListener(this))
            } else {
                val showLimitDateTimeMillis = pref.getLong("showLimitDate", 0)
                // The first pass after the gift ends only records doneCount (default 5) as
                // showLimitStartCount. The limited icon can appear only on a later launch, after
                // showLimitDate has been set.
                if (pref.getInt("showLimitStartCount", 0) == 0) {
                    pref.edit { putInt("showLimitStartCount", pref.getInt("doneCount", 5)) }
                } else if (showLimitDateTimeMillis > 0) {
                    // Within 12 hours, a selected icon marks limited mode. Once expired, the start
                    // count is rebased on doneCount and showLimitDate is cleared.
                    if (showLimitDateTimeMillis + 43200000L - System.currentTimeMillis() > 0) {
                        val icon = findViewById<ImageView>(R.id.icon)
                        icon.isSelected = true
                        icon.visibility = View.VISIBLE
                        isGiftMode = false
                        icon.setOnClickListener(CountdownIconClickListener(this))
                    } else {
                        pref.edit {
                            putInt("showLimitStartCount", pref.getInt("doneCount", 5))
                            putLong("showLimitDate", 0)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        super.onPurchasesUpdated(responseCode, purchases)
        // Only the first purchase is examined. SKU 4 gives 10 hints, SKU 5 gives 20, any other
        // numeric SKU gives 0, and a non-numeric SKU changes nothing.
        if (responseCode == BillingClient.BillingResponse.OK && !purchases.isNullOrEmpty()) {
            purchases[0].sku.toIntOrNull()?.let {
                val add = when (it) {
                    4 -> { 10 }
                    5 -> { 20 }
                    else -> 0
                }
                val pref = getAppPrefs(this)
                pref.edit { putInt("hints", pref.getInt("hints", 3)+add) }
                findViewById<ImageView>(R.id.icon).visibility = View.GONE
                // Any numeric purchase marks the gift bought and hides the icon. A 10-hint buy
                // restarts the limited count at doneCount; a 20-hint buy restarts it one lower
                // (doneCount 7 stores 6). Both clear showLimitDate.
                getAppPrefs(this).edit {
                    putBoolean("buyGift", true)
                    if (add == 10) {
                        putInt("showLimitStartCount", pref.getInt("doneCount", 5))
                        putLong("showLimitDate", 0)
                    } else if (add == 20) {
                        putInt("showLimitStartCount", pref.getInt("doneCount", 5) - 1)
                        putLong("showLimitDate", 0)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This branch excludes the pendingUpdate and no-ads checks on the same resume. The flag
        // and the "rate" preference are saved even when showMarket is not "1" and no dialog
        // appears.
        if (isRateDialogPending()) {
            setRateDialogPending(false)
            savePreference(this, "rate")
            if ("1" == SDKAgent.getOnlineParam("showMarket")) {
                showRateDialog()
            }
        } else {
            if (pendingUpdate && !BaseActivity.isInterstitialShowing()) {
                needsReselect = true
            }
            if (isNoAdsDialogPending()) {
                setNoAdsDialogPending(false)
                savePreference(this, "showBuyNoAds")
                showNoAdsDialog()
            }
        }
        if (needsReselect) {
            needsReselect = false
            val nav = findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            nav.selectedItemId = currentTab.id
        }
        // Each pending offer gets its start time stamped now, which opens its 3-day or 12-hour
        // window. isGiftMode is set before showCountdownDialog so it reads the matching key, and
        // both flags are cleared afterwards. When both offers are pending, the dialog uses gift
        // mode while the icon is drawn selected.
        if (isGiftOfferPending() || isLimitOfferPending()) {
            val view = findViewById<ImageView>(R.id.icon)
            view.isSelected = isLimitOfferPending()
            view.visibility = View.VISIBLE
            view.setOnClickListener(CountdownIconClickListener(this))
            findViewById<ImageView>(R.id.icon).isSelected = isLimitOfferPending()
            val icon = findViewById<ImageView>(R.id.icon)
            icon.visibility = View.VISIBLE
            getAppPrefs(this).edit {
                if (isGiftOfferPending()) {
                    putLong("showGiftDate", System.currentTimeMillis())
                }
                if (isLimitOfferPending()) {
                    putLong("showLimitDate", System.currentTimeMillis())
                }
            }
            isGiftMode = isGiftOfferPending()
            showCountdownDialog()
            setGiftOfferPending(false)
            setLimitOfferPending(false)
        } else if (isBackInterstitialPending()) {
            setBackInterstitialPending(false)
            logWarning("iv:back")
        }
        // Tips are disabled before SubscribeActivity starts, so later resumes skip this even while
        // pay_estimate stays "1".
        if (!isPremium() && isTipsEnabled()) {
            if ("1" == SDKAgent.getOnlineParam("pay_estimate")) {
                setTipsEnabled(false)
                SubscribeActivity.start(this)
            }
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Loading of the next online work is triggered only when the UI becomes hidden.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            OnlineWorkLoader.getInstance(this).loadNext()
        }
    }

    /**
     * Maps each tab to its bottom-navigation item id, which onResume uses to reselect currentTab.
     */
    enum class Tab(val id: Int) {
        HOME(R.id.home),
        GALLEY(R.id.gallery),
        SETTING(R.id.setting)
    }
}
