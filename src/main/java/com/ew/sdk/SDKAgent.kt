/*
 * Static facade that passes ad and platform requests to the AresAdSdk and ZeusPlatform singletons,
 * always using the activity held by AresAdSdk for interstitial and reward calls. The lifecycle
 * hooks and most configuration setters have empty bodies and store nothing, so the order in which
 * they are called makes no difference here. The only setters that are forwarded are the debug flag
 * and the ad listener, and both go to AppLovinSdk. Availability checks combine an SDK answer with
 * a remote switch read from ZeusPlatform.
 */
package com.ew.sdk

import android.app.Activity
import android.content.Context
import android.view.Gravity

import com.applovin.sdk.AppLovinSdk
import com.zeus.core.api.ZeusPlatform
import com.zeus.sdk.ad.AresAdSdk
import com.zeus.sdk.ad.base.AdType

class SDKAgent {
    companion object {
        fun setTaskActivedListener(listener: TaskActiveListener) {

        }

        /**
         * Readable from anywhere, but it can be assigned only inside this companion object.
         */
        var PAGE_PAUSE = ""
            private set

        fun test() {

        }

        fun onCreate(activity: Activity) {

        }

        fun onResume(activity: Activity) {

        }

        fun onPause(activity: Activity) {

        }

        fun onDestroy(activity: Activity) {

        }

        fun onLoadAds(activity: Activity) {

        }

        fun exit(context: Context) {
            ZeusPlatform.getInstance().exitGame()
        }

        fun showBanner(activity: Activity) {
            AresAdSdk.getInstance().showBannerAd(activity, Gravity.BOTTOM, "main")
        }

        /**
         * Every call uses the placement "noaction", whatever eventType is passed.
         */
        fun showInterstitial(eventType:String) {
            AresAdSdk.getInstance().showInterstitialAd(AresAdSdk.getInstance().activity, "noaction")
        }

        fun hasInterstitial(eventType:String): Boolean = AresAdSdk.getInstance().hasInterstitialAd(AresAdSdk.getInstance().activity, "noaction")

        fun showVideo(eventType:String) {
            // An "iv:" prefix selects an interstitial video and uses the rest as its placement, so
            // "iv:level" shows placement "level". Any other string is passed whole as the
            // reward-ad placement.
            if (eventType.startsWith("iv:")) {
                AresAdSdk.getInstance().showInterstitialVideoAd(AresAdSdk.getInstance().activity, eventType.substring(3))
            } else {
                AresAdSdk.getInstance().showRewardAd(AresAdSdk.getInstance().activity, eventType)
            }
        }

        fun hasVideo(eventType:String): Boolean {
            // Returns true only when the remote switch incentive_ad_2 is on and hasRewardAd
            // reports a video, interstitial or interstitial-video type. Any other type gives
            // false.
            val type = AresAdSdk.getInstance().hasRewardAd(AresAdSdk.getInstance().activity, eventType)
            return ZeusPlatform.getInstance().getSwitchState("incentive_ad_2") && (type == AdType.VIDEO || type == AdType.INTERSTITIAL || type == AdType.INTERSTITIAL_VIDEO)
        }

        fun setTransparentNavBar(transparentNa: Boolean) {

        }

        fun setUnityZoneId(zoneId: String) {

        }

        fun setHomeShowInterstitial(show: Boolean) {

        }

        fun setVersionCheckEnable(enable: Boolean) {

        }

        fun autoShowPolicy(auto: Boolean) {

        }

        fun setPolicyResult(result: Boolean) {

        }

        fun setAge(age : Int) {

        }

        fun setDebug(debug : Boolean) {
            AppLovinSdk.setDebug(debug)
        }

        fun setAdListener(listener: AdListener) {
            AppLovinSdk.setAdListener(listener)
        }

        fun getOnlineParam(key : String) : String {
            // keys starts empty, so contains never matches and every key takes the else branch. A
            // key that is listed here would return "1" or "0" according to its switch state.
            var keys = arrayOf<String>()
            if (keys.contains(key)) return if (ZeusPlatform.getInstance().getSwitchState(key)) "1" else "0" else return ""
        }
    }
}
