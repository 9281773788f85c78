// Stand-in for the Zeus host's platform API (com.zeus.core.api.ZeusPlatform): switches read from
// the host settings, and leaving the game.
package com.zeus.core.api;

import android.app.Activity;

import com.zeus.core.ZeusSDK;

public class ZeusPlatform {
    private static final ZeusPlatform INSTANCE = new ZeusPlatform();

    public static ZeusPlatform getInstance() {
        return INSTANCE;
    }

    /** A switch is on when its setting is "1" or "true". */
    public boolean getSwitchState(String key) {
        String value = ZeusConfig.getInstance().getString(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /** Ends the game: every activity of the app is finished. */
    public void exitGame() {
        for (Activity activity : ZeusSDK.getInstance().getActivities()) {
            activity.finish();
        }
    }
}
