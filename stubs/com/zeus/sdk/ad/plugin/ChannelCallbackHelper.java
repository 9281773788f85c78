// Stand-in for the Zeus ad host's event funnel (com.zeus.sdk.ad.plugin.ChannelCallbackHelper):
// every ad plugin event passes here and is handed on to the app's AdListener (held by
// AppLovinSdk): ready as loaded, errors as errors, a reward as a reward.
package com.zeus.sdk.ad.plugin;

import com.applovin.sdk.AppLovinSdk;
import com.ew.sdk.AdListener;
import com.ew.sdk.ads.model.AdBase;
import com.zeus.core.utils.LogUtils;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

public class ChannelCallbackHelper {
    private static final String TAG = ChannelCallbackHelper.class.getName();
    private static final ChannelCallbackHelper INSTANCE = new ChannelCallbackHelper();

    public static ChannelCallbackHelper getInstance() {
        return INSTANCE;
    }

    public void onAdCallback(AdChannel channel, AdCallbackType type, int code, String msg, AdType adType, String eventType, boolean isReward) {
        LogUtils.d(TAG, channel + " " + adType + " " + type + " code=" + code + " eventType=" + eventType + " isReward=" + isReward + ": " + msg);
        AdListener listener = AppLovinSdk.getAdListener();
        if (listener == null) return;
        switch (type) {
            case READY_AD:
                listener.onAdLoadSucceeded(new AdBase());
                break;
            case ERROR_AD:
                listener.onAdError(new AdBase(), msg, new Exception(msg));
                break;
            case ON_REWARD:
                listener.onRewarded(new AdBase());
                break;
            default:
                break;
        }
    }
}
