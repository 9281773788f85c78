// Stand-in for the Zeus host's game description (com.zeus.core.impl.game), from the host settings.
package com.zeus.core.impl.game;

import android.content.Context;

import com.zeus.core.api.ZeusConfig;
import com.zeus.core.api.ZeusPlatform;

public class GameInfo {
    public static String getGameName() {
        return ZeusConfig.getInstance().getString("game_name");
    }

    public static boolean isNeedPackage() {
        return ZeusPlatform.getInstance().getSwitchState("need_package");
    }

    public static boolean isOfflineGame(Context context) {
        return ZeusPlatform.getInstance().getSwitchState("offline_game");
    }
}
