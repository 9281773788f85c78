/*
 * Wraps one TopOn ATBannerView for a single placement id inside a caller-supplied container. The
 * constructor creates the view and attaches the listener. loadAd clears the container and starts a
 * request, and the listener forwards each lifecycle step to ChannelCallbackHelper and
 * ChannelAdAnalytics and places the loaded view into the container. setParams should run before
 * loadAd so that callbacks carry the event type and reward flag. destroyAd empties the container
 * and makes later load results be ignored.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.utils.TopOnAdUtils;

public class TopOnBannerAd {

    private static final String TAG = TopOnBannerAd.class.getName();

    private Activity mActivity;

    private ATBannerView mBannerView;
    private ViewGroup mContainer;
    private String mPosId;

    private String mEventType;
    private boolean mIsReward;
    /**
     * Reset by each loadAd, so the READY analytics event is sent at most once per request even if
     * the loaded callback fires again.
     */
    private boolean mOnLoaded = false;

    /**
     * Set by destroyAd. Only onBannerLoaded checks it, so click, show and close callbacks still
     * report after destroy.
     */
    private boolean mDestroy = false;

    public TopOnBannerAd(Activity activity, ViewGroup container, String pid) {
        init(activity, container, pid);
    }


    /**
     * The listener field is already assigned here because field initializers run before the
     * constructor body, even though the field is declared further down.
     */
    private void init(Activity activity, ViewGroup container, String pid) {
        mContainer = container;
        mPosId = pid;
        mActivity = activity;
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setUnitId(pid);
        mBannerView.setBannerAdListener(atBannerListener);
        mDestroy = false;
    }

    public void loadAd() {
        // The old banner is removed at once, and the REQUEST callback and analytics are sent
        // before the null check on the view.
        mContainer.removeAllViews();
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.REQUEST_AD, 0, "banner ad request.", AdType.BANNER, mEventType, mIsReward);
        LogUtils.d(TAG, "[topon current banner id] " + mPosId);
        analytics(AdChannel.TOPON_AD, "", AdCallbackType.REQUEST_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        mOnLoaded = false;
        if (mBannerView != null) {
            mBannerView.loadAd();
        }
    }


    private ATBannerListener atBannerListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            if (mDestroy) {
                return;
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.READY_AD, 0, "banner ad ready.", AdType.BANNER, mEventType, mIsReward);
            // The READY callback goes out on every load, but the READY analytics event only on the
            // first load after loadAd.
            if (!mOnLoaded) {
                mOnLoaded = true;
                analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
            }
            // Re-adding replaces whatever the container holds, so a repeated load leaves a single
            // banner in place.
            addContainerView(mBannerView);
        }

        @Override
        public void onBannerFailed(AdError error) {
            // Failures send the fixed code 1302 with the error's text to the callback helper, but
            // nothing to ChannelAdAnalytics.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD, 1302, "banner ad error,msg=" + error.printStackTrace(), AdType.BANNER, mEventType, mIsReward);
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            String networkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLICK_AD, 0, "banner ad click. \n networkName = " + networkName, AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.CLICK_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            String networkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD, 0, "banner ad show.\n networkName = " + networkName, AdType.BANNER, mEventType, mIsReward);
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.SHOW_AD, AdType.BANNER, mEventType, mIsReward, mPosId);
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            String networkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLOSE_AD, 0, "banner ad close.\n networkName = " + networkName, AdType.BANNER, mEventType, mIsReward);
            // Close only empties the container; mBannerView is kept, so a later loadAd reuses the
            // same view.
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
        }

        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            // Auto-refresh results are only logged, with no callback or analytics.
            LogUtils.i(TAG, "banner auto refreshed success adinfon = " + atAdInfo.printInfo());
        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {
            LogUtils.e(TAG, "banner auto refreshed success adinfon = " + adError.printStackTrace());
        }
    };

    /**
     * This clears the container first so that only this banner is shown, then adds it centred with
     * channel-specific height.
     */
    private void addContainerView(View bannerView) {
        if (mContainer != null && bannerView != null) {
            mContainer.removeAllViews();
            // In landscape it becomes half the screen width, e.g. 1920 px gives 960.
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (PluginTools.isLandscape()) {
                DisplayMetrics displayMetrics = bannerView.getResources().getDisplayMetrics();
                width = displayMetrics.widthPixels / 2;
            }
            FrameLayout.LayoutParams layoutParams;
            String channelNickName = ZeusSDK.getInstance().getChannelName();
            // For these two channel names the height wraps its content; every other channel gets a
            // fixed 64 dp.
            if (channelNickName.equals("youxuepai") || channelNickName.equals("bubugao")) {
                //这些渠道不固定banner的高度
                layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER);
            } else {
                // At density 3.0, 64 dp becomes 192 px through dip2px.
                layoutParams = new FrameLayout.LayoutParams(width, dip2px(mActivity, 64f),
                        Gravity.CENTER);
            }
            mContainer.addView(bannerView, layoutParams);
        }
    }

    /**
     * The values are stored, not applied: they are read by each later callback and analytics call.
     */
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }


    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. At density
     * 2.75, 64 dp gives 176.0 + 0.5 = 176.5, which becomes 176.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The ATBannerView itself is not released here; only the container is emptied and mDestroy
     * set.
     */
    public void destroyAd() {
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        mDestroy = true;
    }

    /**
     * The network name is stored as the detail; request and ready events pass an empty string
     * because no ATAdInfo is available yet.
     */
    private void analytics(AdChannel channel, String networkName, AdCallbackType callbackType, AdType type, String eventType, boolean isReward, String posId) {
        AdAnalyticsInfo info = new AdAnalyticsInfo();
        info.adChannel = channel;
        info.callbackType = callbackType;
        info.adType = type;
        info.eventType = eventType;
        info.isReward = isReward;
        info.posId = posId;
        info.detail = networkName;
        ChannelAdAnalytics.analytics(info);
    }
}
