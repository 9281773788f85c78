// Stand-in for the TopOn SDK's splash ad: constructing it requests the ad, which is put in the
// container and shown for COUNTDOWN_MILLIS with a tick each second; the skip view or the end of
// the countdown dismisses it, and a tap on the ad reports a click.
package com.anythink.splashad.api;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.StandInAds;

public class ATSplashAd {
    public static final long COUNTDOWN_MILLIS = 5000;

    private final String placementId;
    private final ATSplashAdListener listener;
    private long remaining = COUNTDOWN_MILLIS;
    private boolean dismissed;

    public ATSplashAd(Activity activity, ViewGroup container, View skipView, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
        StandInAds.post(() -> {
            if (!StandInAds.hasAd(placementId)) {
                listener.onNoAdError(StandInAds.noAd(placementId));
                return;
            }
            View ad = StandInAds.placeholder(activity, "Ad");
            ad.setOnClickListener(v -> listener.onAdClick(StandInAds.info(placementId)));
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (skipView != null) {
                skipView.setOnClickListener(v -> dismiss());
            }
            listener.onAdLoaded();
            listener.onAdShow(StandInAds.info(placementId));
            tick();
        });
    }

    private void tick() {
        if (dismissed) return;
        if (remaining <= 0) {
            dismiss();
            return;
        }
        listener.onAdTick(remaining);
        remaining -= 1000;
        StandInAds.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        listener.onAdDismiss(StandInAds.info(placementId));
    }
}
