/*
 * Wraps a TopOn rewarded video for one placement. loadAd(false) shows a ready ad, or requests one
 * and shows it when it finishes loading; loadAd(true) only caches. hasVideoAd also starts a cache
 * load when nothing is ready. The flags mOnLoading and mShowing block overlapping requests and
 * shows, and messages on a main-looper handler clear them after 8 s and 5 s in case the SDK never
 * calls back. mOnReward makes each show report exactly one of ON_REWARD or ON_REWARD_FAILED.
 * setParams supplies the event type and reward flag that every callback reports.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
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

public class TopOnVideoAd {

    /**
     * Toast shown at play start in reward scenes when the guide switch is on.
     */
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "观看完整视频获得奖励！";
    /**
     * Handler message codes; each one only clears the matching busy flag.
     */
    private static final int LOADING_TIMEOUT = 1;
    private static final int SHOWING_TIMEOUT = 2;
    private static final String TAG = TopOnVideoAd.class.getName();

    private ATRewardVideoAd mATRewardVideoAd;
    private Activity mActivity;
    private String mPosId;
    private String mEventType;
    private boolean mIsReward;

    /**
     * Read only in the loaded callback. When true, a finished load is cached instead of shown. It
     * is set true just before a show, so a later load does not auto-show until a new loadAd(false)
     * resets it.
     */
    private boolean mCache = false;
    /**
     * Reset to false before each show. It is set true by whichever comes first, onReward or the
     * post-close check, so the other one stays silent.
     */
    private boolean mOnReward = false;

    private boolean mShowing = false;
    private boolean mOnLoading = false;

    /**
     * 广告请求/展示 超时
     */
    private Handler mHandler;

    public TopOnVideoAd(Activity activity, String videoPosId) {
        init(activity, videoPosId);
        // The handler runs on the main looper and only resets flags; it never touches the ad
        // object.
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

    private void init(Activity activity, String videoPosId) {
        this.mActivity = activity;
        this.mPosId = videoPosId;
    }

    /**
     * Callbacks read these fields when they fire, not when the ad was requested. Values changed
     * between load and show are the ones reported.
     */
    public void setParams(String eventType, boolean isReward) {
        this.mEventType = eventType;
        this.mIsReward = isReward;
    }

    /**
     * Returns true only if an ad object exists and the SDK says it is ready. Otherwise it returns
     * false and queues a cache load, e.g. a first call returns false and, once that load
     * completes, a second call returns true.
     */
    public boolean hasVideoAd() {
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            LogUtils.d(TAG, "[hasVideoAd] true");
            return true;
        }
        LogUtils.d(TAG, "[hasVideoAd] false");

        PluginTools.post(new Runnable() {
            @Override
            public void run() {
                loadAd(true); //异步缓存
            }
        });
        return false;
    }

    public void loadAd() {
        loadAd(false);
    }

    /**
     * isCache true only prepares an ad; false shows a ready ad immediately, or requests one that
     * the loaded callback then shows.
     */
    public void loadAd(final boolean isCache) {
        // Assigned before any check, so it also steers a load already in flight. If a cache load
        // is pending and loadAd(false) arrives, no new request is made, but the pending load now
        // shows on arrival.
        this.mCache = isCache;
        if (mATRewardVideoAd != null && mATRewardVideoAd.isAdReady()) {
            Log.d(TAG, "RewardVideoAd ready states = " + mATRewardVideoAd.isAdReady());
            if (isCache) {
                //广告缓存,不显示
            } else {
                // A show is already running, so this call is refused. The 5 s SHOWING_TIMEOUT
                // clears mShowing, so if no close or failure callback ever comes, a call after
                // that can show again.
                if (mShowing) {
                    //加入超时策略,避免一直处于显示中状态
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(SHOWING_TIMEOUT, 5000);
                    }
                    LogUtils.e(TAG, "reward video is showing,can not show another ad now!");
                } else {
                    // Marks the ad as consumed for auto-show purposes and opens a fresh reward
                    // window for this show.
                    mCache = true;
                    mOnReward = false;

                    mATRewardVideoAd.show();
                }
            }
        } else {


            // Only one request at a time; the call is dropped, not queued, though its mCache value
            // still applies to the pending load.
            if (mOnLoading) {
                LogUtils.d(TAG, "reward video is loading,can not load another ad now!");
            } else {
                mOnLoading = true;
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                        AdCallbackType.REQUEST_AD,
                        0,
                        "video ad request.",
                        AdType.VIDEO,
                        mEventType,
                        mIsReward);

                LogUtils.d(TAG, "[topon current video id] " + mPosId);
                // Request and ready analytics pass a null event type and false for reward, while
                // show, finish and click pass mEventType and mIsReward.
                analytics(AdChannel.TOPON_AD, "", AdCallbackType.REQUEST_AD, AdType.VIDEO, null, false, mPosId);

                // Each request creates a new SDK object with a new listener, replacing the
                // previous reference.
                mATRewardVideoAd = new ATRewardVideoAd(mActivity, mPosId);
                mATRewardVideoAd.setAdListener(new ATRewardVideoListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        //广告已经缓存到可用
                        mShowing = false;
                        mOnLoading = false;

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.READY_AD,
                                0,
                                "video ad ready.",
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);

                        analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD, AdType.VIDEO, null, false, mPosId);

                        // In a non-cache load, calling loadAd() re-enters with the ad now ready
                        // and takes the show branch.
                        if (!mCache) {
                            loadAd(); //加载完成后展示视频广告
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        // Clearing the flag lets the next call request again. The code 1302 marks
                        // load failures, and no analytics record is written here.
                        mOnLoading = false;

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.ERROR_AD,
                                1302,
                                "video ad error,errorMsg=" + adError.printStackTrace(),
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);
                    }

                    @Override
                    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                        //广告开始播放
                        mShowing = true;
                        String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.SHOW_AD,
                                0,
                                "video ad show.\n networkName = " + netWorkName,
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);

                        analytics(AdChannel.TOPON_AD, netWorkName, AdCallbackType.SHOW_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);

                        // The reminder toast is shown only in reward scenes and only when the
                        // guide switch allows it.
                        if (mIsReward && PluginTools.adGuideSwitch()) {
                            ToastUtils.showLong(AresAdSdk.getInstance().getContext(), REWARD_SCENE_PLAY_COMPLETE_TIPS);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                        //广告播放完毕
                        String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.PLAY_FINISH,
                                0,
                                "video ad finish.\n networkName = " + netWorkName,
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);

                        analytics(AdChannel.TOPON_AD, netWorkName, AdCallbackType.PLAY_FINISH, AdType.VIDEO, mEventType, mIsReward, mPosId);
                    }

                    @Override
                    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                        //广告播放失败时回调
                        mShowing = false;

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.ERROR_AD,
                                0,
                                "video ad play error.code=" + adError.printStackTrace(),
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);
                    }

                    @Override
                    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                        //视频广告关闭
                        mShowing = false;

                        String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.CLOSE_AD,
                                0,
                                "video ad close.\n networkName = " + netWorkName,
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);

                        //延迟检查是否已发放奖励
                        PluginTools.post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 500 ms after close. In a reward scene where onReward never
                                // fired, it reports ON_REWARD_FAILED and sets mOnReward, so an
                                // onReward arriving later reports nothing.
                                if (mIsReward && !mOnReward) {
                                    //如果没有回调onReward方法,即没有给用户奖励
                                    mOnReward = true;

                                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                            AdCallbackType.ON_REWARD_FAILED,
                                            0,
                                            "on video ad reward failed.",
                                            AdType.VIDEO,
                                            mEventType,
                                            mIsReward);
                                }
                            }
                        }, 500);

                        // 3 s after close, a cache load prepares the next ad. It passes true, so
                        // the completed load is not shown automatically.
                        PluginTools.post(new Runnable() {
                            @Override
                            public void run() {
                                loadAd(true); //异步缓存
                            }
                        }, 3 * 1000);
                    }

                    @Override
                    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                        //用户点击一次广告
                        String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());

                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                AdCallbackType.CLICK_AD,
                                0,
                                "video ad click.\n networkName = " + netWorkName,
                                AdType.VIDEO,
                                mEventType,
                                mIsReward);

                        analytics(AdChannel.TOPON_AD, netWorkName, AdCallbackType.CLICK_AD, AdType.VIDEO, mEventType, mIsReward, mPosId);
                    }

                    @Override
                    public void onReward(ATAdInfo atAdInfo) {
                        //用户完整观看视频,发放奖励
                        if (mIsReward && !mOnReward) {
                            mOnReward = true;

                            String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());

                            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD,
                                    AdCallbackType.ON_REWARD,
                                    0,
                                    "on video ad reward.\n networkName = " + netWorkName,
                                    AdType.VIDEO,
                                    mEventType,
                                    mIsReward);
                        }
                    }
                });
                mATRewardVideoAd.load();

                //加载超时后重置加载状态
                if (mHandler != null) {
                    // Clears mOnLoading 8 s after the request, so a load that never calls back
                    // does not block later loads. An earlier request's timeout is dropped.
                    mHandler.removeMessages(LOADING_TIMEOUT);
                    mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8000);
                }
            }
        }
    }

    /**
     * Resets both busy flags and drops the ad reference, so hasVideoAd returns false and the next
     * loadAd makes a fresh request. Handler messages and posted runnables already queued still
     * run.
     */
    public void destroyAd() {
        mOnLoading = false;
        mShowing = false;
        if (mATRewardVideoAd != null) {
            mATRewardVideoAd = null;
        }
    }

    /**
     * Same packing as in the splash class: a new AdAnalyticsInfo filled from the arguments and
     * passed to ChannelAdAnalytics.
     */
    private void analytics(AdChannel adChannel,
                           String detail,
                           AdCallbackType adCallbackType,
                           AdType adType,
                           String eventType,
                           boolean isReward,
                           String posId) {
        AdAnalyticsInfo adAnalyticsInfo = new AdAnalyticsInfo();
        adAnalyticsInfo.adChannel = adChannel;
        adAnalyticsInfo.callbackType = adCallbackType;
        adAnalyticsInfo.adType = adType;
        adAnalyticsInfo.eventType = eventType;
        adAnalyticsInfo.isReward = isReward;
        adAnalyticsInfo.posId = posId;
        adAnalyticsInfo.detail = detail;

        ChannelAdAnalytics.analytics(adAnalyticsInfo);
    }
}
