/*
 * Runs the subscription screen: a companion launcher checks a remote flag before opening it, then
 * onCreate reads the style flag and referral, builds groups of views that highlight together,
 * preselects a SKU and fills prices from cached SKU details. In the new style, option taps only
 * record selectedSku and move the highlight through selectGroup, and the ok button starts the
 * purchase. In the old style, each option tap launches its subscription at once. onDestroy stops
 * any animated backgrounds on trial and ok.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewAnimator

import com.alphab.R
import com.android.billingclient.api.SkuDetails
import com.ew.sdk.SDKAgent

class SubscribeActivity : BillingActivity() {
    /**
     * Referral tag that the launcher passes as EXTRA_REF and onCreate reads back into source.
     */
    enum class SubscribeRef {
        NONE, POPUP, TOP_BANNER
    }
    private var hasTrial = false

    companion object SubscribeLauncher {
        /**
         * Opens the screen only when the online param pay_estimate is exactly "1"; otherwise it
         * shows a short toast and returns without starting anything.
         */
        fun start(context: Context, trialOnly: Boolean = false, ref: SubscribeRef = SubscribeRef.NONE) {
            if ("1" != SDKAgent.getOnlineParam("pay_estimate")) {
                Toast.makeText(context, "该计费暂不可用", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(context, SubscribeActivity::class.java)

            // trialOnly is sent only as the intent action; when it is false, no action is set.
            if (trialOnly) {
                intent.action = "ACTION_TRIAL_ONLY"
            }
            // An enum is Serializable, so onCreate can read it back with getSerializableExtra.
            intent.putExtra("EXTRA_REF", ref)
            context.startActivity(intent)
        }
    }

    /**
     * Set from the remote subscribe_style param; "2" turns on select-then-confirm mode, and any
     * other value or none keeps tap-to-buy mode.
     */
    private var useNewStyle = false

    /**
     * Outer index is the group number that selectGroup reads from each view's tag; each inner
     * array holds the views highlighted together.
     */
    private lateinit var groups: Array<Array<View>>
    /**
     * Starts at 1 to match the group highlighted in onCreate, so the first selectGroup call
     * deselects the right views.
     */
    private var selectedGroup = 1


    private var selectedSku = monthlySku

    /**
     * With useNewStyle, month, year and trial taps only set selectedSku and move the highlight;
     * without it, the same taps launch that SKU's purchase at once.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The toast reflects only the current premium flag in PurchaseStore; nothing is
            // queried from billing here.
            R.id.restore -> Toast.makeText(this, if (PurchaseStore.getInstance(this).isPremium) R.string.restore_complete else R.string.restore_failed, Toast.LENGTH_SHORT).show()
            R.id.month, R.id.month2 -> if (useNewStyle) {
                selectedSku = yearlySku
                selectGroup(view)
            } else {
                launchSubscription(yearlySku)
            }
            R.id.year, R.id.year2 -> if (useNewStyle) {
                selectedSku = lifetimeSku
                selectGroup(view)
            } else {
                launchSubscription(lifetimeSku)
            }
            R.id.trial, R.id.trial2, R.id.week -> if (useNewStyle) {
                selectedSku = monthlySku
                selectGroup(view)
            } else {
                launchSubscription(monthlySku)
            }
            // The ok button always sets selectedSku to lifetimeSku before launching, whatever was
            // selected before.
            R.id.ok -> {
                selectedSku = lifetimeSku
                launchSubscription(selectedSku)
            }
            else -> super.onClick(view)
        }

    }

    /**
     * Moves the highlight from the current group to the one named by the tapped view's tag. For
     * example, with tag "2" while selectedGroup is 1, group 1's views are deselected and group 2's
     * are selected; tapping the current group does nothing.
     */
    private fun selectGroup(v: View) {
        // The tag must parse as an integer that is a valid index into groups, or this throws.
        val selectedGroup = v.tag.toString().toInt()
        if (selectedGroup != this.selectedGroup) {
            for (view in this.groups[this.selectedGroup]) {
                view.isSelected = false
            }
            this.selectedGroup = selectedGroup
            for (view in this.groups[this.selectedGroup]) {
                view.isSelected = true
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API level 26 only, orientation is left unspecified; every other level locks to
        // portrait.
        requestedOrientation = if (Build.VERSION.SDK_INT == 26) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        useNewStyle = "2" == SDKAgent.getOnlineParam("subscribe_style")
        hasTrial = getAppPrefs(this).getBoolean("hasTrial", false)
        setContentView(R.layout.activity_subscribe_cn)
        // If the extra is missing, this block is skipped and source keeps its default; a present
        // extra is cast to SubscribeRef.
        intent?.getSerializableExtra("EXTRA_REF")?.let {
            source = it as SubscribeRef
        }
        val container = findViewById<ViewAnimator>(R.id.container)
        // displayedChild is set to 0 just before the checks below, so the else branch runs:
        // lifetimeSku is preselected, and only group 1 holds views, with empty groups 0 and 2.
        container.displayedChild = 0
        if (container.displayedChild == 1) {
            groups = arrayOf(arrayOf(
                    findViewById(R.id.year2),
                    findViewById(R.id.year2_1),
                    findViewById(R.id.year2_2),
                    findViewById(R.id.year_price2)
            ),
                    arrayOf(
                            findViewById(R.id.trialContainer),
                            findViewById(R.id.freeTrial),
                            findViewById(R.id.hintPerWeek2),
                            findViewById(R.id.hot)
                    ),
                    arrayOf(
                            findViewById(R.id.month2),
                            findViewById(R.id.month2_1),
                            findViewById(R.id.month2_2),
                            findViewById(R.id.month_price2)
                    ))
            selectedSku = monthlySku
        } else if (container.displayedChild == 2) {
            groups = arrayOf(arrayOf(
                    findViewById(R.id.week),
                    findViewById(R.id.week_1),
                    findViewById(R.id.week_2),
                    findViewById(R.id.week_price)
            ),
                    arrayOf<View>(
                            findViewById(R.id.year_1),
                            findViewById(R.id.year_2),
                            findViewById(R.id.year_3),
                            findViewById(R.id.year_4),
                            findViewById(R.id.year_price)
                    ),
                    arrayOf(
                            findViewById(R.id.month),
                            findViewById(R.id.month_1),
                            findViewById(R.id.month_2),
                            findViewById(R.id.month_price)
                    ))
            selectedSku = lifetimeSku
        } else {
            selectedSku = lifetimeSku
            groups = arrayOf(
                    arrayOf(), arrayOf(
                    findViewById(R.id.trialContainer),
                    findViewById(R.id.freeTrial),
                    findViewById(R.id.hintPerWeek2),
                    findViewById(R.id.hot)
            ), arrayOf()
            )
        }
        // Highlights group 1 to match selectedGroup's starting value of 1.
        for (view in groups[1]) {
            view.isSelected = true
        }
        if (useNewStyle) {
            findViewById<Button>(R.id.ok).visibility = View.VISIBLE
            ViewCompat.setBackground(findViewById<Button>(R.id.ok), ShimmerDrawable())
            val mlp = findViewById<TextView>(R.id.restore).layoutParams as ViewGroup.MarginLayoutParams
            // Triples the top margin, for example 8px becomes 24px; the params are assigned back
            // so the view lays out again with the new margin.
            mlp.topMargin *= 3
            findViewById<TextView>(R.id.restore).layoutParams = mlp
        }
        ViewCompat.setBackground(findViewById<Button>(R.id.ok), ShimmerDrawable())
        setupPrices()
        findViewById<UnderlineTextView>(R.id.restore).setOnClickListener(SubscribeRestoreClickListener(this))
    }

    /**
     * Reads the cached SkuDetails JSON for each known SKU from app preferences and writes its
     * price into every label that shows that SKU. Labels for SKUs with no entry, or whose entry
     * fails to parse, keep their layout text and visibility. For example, if only yearlySku is
     * cached, month_price and month_price2 show its price, and the week and year labels stay
     * unchanged.
     */
    private fun setupPrices() {
        val m = HashMap<String, SkuDetails>()
        val prefs = getAppPrefs(this)
        for (sku in arrayOf(monthlySku, yearlySku, lifetimeSku)) {
            val string = prefs.getString(sku, null)
            if (string != null) {
                try {
                    // A bad cached string is logged and skipped, so one corrupt entry does not
                    // block the other prices.
                    m[sku] = SkuDetails(string)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        if (m.containsKey(monthlySku)) {
            findViewById<TextView>(R.id.week_price).text = m[monthlySku]!!.price
            findViewById<TextView>(R.id.week_price).visibility = View.VISIBLE
            // The monthly price also fills both fee-after-trial hints.
            findViewById<TextView>(R.id.hintPerWeek).text = getString(R.string.hint_fee_after_trial, m[monthlySku]!!.price)
            findViewById<TextView>(R.id.hintPerWeek).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hintPerWeek2).text = getString(R.string.hint_fee_after_trial, m[monthlySku]!!.price)
            findViewById<TextView>(R.id.hintPerWeek2).visibility = View.VISIBLE
        }
        if (m.containsKey(yearlySku)) {
            findViewById<TextView>(R.id.month_price).text = m[yearlySku]!!.price
            findViewById<TextView>(R.id.month_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.month_price2).text = m[yearlySku]!!.price
            findViewById<TextView>(R.id.month_price2).visibility = View.VISIBLE
        }
        if (m.containsKey(lifetimeSku)) {
            findViewById<TextView>(R.id.year_price).text = m[lifetimeSku]!!.price
            findViewById<TextView>(R.id.year_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.year_price2).text = m[lifetimeSku]!!.price
            findViewById<TextView>(R.id.year_price2).visibility = View.VISIBLE
        }
        // Builds one debug line such as "setupPrice: sku: price, " with a trailing separator,
        // listing only the SKUs that parsed.
        val builder = StringBuilder("setupPrice: ")
        for ((key, value) in m) {
            builder.append(key + ": " + value.price + ", ")
        }
        logDebug(builder.toString())
    }

    /**
     * Stops the trial and ok backgrounds before super.onDestroy, but only when they are
     * Animatable; other drawables are left as they are.
     */
    override fun onDestroy() {
        val trialDrawable = findViewById<LinearLayout>(R.id.trial).background
        if (trialDrawable is Animatable) {
            trialDrawable.stop()
        }
        val okDrawable = findViewById<Button>(R.id.ok).background
        if (okDrawable is Animatable) {
            okDrawable.stop()
        }
        super.onDestroy()
    }
}
