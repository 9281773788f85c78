/*
 * Wraps one TopOn (AnyThink) interstitial placement reported as INTERSTITIAL_VIDEO, forwarding SDK
 * events to ChannelCallbackHelper and ChannelAdAnalytics. loadAd(boolean) either shows a ready ad
 * or starts a load, and onInterstitialAdLoaded calls loadAd() again to show the ad when the
 * request was not cache-only. Unlike TopOnInterstitialAd it keeps no showing flag, so a ready ad
 * is shown on every loadAd(false). mOnLoading, mCache and mOnReward are shared by the public
 * methods, the SDK listener and a main-looper Handler. That Handler clears mOnLoading after a
 * timeout.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

public class TopOnInterstitialVideoAd {
    private static final String TAG = TopOnInterstitialVideoAd.class.getName();
    private Activity mActivity;
    private ATInterstitial mInterstitialAd;
    private String mPosId;
    private String mEventType;
    private boolean mIsReward;
    /**
     * When false, a completed load is shown immediately; it is set true by cache requests and
     * right before show().
     */
    private boolean mCache = false;
    /**
     * Guards against overlapping loads; cleared by either load callback or by the 8-second
     * LOADING_TIMEOUT message.
     */
    private boolean mOnLoading = false;
    /**
     * Limits each display to one reward outcome; reset before every show().
     */
    private boolean mOnReward = false;
    private Handler mHandler;

    public TopOnInterstitialVideoAd(Activity activity, String interstitialPosId) {
        init(activity, interstitialPosId);
        // Main-thread Handler whose only job is clearing mOnLoading when no load callback arrives.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == LOADING_TIMEOUT) {
                    mOnLoading = false;
                }
            }
        };
    }

    private void init(Activity activity, String interstitialPosId) {
        mActivity = activity;
        mPosId = interstitialPosId;
    }

    public void setParams(String eventType, boolean isReward){
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * When no ad is ready it posts a cache-only loadAd(true) before returning false, so checking
     * readiness also starts a preload that won't auto-show.
     */
    public boolean hasInterstitialAd() {
        if(mInterstitialAd != null && mInterstitialAd.isAdReady()) {

            LogUtils.d(TAG, "[hasInterstitialAd] true");
            return true;
        }else {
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
     * mCache is written before the branches, so the flag passed here decides whether a load
     * finishing later is shown. For example, loadAd(false) with nothing ready starts a load, then
     * onInterstitialAdLoaded sees mCache false and calls loadAd() to show it.
     */
    public void loadAd(boolean cache) {
        mCache = cache;
        if(mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            // A ready ad is shown on each loadAd(false) call; cache calls leave it untouched.
            if(!cache) {
                // Switching to cache mode before show() keeps the reload posted on close from
                // showing another ad by itself.
                mCache = true;
                mOnReward = false;
                mInterstitialAd.show();

                // onInterstitialAdShow shows the same hint, so it may appear twice per display.
                if (mIsReward && PluginTools.adGuideSwitch()) {
                    ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
                }
            }
        }else {
            // Returns early without callbacks, so only the first of overlapping requests reports
            // REQUEST_AD.
            if(mOnLoading) {
                LogUtils.d(TAG, "interstitial video is loading,can not load another ad now!");
                return;
            }
            mOnLoading = true;

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.REQUEST_AD,
                            0, "interstitial ad request.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            LogUtils.d(TAG, "[topon current interstitial id] " + mPosId);
            // Request analytics here get the real mIsReward but a null event type, while click and
            // show pass both current values.
            analytics(AdChannel.TOPON_AD, "",
                    AdCallbackType.REQUEST_AD, AdType.INTERSTITIAL_VIDEO, null,
                    mIsReward, mPosId);

            // Built lazily and reused across loads until destroyAd clears it; the listener is
            // reattached on each load.
            if(mInterstitialAd == null) {
                mInterstitialAd = new ATInterstitial(mActivity, mPosId);
            }
            mInterstitialAd.setAdListener(atInterstitialListener);
            mInterstitialAd.load();

            if (mHandler != null) {
                // Only this request's timeout stays queued.
                mHandler.removeMessages(LOADING_TIMEOUT);
                // 8 * 1000 = 8000 ms after the latest request, mOnLoading is forced false so
                // loading can be retried if the SDK stays silent.
                mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
            }
        }
    }

    /**
     * Clears the loading flag and the SDK reference so the next loadAd creates a fresh
     * ATInterstitial; queued Handler messages are not removed.
     */
    public void destroyAd(){
        mOnLoading = false;
        if(mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

    /**
     * One listener instance serves all loads; events are tagged with the mEventType and mIsReward
     * current when they fire.
     */
    private ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {


            mOnLoading = false;
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.READY_AD,
                            0, "interstitial vedio ad ready.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD,
                    AdType.INTERSTITIAL_VIDEO, null, mIsReward, mPosId);
            // A show-intent load re-enters loadAd(), which now finds the ad ready and shows it.
            if(!mCache) {
                loadAd();
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // No retry is started here; the next load comes from a later loadAd or
            // hasInterstitialAd call.
            mOnLoading = false;
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD,
                            1302,
                            "interstitial vedio ad error,errorMsg=" + adError.printStackTrace(),
                            AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {

            String networkName = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLICK_AD,
                            0, "interstitial vedio ad click.\n networkName = " + networkName, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            // In reward mode the first click per display grants the reward; later clicks report
            // only CLICK_AD.
            if (mIsReward && !mOnReward) {
                mOnReward = true;
                ChannelCallbackHelper.getInstance()
                        .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ON_REWARD,
                                0, "on interstitial vedio ad click reward.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
            }
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.CLICK_AD,
                    AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);

        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {

            String networkName = TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId());
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD,
                            0, "interstitial vedio ad show.\n networkName = " + networkName, AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);

            if (mIsReward && PluginTools.adGuideSwitch()) {
                ToastUtils.showLong(AresAdSdk.getInstance().getContext(), INTERSTITIAL_GUIDE_HINT);
            }
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.SHOW_AD,
                    AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLOSE_AD,
                            0, "interstitial vedio ad close.\n networkName = " +  TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId()), AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);

            // 500 ms after close, a reward-mode display that got no click reports
            // ON_REWARD_FAILED, and mOnReward stops any further outcome for it.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    if (mIsReward && !mOnReward) {
                        mOnReward = true;
                        //奖励失败
                        ChannelCallbackHelper.getInstance()
                                .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ON_REWARD_FAILED,
                                        0, "on interstitial vedio ad click reward failed.", AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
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

        // Left empty, so this class reports SHOW_AD only from onInterstitialAdShow, not at video
        // start.
        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.PLAY_FINISH,
                            0, "interstitial vedio ad finish \n networkName = " +  TopOnAdUtils.getNetWorkName(entity.getNetworkFirmId()), AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {

            ChannelCallbackHelper.getInstance()
                    .onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD,
                            1402,
                            "interstitial vedio ad error errorMsg=" + adError.printStackTrace(),
                            AdType.INTERSTITIAL_VIDEO, mEventType, mIsReward);
        }
    };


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
     * The only Handler message code used by this class.
     */
    private static final int LOADING_TIMEOUT = 1;

}
