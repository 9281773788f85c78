// Stand-in for the TopOn (AnyThink) ad SDK, which no registry serves: its initialisation. The
// app id and key come from the host's settings; the stand-in accepts any.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

public class ATSDK {
    private static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        StandInAds.READY.clear();
    }

    public static boolean isInited() {
        return inited;
    }
}
