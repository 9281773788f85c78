// Stand-in for the TopOn SDK's interstitial: a load makes the placeholder ad ready, a show puts it
// full screen and reports it shown; a tap on the ad reports a click, the close button a close.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.StandInAds;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        StandInAds.load(placementId, () -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, error -> listener.onInterstitialAdLoadFail(error));
    }

    public void show() {
        if (!ready) return;
        ready = false;
        android.view.View ad = StandInAds.placeholder(context, "Ad");
        ad.setOnClickListener(v -> listener.onInterstitialAdClicked(StandInAds.info(placementId)));
        StandInAds.fullScreen(context, ad, v -> listener.onInterstitialAdClose(StandInAds.info(placementId))).show();
        StandInAds.post(() -> listener.onInterstitialAdShow(StandInAds.info(placementId)));
    }
}
