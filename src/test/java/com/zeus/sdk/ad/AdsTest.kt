/*
 * Robolectric tests that drive SDKAgent and the TopOn ad classes on a paused main looper. Each
 * step runs posted work by advancing simulated time with idle. Checks read three sources: the
 * analytics that ChannelAdAnalytics has sent since setUp, filtered by ad type; the "error" and
 * "rewarded" entries that the app's listener adds to events; and the views found by their text.
 * Full-screen ads are started as activities and brought up with latestAd, then closed with close,
 * which ends their lifecycle before the next ad is shown.
 */
package com.zeus.sdk.ad

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.StandInAdActivity
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.splashad.api.ATSplashAd
import com.ew.sdk.AdListener
import com.ew.sdk.BaseApplication
import com.ew.sdk.SDKAgent
import com.ew.sdk.ads.model.AdBase
import com.zeus.sdk.ad.base.AdCallbackType
import com.zeus.sdk.ad.base.AdCallbackType.CLICK_AD
import com.zeus.sdk.ad.base.AdCallbackType.READY_AD
import com.zeus.sdk.ad.base.AdCallbackType.REQUEST_AD
import com.zeus.sdk.ad.base.AdCallbackType.SHOW_AD
import com.zeus.sdk.ad.base.AdChannel
import com.zeus.sdk.ad.base.AdType
import com.zeus.sdk.ad.base.ISplashAdListener
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AdsTest {
    private lateinit var activity: Activity
    private val events = mutableListOf<String>()
    /**
     * ChannelAdAnalytics.getSent() outlives a single test, so this index marks where the current
     * test's entries begin.
     */
    private var analyticsFrom = 0

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The listener the app sets.
        SDKAgent.setAdListener(object : AdListener() {
            override fun onAdLoadSucceeded(ad: AdBase?) {}
            override fun onAdNoFound(ad: AdBase?) {}
            override fun onAdError(ad: AdBase?, msg: String?, exception: Exception?) {
                events += "error"
            }

            override fun onRewarded(ad: AdBase?) {
                events += "rewarded"
            }
        })
        analyticsFrom = ChannelAdAnalytics.getSent().size
    }

    /**
     * Runs the main-looper tasks due within the given simulated time; with 0 it runs only the
     * tasks due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun analytics(type: AdType) = ChannelAdAnalytics.getSent().drop(analyticsFrom).filter { it.adType == type }.map { it.callbackType }

    /**
     * Depth-first search that returns the first TextView, this view included, whose text equals
     * the given string exactly, or null if there is none.
     */
    private fun View.find(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).find(text) }.firstOrNull()
        else -> null
    }

    /** The full-screen ad that the SDK has started, brought up as the device would. */
    private fun latestAd() = Robolectric.buildActivity(StandInAdActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!).setup()

    /** Its close button closes it, and the screen below is current again. */
    private fun close(ad: ActivityController<StandInAdActivity>) {
        ad.get().findViewById<View>(android.R.id.closeButton).performClick()
        assertTrue(ad.get().isFinishing)
        // Drives the rest of the lifecycle so that the closed ad is destroyed before another one
        // is started.
        ad.pause().stop().destroy()
    }

    @Test
    fun bannerGoesIntoTheActivityAndReportsLoadShowAndClick() {
        SDKAgent.showBanner(activity)
        idle()
        // Looked up by its "Ad" label in the activity's decor view, then checked to sit inside an
        // ATBannerView.
        val banner = activity.window.decorView.find("Ad")!!
        assertTrue(banner.parent is ATBannerView)
        assertEquals(listOf(REQUEST_AD, READY_AD, SHOW_AD), analytics(AdType.BANNER))
        banner.performClick()
        assertEquals(CLICK_AD, analytics(AdType.BANNER).last())
    }

    @Test
    fun interstitialAnswersFromTheCacheAndShowsAndCloses() {
        // Nothing cached: it is loaded and shown.
        SDKAgent.showInterstitial(SDKAgent.PAGE_PAUSE)
        idle()
        assertEquals(listOf(REQUEST_AD, READY_AD, SHOW_AD), analytics(AdType.INTERSTITIAL))
        // The close is what lets the next interstitial load during the 2000 ms idle below.
        close(latestAd())

        // After the close the next ad is cached, and hasInterstitial answers from that cache.
        idle(2000)
        assertTrue(SDKAgent.hasInterstitial("noaction"))
        SDKAgent.showInterstitial("noaction")
        idle()
        latestAd()
        // The list holds both rounds in order: the first load and show, then the second request,
        // ready and show.
        assertEquals(listOf(REQUEST_AD, READY_AD, SHOW_AD, REQUEST_AD, READY_AD, SHOW_AD), analytics(AdType.INTERSTITIAL))
        assertEquals(emptyList<String>(), events)
    }

    @Test
    fun rewardedVideoRewardsTheAppListener() {
        // Asking starts the load, but its result is posted, so it is only ready after the looper
        // has run.
        assertFalse(SDKAgent.hasVideo("freeart"))
        idle()
        assertTrue(SDKAgent.hasVideo("freeart"))
        SDKAgent.showVideo("freeart")
        idle(ATRewardVideoAd.PLAY_MILLIS)
        assertEquals(listOf("rewarded"), events)
    }

    @Test
    fun videoRewardsOnlyWhenPlayedToTheEnd() {
        val sdk = AresAdSdk.getInstance()
        sdk.showRewardAd(activity, "freeart")
        idle()
        close(latestAd())
        // Playing time passes after the close, but the closed ad gives no reward.
        idle(ATRewardVideoAd.PLAY_MILLIS)
        assertEquals(emptyList<String>(), events)

        // Gives the next video time to load before the second show, which is then played to its
        // end.
        idle(3000)
        sdk.showRewardAd(activity, "freeart")
        idle(ATRewardVideoAd.PLAY_MILLIS)
        assertEquals(listOf("rewarded"), events)
        assertEquals(AdCallbackType.PLAY_FINISH, analytics(AdType.VIDEO).last())
    }

    @Test
    fun aPlacementWithoutAnAdReportsAnError() {
        // The ad is built with an empty second argument, and its failed load reaches the app
        // listener as "error".
        TopOnVideoAd(activity, "").apply { setParams("freeart", true) }.loadAd()
        idle()
        assertEquals(listOf("error"), events)
    }

    @Test
    fun splashAndNativeAdsRenderIntoTheCallersContainer() {
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val splash = mutableListOf<String>()
        TopOnSplashAd(activity, container, "Color", "By number", "splash", "splash", object : ISplashAdListener {
            override fun onAdLoaded() { splash += "loaded" }
            override fun onAdFailed(msg: String) { splash += "failed" }
            override fun onAdShow(channel: AdChannel) { splash += "show" }
            override fun onAdClick() { splash += "click" }
            override fun onAdClose() { splash += "close" }
        })
        idle()
        container.find("Ad")!!.performClick()
        // The click does not close the splash; the countdown running out does, and the extra
        // second makes sure it has ended.
        idle(ATSplashAd.COUNTDOWN_MILLIS + 1000)
        assertEquals(listOf("loaded", "show", "click", "close"), splash)

        container.removeAllViews()
        val native = TopOnNativeAd(activity, "native", 0, 0).apply { setParams("home", false) }
        native.show(container)
        // Asked about before its load is in, it still shows that load.
        assertFalse(native.hasNativeAd())
        idle()
        // isShown is true only if the view and all its ancestors are visible, so this also checks
        // the container.
        assertTrue(container.find("Sponsored")!!.isShown)
        container.find("Install")!!.performClick()
        assertEquals(listOf(REQUEST_AD, READY_AD, SHOW_AD, CLICK_AD), analytics(AdType.NATIVE))
        // A show asked for while it is up waits; closed later, it is done with and the next loads.
        native.show(container)
        idle(6000)
        (container.find("Close") as Button).performClick()
        assertEquals(View.GONE, container.visibility)
        idle(2000)
        // After the close a new load is requested and becomes ready, but the show asked for
        // earlier adds no SHOW_AD.
        assertEquals(listOf(REQUEST_AD, READY_AD, SHOW_AD, CLICK_AD, REQUEST_AD, READY_AD), analytics(AdType.NATIVE))
    }

    @Test
    fun exitEndsTheApp() {
        SDKAgent.exit(activity)
        // exit finishes the activity that is passed in.
        assertTrue(activity.isFinishing)
    }
}
