/*
 * Wraps one TopOn (AnyThink) interstitial placement: it loads the ad, shows it when ready, and
 * forwards SDK listener events to ChannelCallbackHelper. Request, ready, click and show events
 * also go to ChannelAdAnalytics. loadAd(boolean) is the single entry point. With cache false it
 * shows a ready ad, or starts a load and lets onInterstitialAdLoaded call loadAd() again to show
 * it. With cache true it only preloads. The flags mOnLoading, mShowing, mCache and mOnReward are
 * shared by the public methods, the listener and a main-looper Handler that clears stale flags
 * after timeouts.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.ad.tool.ToastUtils;
import com.zeus.sdk.utils.TopOnAdUtils;

public class TopOnInterstitialAd {
    private static final String TAG = TopOnInterstitialAd.class.getName();
    private Activity mActivity;
    private ATInterstitial mInterstitialAd;
    private String mPosId;
    private String mEventType;
    private boolean mIsReward;
    /**
     * When false, the next completed load shows the ad at once. It is set true by preload requests
     * and just before show(), so later loads only refill the cache.
     */
    private boolean mCache = false;
    /**
     * Blocks a second load() while one is pending. It is cleared by either load callback or, if
     * neither arrives, by the 8-second LOADING_TIMEOUT message.
     */
    private boolean mOnLoading = false;
    /**
     * True from the show callback until close, load or load failure. While it is set, show
     * requests are refused, and a 5-second SHOWING_TIMEOUT clears it if no close callback comes.
     */
    private boolean mShowing = false;
    /**
     * Allows at most one reward outcome (ON_REWARD or ON_REWARD_FAILED) per display; it is reset
     * to false just before each show().
     */
    private boolean mOnReward = false;
    private Handler mHandler;

    public TopOnInterstitialAd(Activity activity, String interstitialPosId) {
        init(activity, interstitialPosId);
        // Runs on the main thread and only resets flags, so a lost SDK callback cannot leave
        // loading or showing blocked for good.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOADING_TIMEOUT) {
                    mOnLoading = false;
                } else if (msg.what == SHOWING_TIMEOUT) {
                    mShowing = false;
                }
            }
        };
    }

    private void init(Activity activity, String interstitialPosId) {
        mActivity = activity;
        mPosId = interstitialPosId;
    }

    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }
    /**
     * When nothing is ready it posts a cache-only load before returning false, so polling this
     * method also starts a preload that will not auto-show.
     */
    public boolean hasInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        } else {
            LogUtils.d(TAG, "[hasInterstitialAd] false");

            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            });

            return false;
        }
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * Example: loadAd(false) with no ready ad sets mCache false and starts a load;
     * onInterstitialAdLoaded then calls loadAd(), which finds the ad ready and shows it. With
     * cache true the same load finishes without showing. Because mCache is assigned before the
     * loading guard, a cache call arriving during a pending show-intent load turns that auto-show
     * off.
     */
    public void loadAd(boolean cache) {
        mCache = cache;
        if (mInterstitialAd == null || !mInterstitialAd.isAdReady()) {
            // Returns before any callback or analytics, so overlapping calls report only one
            // REQUEST_AD.
            if (mOnLoading) {
                LogUtils.d(TAG, "interstitial is loading,can not load another ad now!");
                return;
            }
            mOnLoading = true;

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.REQUEST_AD,
                            0, "interstitial ad request.", AdType.INTERSTITIAL, mEventType, mIsReward);
            LogUtils.d(TAG, "[topon current interstitial id] " + mPosId);
            // Request analytics carry a null event type and isReward false, unlike the click and
            // show events, which pass the current values.
            analytics(AdChannel.TOPON_AD, "",
                    AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL, null,
                    false, mPosId);

            // Created once and reused for reloads until destroyAd drops it; the listener is
            // reattached on every load.
            if (mInterstitialAd == null) {
                mInterstitialAd = new ATInterstitial(mActivity, mPosId);
            }
            mInterstitialAd.setAdListener(atInterstitialListener);
            mInterstitialAd.load();

            if (mHandler != null) {
                // Only this request's timeout stays queued.
                mHandler.removeMessages(LOADING_TIMEOUT);
                // 8 * 1000 = 8000 ms after the latest request, mOnLoading is forced false so
                // another load can start even if neither load callback fired.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
            }

        } else {
            Log.d(TAG, "InterstitialAd ready states = " + mInterstitialAd.isAdReady());
            // A ready ad with cache true is left untouched; only the mCache assignment above takes
            // effect.
            if (!cache) {
                if (mShowing) {
                    LogUtils.e(TAG, "interstitial is showing,can not show another ad now!");

                    if (mHandler != null) {
                        // After 5 * 1000 = 5000 ms mShowing is cleared, so a later show request
                        // can go through even if the close callback never came.
                        mHandler.sendEmptyMessageDelayed(SHOWING_TIMEOUT, 5 * 1000);
                    }
                    return;
                }
                // Switching to cache mode before show() keeps the reload posted from
                // onInterstitialAdClose, and any load finishing later, from showing a second ad by
                // itself.
                mCache = true;
                mOnReward = false;
                mInterstitialAd.show();

                // onInterstitialAdShow shows the same hint, so in reward mode with the guide
                // switch on it can appear twice per display.
                if (mIsReward && PluginTools.adGuideSwitch()) {
                    ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
                }
            }
        }
    }

    /**
     * Resets both flags and drops the SDK object so the next loadAd builds a new ATInterstitial;
     * Handler messages already queued are not removed.
     */
    public void destroyAd() {
        mOnLoading = false;
        mShowing = false;
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * One listener serves every load of this instance; each event is tagged with the mEventType
     * and mIsReward current when it fires.
     */
    private ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {


            // A finished load also clears mShowing, so a flag left from an earlier display cannot
            // block the show that may follow.
            mShowing = false;
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.READY_AD,
                            0, "interstitial ad ready.", AdType.INTERSTITIAL, mEventType, mIsReward);
            mOnLoading = false;
            analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD,
                    AdType.INTERSTITIAL, null, false, mPosId);

            // Show-intent loads (mCache false) loop back into loadAd(), which now takes the ready
            // branch and calls show().
            if (!mCache) {
                loadAd();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            mShowing = false;
            mOnLoading = false;
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD,
                            1302,
                            "interstitial ad error,errorMsg=" + adError.printStackTrace(),
                            AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            String networkName = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLICK_AD,
                            0, "interstitial ad click.\n networkName = " + networkName, AdType.INTERSTITIAL, mEventType, mIsReward);
            // In reward mode the first click of a display grants the reward; later clicks only
            // report CLICK_AD.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance()
                        .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ON_REWARD,
                                0, "on interstitial ad click reward.", AdType.INTERSTITIAL, mEventType, mIsReward);
            }
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.CLICK_AD,
                    AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            // Set from the SDK event rather than at show(), so the flag follows the ad actually
            // being displayed.
            mShowing = true;
            String networkName = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD,
                            0, "interstitial ad show.\n networkName = " + networkName, AdType.INTERSTITIAL, mEventType, mIsReward);

            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.SHOW_AD,
                    AdType.INTERSTITIAL, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            // Cleared first so show requests after close are accepted.
            mShowing = false;
            String networkName = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLOSE_AD,
                            0, "interstitial ad close.\n networkName = " + networkName, AdType.INTERSTITIAL, mEventType, mIsReward);


            // 500 ms after close, a reward-mode display that got no click reports
            // ON_REWARD_FAILED; setting mOnReward keeps that display to a single outcome.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        //奖励失败

                        ChannelCallbackHelper.getInstance()
                                .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ON_REWARD_FAILED,
                                        0, "on interstitial ad click reward failed.", AdType.INTERSTITIAL, mEventType, mIsReward);
                    }
                }
            }, 500);


            // 2000 ms after close, a cache-only load refills the placement without showing it.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);

        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            // Video start also reports SHOW_AD, so a video creative can produce a second SHOW_AD
            // besides the one from onInterstitialAdShow.
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD,
                            0, "interstitial vedio ad start ", AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.PLAY_FINISH,
                            0, "interstitial vedio ad finish ", AdType.INTERSTITIAL, mEventType, mIsReward);
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD,
                            1402,
                            "interstitial vedio ad error errorMsg=" + adError.printStackTrace(),
                            AdType.INTERSTITIAL, mEventType, mIsReward);
        }
    };


    /**
     * networkName goes into detail. It holds the ad network name for click and show, and is empty
     * for request and ready.
     */
    private void analytics(AdChannel adChannel,
                           String networkName,
                           AdCallbackType callbackType,
                           AdType adType,
                           String eventType,
                           boolean isReward,
                           String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = adChannel;
        info.callbackType = callbackType;
        info.adType = adType;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        info.detail = networkName;

        ChannelAdAnalytics.analytics(info);
    }

    private static final String INTERSTITIAL_GUIDE_HINT = "点击广告才能获得奖励！";
    /**
     * Handler message codes; they only need to differ from each other.
     */
    private static final int LOADING_TIMEOUT = 1;
    private static final int SHOWING_TIMEOUT = 2;
}
