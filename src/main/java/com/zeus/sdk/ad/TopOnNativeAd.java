/*
 * Loads a TopOn native ad for one placement and renders it into a host container that the caller
 * supplies, with a close button layered on top. The class also acts as the renderer the ad calls
 * back into. show(container) stores the host and requests a show; loadAd either displays a held ad
 * through show() or sends a request whose load callback reports READY and then displays the ad
 * unless the request was cache-only. The flags mOnLoading, mShowing and mCache are shared by the
 * public calls, the SDK callbacks and the main-thread timeout handler. Closing an impressed ad
 * destroys it, reports CLOSE and schedules a cache-only preload.
 */
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.bumptech.glide.Glide;
import com.zeus.core.ActivityLifecycleManager;
import com.zeus.core.api.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.plugin.AdAnalyticsInfo;
import com.zeus.sdk.ad.plugin.ChannelAdAnalytics;
import com.zeus.sdk.ad.plugin.ChannelCallbackHelper;
import com.zeus.sdk.ad.tool.DimensUtils;
import com.zeus.sdk.ad.tool.PluginTools;
import com.zeus.sdk.utils.TopOnAdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing ATNativeAdRenderer lets renderNative pass this object to the ad, so that createView
 * and renderAdView build the item view.
 */
public class TopOnNativeAd implements ATNativeAdRenderer<CustomNativeAd> {
    private static final String TAG = TopOnNativeAd.class.getName();

    /**
     * Set when a request goes out and cleared by the load callback, the fail callback or the 8 s
     * timeout; while it is true no second request is sent.
     */
    private boolean mOnLoading;
    /**
     * Set only by onAdImpressed and cleared by hideNativeAd, destroyAd or the show timeout;
     * hideNativeAd reports CLOSE only while this is true.
     */
    private boolean mShowing;
    /**
     * True when the pending load should only fill mNativeAd and not display it on success.
     */
    private boolean mCache = false;
    /**
     * Created once in init and reused for every ad; show() re-adds it to the host each time.
     */
    private ATNativeAdView mATNativeAdView;
    /**
     * Non-null means an ad is ready or on screen; it is nulled on close, on destroy and on load
     * failure.
     */
    private NativeAd mNativeAd;
    private ATNative mATNativeLoader;
    /**
     * Item layout, inflated lazily by createView and reused for later ads.
     */
    private View mNativeContainer;
    /**
     * Host given to show(ViewGroup); while it is null, a completed load stays cached and nothing
     * is displayed.
     */
    private ViewGroup mContainer;
    private String mEventType;
    private boolean mIsReward;
    /**
     * A value of 0 makes show() use 260 dp instead.
     */
    private int mNativeWidth;
    private int mNativeHeight;

    /**
     * The close layer is inflated once in init and re-added above the ad on every show.
     */
    private Button native_ad_close;
    private View native_close_container;
    private Activity mActivity;
    private String mPosId;
    /** 广告加载超时 */
    private static final int LOADING_TIMEOUT = 1;

    /** 广告展示超时 */
    private static final int SHOWING_TIMEOUT = 2;
    /**
     * 广告加载超时&展示时间间隔
     */
    private Handler mHandler;

