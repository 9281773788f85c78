// Stand-in for the Zeus ad host's splash listener (com.zeus.sdk.ad.base).
package com.zeus.sdk.ad.base;

public interface ISplashAdListener {
    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShow(AdChannel channel);

    void onAdClick();

    void onAdClose();
}
