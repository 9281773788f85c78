// Stand-in for the Zeus ad host (com.zeus.sdk.ad.AresAdSdk), which is never in this project: it
// plays the host's TopOn plugin. It creates the project's TopOn adapters on the current activity
// with the placement ids of the host settings and starts them as the host would; without a TopOn
// app id in the settings there is no ad plugin, and a show only toasts (AdDebugToast).
package com.zeus.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.tool.PluginTools;

import java.util.Map;
import java.util.WeakHashMap;

public class AresAdSdk {
    private static final AresAdSdk INSTANCE = new AresAdSdk();
    private final Map<Activity, TopOnBannerAd> banners = new WeakHashMap<>();
    private Activity adActivity;
    private TopOnInterstitialAd interstitial;
    private TopOnInterstitialVideoAd interstitialVideo;
    private TopOnVideoAd video;

    public static AresAdSdk getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return ZeusSDK.getInstance().getCurrentActivity();
    }

    public Context getContext() {
        return PluginTools.getApplication();
    }

    public void showBannerAd(Activity activity, int gravity, String eventType) {
        if (noPlugin(AdType.BANNER, eventType)) return;
        TopOnBannerAd banner = banners.get(activity);
        if (banner == null) {
            FrameLayout container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            banner = new TopOnBannerAd(activity, container, placement("topon_banner_id"));
            banners.put(activity, banner);
        }
        banner.setParams(eventType, false);
        banner.loadAd();
    }

    public void showInterstitialAd(Activity activity, String eventType) {
        if (noPlugin(AdType.INTERSTITIAL, eventType)) return;
        adaptersFor(activity);
        interstitial.setParams(eventType, false);
        interstitial.loadAd();
    }

    public boolean hasInterstitialAd(Activity activity, String eventType) {
        if (!ATSDK.isInited()) return false;
        adaptersFor(activity);
        return interstitial.hasInterstitialAd();
    }

    public void showInterstitialVideoAd(Activity activity, String eventType) {
        if (noPlugin(AdType.INTERSTITIAL_VIDEO, eventType)) return;
        adaptersFor(activity);
        interstitialVideo.setParams(eventType, true);
        interstitialVideo.loadAd();
    }

    public void showRewardAd(Activity activity, String eventType) {
        if (noPlugin(AdType.VIDEO, eventType)) return;
        adaptersFor(activity);
        video.setParams(eventType, true);
        video.loadAd();
    }

    /** The reward ad type ready to show, or null; one that is not ready is loaded for next time. */
    public AdType hasRewardAd(Activity activity, String eventType) {
        if (!ATSDK.isInited()) return null;
        adaptersFor(activity);
        if (video.hasVideoAd()) return AdType.VIDEO;
        if (interstitialVideo.hasInterstitialAd()) return AdType.INTERSTITIAL_VIDEO;
        return null;
    }

    /**
     * The adapters keep the activity they are built with, so they follow the current one. New ones
     * cache at once: the SDK keeps a placement's loaded ad, so they find one that is ready.
     */
    private void adaptersFor(Activity activity) {
        if (activity == adActivity && interstitial != null) return;
        if (interstitial != null) {
            interstitial.destroyAd();
            interstitialVideo.destroyAd();
            video.destroyAd();
        }
        adActivity = activity;
        interstitial = new TopOnInterstitialAd(activity, placement("topon_interstitial_id"));
        interstitialVideo = new TopOnInterstitialVideoAd(activity, placement("topon_interstitial_video_id"));
        video = new TopOnVideoAd(activity, placement("topon_video_id"));
        interstitial.loadAd(true);
        interstitialVideo.loadAd(true);
        video.loadAd(true);
    }

    private boolean noPlugin(AdType type, String eventType) {
        if (ATSDK.isInited()) return false;
        PluginTools.post(new AdDebugToast(this, type, eventType));
        return true;
    }

    private static String placement(String key) {
        return ZeusConfig.getInstance().getString(key);
    }
}
