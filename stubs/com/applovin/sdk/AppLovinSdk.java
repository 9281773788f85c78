// Stand-in for the host's ad callback registry, which the app reaches under the name AppLovinSdk
// (com.applovin.sdk): it holds the app's AdListener, to which ChannelCallbackHelper hands the ad
// events on, and the host's debug switch.
package com.applovin.sdk;

import android.content.Context;

import com.ew.sdk.AdListener;
import com.zeus.core.utils.LogUtils;

public class AppLovinSdk {
    private static AdListener adListener;

    /** The host is started with the application; nothing is left to do here. */
    public static void initializeSdk(Context context) {
    }

    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static AdListener getAdListener() {
        return adListener;
    }
}
