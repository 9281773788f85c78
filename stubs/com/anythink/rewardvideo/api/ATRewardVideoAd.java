// Stand-in for the TopOn SDK's rewarded video: a show puts the placeholder "video" full screen and
// plays it for PLAY_MILLIS; played to the end it reports the end and the reward. The close button
// reports a close at any time, without a reward before the end.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.view.View;

import com.anythink.core.api.StandInAds;

public class ATRewardVideoAd {
    public static final long PLAY_MILLIS = 3000;

    private final Activity activity;
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        StandInAds.load(placementId, () -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, error -> listener.onRewardedVideoAdFailed(error));
    }

    public void show() {
        if (!ready) return;
        ready = false;
        final Runnable playEnd = () -> {
            listener.onRewardedVideoAdPlayEnd(StandInAds.info(placementId));
            listener.onReward(StandInAds.info(placementId));
        };
        View video = StandInAds.placeholder(activity, "Video");
        video.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(StandInAds.info(placementId)));
        StandInAds.fullScreen(activity, video, v -> {
            StandInAds.cancel(playEnd);
            listener.onRewardedVideoAdClosed(StandInAds.info(placementId));
        }).show();
        StandInAds.post(() -> listener.onRewardedVideoAdPlayStart(StandInAds.info(placementId)));
        StandInAds.postDelayed(playEnd, PLAY_MILLIS);
    }
}
