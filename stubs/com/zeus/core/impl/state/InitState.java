// Stand-in for the Zeus host's start-up state (com.zeus.core.impl.state).
package com.zeus.core.impl.state;

import com.zeus.core.ZeusSDK;

public class InitState {
    private static boolean init;

    public static boolean isInit() {
        return init;
    }

    public static void setInit() {
        init = true;
    }

    public static boolean isZeusInit() {
        return ZeusSDK.getInstance().getContext() != null;
    }
}
