/*
 * Static facade over the core. The native methods handle init, encryption, key lookup and safety,
 * while the others delegate to GameInfo, InitState and HttpReporter. The two synchronized natives
 * lock on the ZeusCore class, so encryptionData and getSecretKey never run at the same time.
 */
package com.zeus.core;

import android.content.Context;

import com.zeus.core.impl.game.GameInfo;
import com.zeus.core.impl.http.HttpReporter;
import com.zeus.core.impl.state.InitState;

public final class ZeusCore {

    /**
     * If no loaded native library provides these methods, calling any native here throws
     * UnsatisfiedLinkError.
     */
    public static synchronized native String encryptionData(String data, int type, boolean shouldSafety);

    public static String getGameName() {
        return GameInfo.getGameName();
    }

    public static synchronized native String getSecretKey(int type);

    public static native boolean init(Context context);

    public static boolean isInit() {
        return InitState.isInit();
    }

    public static boolean isNeedPackage() {
        return GameInfo.isNeedPackage();
    }

    /**
     * Takes the context from ZeusSDK, so the result depends on that context having been set.
     */
    public static boolean isOfflineGame() {
        return GameInfo.isOfflineGame(ZeusSDK.getInstance().getContext());
    }

    public static boolean isZeusInit() {
        return InitState.isZeusInit();
    }

    public static native void safety(int code);

    public static void setInit() {
        InitState.setInit();
    }

    public static void uploadInfo(String type) {
        HttpReporter.uploadInfo(type);
    }

}
