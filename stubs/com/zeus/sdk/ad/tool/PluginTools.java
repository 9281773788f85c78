// Stand-in for the Zeus ad host's plugin tools (com.zeus.sdk.ad.tool.PluginTools).
package com.zeus.sdk.ad.tool;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusPlatform;

/**
 * Posts runnables to a main-looper handler and reads the host application's orientation and its
 * ad_guide_switch state.
 */
public class PluginTools {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Application getApplication() {
        return ZeusSDK.getInstance().getApplication();
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void post(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static boolean isLandscape() {
        return getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Whether reward ads show their hint; a host setting. */
    public static boolean adGuideSwitch() {
        return ZeusPlatform.getInstance().getSwitchState("ad_guide_switch");
    }
}