    /**
     * init runs before the handler exists, and loadAd checks mHandler for null. The handler uses
     * the main looper, so the timeouts change the flags on the UI thread.
     */
    public TopOnNativeAd(Activity activity, String posId, int nativeWidth, int nativeHeight) {
        mNativeWidth = nativeWidth;
        mNativeHeight = nativeHeight;
        init(activity, posId);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only clears the flag; the request is not cancelled, so a late load callback
                // still runs.
                if (msg.what == LOADING_TIMEOUT) {
                    mOnLoading = false;
                } else if (msg.what == SHOWING_TIMEOUT && !mATNativeAdView.isShown()) {
                    // An ad still on screen stays showing, so its close is still reported.
                    mShowing = false;
                }
            }
        };
    }

    /**
     * Builds the loader and its result listener, sets the image size extras, and inflates the
     * close layer. Layouts and ids are found by name in the activity's package, so those resource
     * names must exist there.
     */
    private void init(Activity activity, String posId) {
        mActivity = activity;
        mPosId = posId;
        mATNativeLoader = new ATNative(mActivity, mPosId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Cleared first so that the retry in the else branch is able to send a new
                // request.
                mOnLoading = false;
                // destroyAd nulls the loader, so a callback arriving after destruction does
                // nothing.
                if (mATNativeLoader != null) {
                    NativeAd nativeAd = mATNativeLoader.getNativeAd();
                    if (nativeAd != null) {
                        mNativeAd = nativeAd;
                        mNativeAd.setNativeEventListener(atNativeEventListener);
                        // Another listener is added on each successful load. The listeners read
                        // mNativeAd when called, so they act on whichever ad is current then, or
                        // on none once it is nulled.
                        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
                            @Override
                            public void onPause() {
                                if (mNativeAd != null) {mNativeAd.onPause();}
                            }
                            @Override
                            public void onResume() {
                                if (mNativeAd != null) {mNativeAd.onResume();}
                            }
                            @Override
                            public void onDestroy() {
                                if (mNativeAd != null) {mNativeAd.destory();}
                            }
                        });
                        ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.READY_AD, 0, "load native ad success.", AdType.NATIVE, mEventType, mIsReward);
                        // READY analytics carries no event type and reward false, unlike the SHOW
                        // and CLICK events.
                        analytics(AdChannel.TOPON_AD, "", AdCallbackType.READY_AD, AdType.NATIVE, null, false, mPosId);
                    } else {
                        LogUtils.e(TAG, "this placement no cache!");
                        // The loader reported success but held no ad, so the same mode is retried;
                        // the retry sends a new request because mOnLoading is already false.
                        loadAd(mCache);
                    }

                    // show() does nothing unless a host was set and mNativeAd is non-null, so this
                    // is a no-op after the empty-cache branch.
                    if (!mCache) {
                        show();
                    }
                }
            }
            @Override
            public void onNativeAdLoadFail(AdError adError) {
                mOnLoading = false;
                // printStackTrace on AdError returns the text that is appended to the error
                // message.
                ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.ERROR_AD, 0, "load native ad failed," + "errorMsg=" + adError.printStackTrace(), AdType.NATIVE, mEventType, mIsReward);
                // Nulling the ad lets the next loadAd send a request instead of trying to show.
                mNativeAd = null;
            }
        });
        Map<String, Object> localMap = new HashMap();
        // Values are pixels. For example, at density 2.0, 250 dp gives 500 and 170 dp gives 340.
        localMap.put("tt_image_width", dip2px(mActivity, 250f));
        localMap.put("tt_image_height", dip2px(mActivity, 170f));
        mATNativeLoader.setLocalExtra(localMap);

        // The layout is inflated with the application context; only the resource lookup uses the
        // activity.
        native_close_container = LayoutInflater.from(PluginTools.getApplication()).inflate(mActivity.getResources().getIdentifier("ares_topon_native_close_btn", "layout", mActivity.getPackageName()), null);
        native_ad_close = native_close_container.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_close", "id", mActivity.getPackageName()));
        native_ad_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAd();
            }
        });
        if (mATNativeAdView == null) {
            mATNativeAdView = new ATNativeAdView(mActivity);
        }
    }


    /**
     * Event type and reward flag are attached to every later channel callback, so set them before
     * loading.
     */
    public void setParams(String eventType, boolean isReward) {
        mEventType = eventType;
        mIsReward = isReward;
    }

    /**
     * Returns true while an ad is on screen too. When it returns false it also starts a cache-only
     * load, so polling it prefetches without displaying.
     */
    public boolean hasNativeAd() {
        if (mATNativeLoader == null || mNativeAd == null) {
            LogUtils.d(TAG, "[hasNativeAd] false");
            loadAd(true);
            return false;
        }

        LogUtils.d(TAG, "[hasNativeAd] true");
        return true;
    }

    /**
     * Show mode: displays a held ad now, or displays the requested one when it arrives.
     */
    public void loadAd() {
        loadAd(false);
    }

    /**
     * mCache is stored before the request goes out. The load callback reads it to decide whether
     * to show; a cache-only call made while a load is pending keeps that load's show.
     */
    public void loadAd(boolean cache) {
        // Example: while a show load is pending (false), loadAd(true) gives false && true = false,
        // so the show is kept. While a cache load is pending (true), loadAd(false) gives false, so
        // the arriving ad is now shown. With nothing pending, the argument is taken as it is.
        mCache = mOnLoading ? mCache && cache : cache;
        if (mATNativeLoader != null) {
            // With an ad held, a cache-only call does nothing; a show call displays the ad unless
            // one is already impressed.
            if (mNativeAd != null) {
                //show
                if (!cache) {
                    if (mShowing) {
                        if (mHandler != null) {
                            // A show request that comes while an ad is showing does nothing now.
                            // It only arranges for mShowing to clear 5 s later if the ad is off
                            // screen by then, so a later call can show again.
                            mHandler.sendEmptyMessageDelayed(SHOWING_TIMEOUT, 5 * 1000);
                        }
                        LogUtils.e(TAG, "native ad is showing,can not show another ad now!");
                    } else {
                        show();
                    }
                }
            } else {
                if (mOnLoading) {
                    LogUtils.d(TAG, "native ad is loading,can not load another ad now!");
                } else {
                    // Set before the request, so repeat calls during the wait are rejected.
                    mOnLoading = true;
                    // REQUEST is reported only when a request really goes out, not for rejected
                    // calls.
                    ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.REQUEST_AD, 0, "native ad request.", AdType.NATIVE, mEventType, mIsReward);
                    LogUtils.d(TAG, "[topon current native id] " + mPosId);
                    analytics(AdChannel.TOPON_AD, "", AdCallbackType.REQUEST_AD, AdType.NATIVE, null, false, mPosId);
                    mATNativeLoader.makeAdRequest();
                    if (mHandler != null) {
                        // After 8 s mOnLoading is cleared whether or not the request has answered,
                        // so a new request may go out after that. An earlier request's timeout is
                        // dropped.
                        mHandler.removeMessages(LOADING_TIMEOUT);
                        mHandler.sendEmptyMessageDelayed(LOADING_TIMEOUT, 8 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Called by the close button; it does the same as hideNativeAd.
     */
    public void closeAd() {
        hideNativeAd();
    }

    /**
     * With the loader nulled, loadAd and late load callbacks do nothing, so this object cannot
     * load again. mShowing is still set when hideNativeAd runs, so an impressed ad still reports
     * CLOSE, and the posted preload then returns at once.
     */
    public void destroyAd() {
        isRenderNative = false;
        if (mATNativeLoader != null) {
            mATNativeLoader = null;
        }
        if (mNativeAd != null ) {
            mNativeAd.destory();
            mNativeAd = null;
        }

        hideNativeAd();
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        mShowing = false;
        mOnLoading = false;
        mActivity = null;
    }

    public void hideNativeAd() {
        // Clearing the host and the SDK view leaves the ad object untouched unless it was
        // impressed.
        isRenderNative = false;
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mATNativeAdView != null) {
            mATNativeAdView.removeAllViews();
        }
        // mShowing is set only by the impression callback. CLOSE_AD and the 2 s preload therefore
        // fire only for an ad that was actually impressed; that ad is done with, so the preload
        // loads a new one.
        if (mShowing) {
            mShowing = false;
            if (mNativeAd != null) {
                mNativeAd.destory();
                mNativeAd = null;
            }
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLOSE_AD, 0, "native ad close.", AdType.NATIVE, mEventType, mIsReward);
            // The preload is cache-only, so the next show call can display the new ad at once
            // without waiting.
            PluginTools.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(true);
                }
            }, 2000);
        }
    }

    /**
     * The host is stored before loading so that show() and the load callback can find it; each
     * call replaces the previous host.
     */
    public void show(final ViewGroup container) {
        mContainer = container;
        loadAd();
    }

    /**
     * Attached to each ad in onNativeAdLoaded; it drives mShowing and the SHOW and CLICK reports.
     */
    private ATNativeEventListener atNativeEventListener = new ATNativeEventListener() {
        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            String networkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            // The only place that sets mShowing, so CLOSE and the show timeout depend on a real
            // impression.
            mShowing = true;
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD, 0, "native ad show \n networkName = "+ networkName, AdType.NATIVE, mEventType, mIsReward);
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.SHOW_AD, AdType.NATIVE,  mEventType, mIsReward, mPosId);
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            String networkName = TopOnAdUtils.getNetWorkName(atAdInfo.getNetworkFirmId());
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.CLICK_AD, 0, "native ad click," + "network = "+ networkName, AdType.NATIVE, mEventType, mIsReward);
            analytics(AdChannel.TOPON_AD, networkName, AdCallbackType.CLICK_AD, AdType.NATIVE,  mEventType, mIsReward, mPosId);
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            // A video ad can therefore send SHOW twice, once on impression and once on video
            // start; only the impression is sent to analytics.
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.SHOW_AD, 0, "native vedio ad start ", AdType.NATIVE, mEventType, mIsReward);
        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            ChannelCallbackHelper.getInstance().onAdCallback(AdChannel.TOPON_AD, AdCallbackType.PLAY_FINISH, 0, "native vedio ad end ", AdType.NATIVE, mEventType, mIsReward);
        }

        // Progress is ignored.
        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

        }
    };

    private boolean isRenderNative = false;

    /**
     * Rebuilt by renderAdView and handed to prepare as the views that take clicks.
     */
    List<View> mClickView = new ArrayList<View>();

    /**
     * renderAdView on the ad fills the item view through this renderer, which also refills
     * mClickView, so prepare has to come after it. mNativeAd and mATNativeAdView must be non-null,
     * which show() checks.
     */
    private void renderNative() {
        mNativeAd.renderAdView(mATNativeAdView, this);
        mATNativeAdView.setVisibility(View.VISIBLE);
        // 注册用于交互的view
        mNativeAd.prepare(mATNativeAdView, mClickView, null);

        // The item view is detached so that show() can add it to the host; a view that still has a
        // parent cannot be added elsewhere.
        if (mNativeContainer.getParent() != null) {
            ((ViewGroup) mNativeContainer.getParent()).removeView(mNativeContainer);
        }
        isRenderNative = true;
    }

    /**
     * Does nothing unless a host, an ad and the SDK view all exist, as when a load completes
     * before show(container). The ad view and the item view share the same layout params, with the
     * width defaulting to 260 dp and the height wrapping.
     */
    private void show() {
        if (mContainer != null && mNativeAd != null && mATNativeAdView != null) {
            mContainer.removeAllViews();
            int processWidth = mNativeWidth == 0 ? DimensUtils.dip2px(mActivity, 260) : mNativeWidth;
            int processHeight = mNativeHeight == 0 ? DimensUtils.dip2px(mActivity, 200) : mNativeHeight;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(processWidth, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            mContainer.addView(mATNativeAdView, layoutParams);
            mATNativeAdView.setVisibility(View.GONE);
            renderNative();
            mContainer.addView(mNativeContainer, layoutParams);
            FrameLayout.LayoutParams layoutClose = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
            // Added last, so the full-size close layer comes after the ad views in the host's
            // child order.
            mContainer.addView(native_close_container, layoutClose);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the item layout once and returns the same view on every later call, detached first.
     * networkType is not used.
     */
    @Override
    public View createView(Context context, int networkType) {
        // 复用的view 需先从原父布局移除
        if (mNativeContainer == null) {
            mNativeContainer = LayoutInflater.from(context).inflate(mActivity.getResources().getIdentifier("ares_topon_native_ad_item", "layout", mActivity.getPackageName()), null);
        }
        if (mNativeContainer.getParent() != null) {
            ((ViewGroup) mNativeContainer.getParent()).removeView(mNativeContainer);
        }
        return mNativeContainer;
    }

    /**
     * Fills the reused item view for the current ad. Each field is reset here so that nothing from
     * the previous ad remains.
     */
    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        //title
        TextView titleView = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_title", "id", mActivity.getPackageName()));
        //desc
        TextView descView = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_desc", "id", mActivity.getPackageName()));
        //cta
        TextView ctaView = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_install_btn", "id", mActivity.getPackageName()));
        //广告来源内容
        TextView adFromView = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_from", "id", mActivity.getPackageName()));
        //主图区域
        FrameLayout contentArea = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_content_image_area", "id", mActivity.getPackageName()));
        // getWidth is 0 until contentArea has been laid out, so the media view may receive 0 here.
        View mediaView = nativeAd.getAdMediaView(contentArea, contentArea.getWidth());
        //icon图标区域
        View adIconView = nativeAd.getAdIconView();
        FrameLayout iconArea = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_image", "id", mActivity.getPackageName()));
        // The reused item view still holds the last ad's icon.
        iconArea.removeAllViews();
        if (adIconView != null) {
            iconArea.addView(adIconView);
        }

        // 隐私icon
        ImageView logoView = view.findViewById(mActivity.getResources().getIdentifier("ares_topon_native_ad_logo", "id", mActivity.getPackageName()));
        if (!TextUtils.isEmpty(nativeAd.getAdChoiceIconUrl())) {
            logoView.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(nativeAd.getAdChoiceIconUrl()).into(logoView);
        } else {
            logoView.setVisibility(View.GONE);
        }

        contentArea.removeAllViews();
        // Shown again after an express ad hid them in the reused item view.
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        ctaView.setVisibility(View.VISIBLE);
        if (mediaView != null) {
            // An express ad shows only its media view; the reset above makes the texts visible
            // again for the next ad.
            if (nativeAd.isNativeExpress()) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.GONE);
                ctaView.setVisibility(View.GONE);
            }
            // The media view may still be attached from an earlier render; adding a view that has
            // a parent would throw.
            ViewGroup parent = (ViewGroup) mediaView.getParent();
            if (parent != null) {
                parent.removeView(mediaView);
            }
            contentArea.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a media view, a plain ImageView is used; if the URL is empty it stays blank
            // but still fills the area.
            ImageView mainImageView = new ImageView(mActivity);
            String mainImageUrl = nativeAd.getMainImageUrl();
            if (mainImageUrl != null && !TextUtils.isEmpty(mainImageUrl)) {
                Glide.with(mActivity).load(mainImageUrl).into(mainImageView);
            }
            ViewGroup.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainImageView.setLayoutParams(mainParams);
            contentArea.addView(mainImageView, mainParams);
        }

        titleView.setText(nativeAd.getTitle());
        descView.setText(nativeAd.getDescriptionText());
        ctaView.setText(nativeAd.getCallToActionText());

        //广告来源视图
        if (!TextUtils.isEmpty(nativeAd.getAdFrom())) {
            // Inside this branch getAdFrom is non-empty, so the null fallback never applies.
            adFromView.setText(nativeAd.getAdFrom() != null ? nativeAd.getAdFrom() : "");
            adFromView.setVisibility(View.VISIBLE);
        } else {
            adFromView.setVisibility(View.GONE);
        }

        // Only the CTA and the content area take clicks; title, description and icon do not.
        mClickView.clear();
        mClickView.add(ctaView);
        mClickView.add(contentArea);
    }

    /**
     * Packs the arguments into an AdAnalyticsInfo and sends it to ChannelAdAnalytics. Callers pass
     * the placement id together with the event type and the reward flag, or null and false for
     * REQUEST and READY.
     */
    private void analytics(AdChannel adChannel, String detail, AdCallbackType adCallbackType, AdType adType, String eventType, boolean isReward, String posId) {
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

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dip2px(Context context, float dpValue) {
        //获取当前手机的像素密度（1个dp对应几个px）
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: at density 2.75, 250 dp gives 687.5 + 0.5 = 688.0, which becomes 688.
        return (int) (dpValue * scale + 0.5f); // 四舍五入取整
    }



}
