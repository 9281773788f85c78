/*
 * Builds a splash screen and starts a TopOn (AnyThink) splash ad inside it. The constructor stores
 * the event type, placement id and caller listener, then init inflates a layout whose resources
 * are looked up by name, fills an optional title/description/app-icon bar, and adds the view to
 * the caller's container. Finally it creates ATSplashAd with the inner container and skip view.
 * From then on splashAdListener carries every step: each SDK event goes to ChannelCallbackHelper
 * and to the caller's ISplashAdListener. Request, ready, show and click also produce an analytics
 * record.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.ISplashAdListener;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.utils.TopOnAdUtils;

public class TopOnSplashAd {
    private static final String TAG = TopOnSplashAd.class.getName();
    private String mEventType;
    private String mPosId;
    private FrameLayout splashContainer;
    private TextView mSkipView;
    private TextView mTitleView;
    private TextView mDescView;
    private ImageView mLogoIconView;
    private RelativeLayout mLogoView;
    private ISplashAdListener mListener;
    /**
     * Shared by the single ATSplashAd created in init; it reads mEventType, mPosId and mListener,
     * so those must be set before init runs.
     */
    private ATSplashAdListener splashAdListener = new ATSplashAdListener() {
        @Override
        public void onAdLoaded() {
            // The branding bar is shown while loading and hidden as soon as an ad is ready. The
            // null check covers a layout that lacks the id, where findViewById returns null.
            if (mLogoView != null) {
                mLogoView.setVisibility(View.GONE);
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.READY_AD, 0,
                    "load splash ad success.", AdType.SPLASH, mEventType, false);

            // Detail is empty because no network information exists at the ready stage; show and
            // click fill it with the network name.
            analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD, AdType.SPLASH, mEventType, false, mPosId);

            if (mListener != null) {
                mListener.onAdLoaded();
            }
        }

        @Override
        public void onNoAdError(AdError adError) {
            // Failure is reported to the channel helper with callback code 0 and the SDK error
            // code in the message; no analytics record is written for this case.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD, 0,
                    "load splash ad failed,code=" + adError.getCode(), AdType.SPLASH, mEventType, false);
            if (mListener != null) {
                mListener.onAdFailed("load splash ad failed,errorMsg=" + adError.printStackTrace());
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            //开屏广告展示成功
            String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD, 0,
                    "splash ad show.\n networkName = " + netWorkName, AdType.SPLASH, mEventType, false);
            analytics(AdChannel.TOPON_AD, netWorkName, AdCallbackType.SHOW_AD, AdType.SPLASH, mEventType, false, mPosId);
            if (mListener != null) {
                mListener.onAdShow(AdChannel.TOPON_AD);
            }
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            //开屏广告点击
            String netWorkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLICK_AD, 0,
                    "splash ad click.\n networkName = " + netWorkName, AdType.SPLASH, mEventType, false);
            analytics(AdChannel.TOPON_AD, netWorkName, AdCallbackType.CLICK_AD, AdType.SPLASH, mEventType, false, mPosId);
            if (mListener != null) {
                mListener.onAdClick();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onAdDismiss(ATAdInfo atAdInfo) {
            // 开屏广告消失时调用
            mSkipView.setBackground(null);
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLOSE_AD, 0,
                    "splash ad close.\n networkName = " + TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId()),
                    AdType.SPLASH, mEventType, false);

            if (mListener != null) {
                mListener.onAdClose();
            }
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            //millisUntilFinished 距离广告展示结束的时间 单位ms

            Log.i(TAG, "onAdTick---------：" + millisUntilFinished);
            // Called repeatedly while the ad counts down. The skip label shows whole seconds by
            // integer division, e.g. 4500 ms gives 4 followed by the skip text, and 900 ms gives
            // 0.
            mSkipView.setVisibility(View.VISIBLE);
            mSkipView.setText(String.valueOf((millisUntilFinished / 1000)) + "| 跳过");
        }
    };

    public TopOnSplashAd(Activity activity,
                         ViewGroup container,
                         String title,
                         String desc,
                         String splashPosId,
                         String eventType,
                         ISplashAdListener listener) {
        // Assigned before init because init itself reports the request using mEventType, and the
        // listener callbacks it wires up read all three.
        this.mEventType = eventType;
        this.mListener = listener;
        this.mPosId = splashPosId;
        init(activity, container, title, desc, splashPosId);
    }

    private void init(Activity activity, ViewGroup container, String title, String desc, String splashPosId) {

        // The layout is inflated with the application context but resolved by name in the
        // activity's package, so the resource names here must exist in the host app.
        View view = LayoutInflater.from(PluginTools.getApplication()).inflate(
                activity.getResources().getIdentifier("ares_topon_layout_splash_2", "layout", activity.getPackageName()), null);

        mSkipView = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_tv_splash_skip", "id", activity.getPackageName()));
        splashContainer = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_splash_container", "id", activity.getPackageName()));
        mLogoView = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_splash_logo_view", "id", activity.getPackageName()));
        // Shows the title/description bar during loading; onAdLoaded hides it again.
        if (mLogoView != null) {
            mLogoView.setVisibility(View.VISIBLE);
        }
        mDescView = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_splash_desc", "id", activity.getPackageName()));
        mTitleView = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_splash_title", "id", activity.getPackageName()));
        mLogoIconView = view.findViewById(
                activity.getResources().getIdentifier("ares_topon_splash_logo", "id", activity.getPackageName()));
        // The bar needs both texts; if either is null or empty it is hidden and the icon is never
        // loaded.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc)) {
            mLogoView.setVisibility(View.GONE);
        } else {
            // Texts are cut to fit the bar: a 10-character title keeps its first 8 characters, and
            // a 20-character description keeps its first 13. Shorter strings pass through
            // unchanged.
            if (title.length() > 8) {
                title = title.substring(0, 8);
            }

            if (desc.length() > 13) {
                desc = desc.substring(0, 13);
            }

            mTitleView.setText(title);
            mDescView.setText(desc);

            // Uses the host app's own launcher icon. A lookup failure is printed and swallowed, so
            // the splash still proceeds without an icon.
            try {
                PackageManager packageManager = activity.getPackageManager();
                Drawable iconDrawable = packageManager.getApplicationIcon(activity.getPackageName());
                if (iconDrawable != null && mLogoIconView != null) {
                    mLogoIconView.setImageDrawable(iconDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Added at full size, so the splash covers the whole container.
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The request is reported before the ad object exists, so a request record appears even if
        // construction below fails.
        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.REQUEST_AD, 0,
                "splash ad request.", AdType.SPLASH, mEventType, false);

        LogUtils.d(TAG, "[topon current splash id] " + splashPosId);
        analytics(AdChannel.TOPON_AD, "", AdCallbackType.REQUEST_AD, AdType.SPLASH, mEventType, false, splashPosId);

        // The ATSplashAd instance is not kept in a field; all further progress reaches this class
        // only through splashAdListener.
        new ATSplashAd(activity, splashContainer, mSkipView, splashPosId, splashAdListener);
    }

    /**
     * Packs the given values into a new AdAnalyticsInfo and hands it to ChannelAdAnalytics.
     * Callers pass the channel, the callback stage, and an empty detail or the network name.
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
