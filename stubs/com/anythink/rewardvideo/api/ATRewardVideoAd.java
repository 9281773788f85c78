// Stand-in for the TopOn SDK's rewarded video: a show puts the placeholder "video" full screen and
// plays it for PLAY_MILLIS; played to the end it reports the end and the reward. The close button
// reports a close at any time, without a reward before the end.
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.StandInAds;

public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 3000;

    private final Activity activity;
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return StandInAds.isReady(placementId);
    }

    public void load() {
        StandInAds.loadFullScreen(placementId, () -> listener.onRewardedVideoAdLoaded(), error -> listener.onRewardedVideoAdFailed(error));
    }

    public void show() {
        final Runnable playEnd = () -> {
            listener.onRewardedVideoAdPlayEnd(StandInAds.info(placementId));
            listener.onReward(StandInAds.info(placementId));
        };
        if (!StandInAds.showFullScreen(activity, placementId, "Video",
                v -> listener.onRewardedVideoAdPlayClicked(StandInAds.info(placementId)),
                v -> {
                    StandInAds.cancel(playEnd);
                    listener.onRewardedVideoAdClosed(StandInAds.info(placementId));
                })) return;
        StandInAds.post(() -> listener.onRewardedVideoAdPlayStart(StandInAds.info(placementId)));
        StandInAds.postDelayed(playEnd, PLAY_MILLIS);
    }
}
