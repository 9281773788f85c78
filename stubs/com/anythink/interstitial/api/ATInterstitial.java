// Stand-in for the TopOn SDK's interstitial: a load makes the placement's placeholder ad ready, a
// show puts it full screen and reports it shown; a tap on the ad reports a click, the close button a
// close.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.StandInAds;

public class ATInterstitial {
    private final Context context;
    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return StandInAds.isReady(placementId);
    }

    public void load() {
        StandInAds.loadFullScreen(placementId, () -> listener.onInterstitialAdLoaded(), error -> listener.onInterstitialAdLoadFail(error));
    }

    public void show() {
        if (!StandInAds.showFullScreen(context, placementId, "Ad",
                v -> listener.onInterstitialAdClicked(StandInAds.info(placementId)),
                v -> listener.onInterstitialAdClose(StandInAds.info(placementId)))) return;
        StandInAds.post(() -> listener.onInterstitialAdShow(StandInAds.info(placementId)));
    }
}
