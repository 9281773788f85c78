// Stand-in for Huawei's HMS Agent (com.huawei.android.hms.agent), which no registry serves: it
// records whether it is connected; no Huawei service is reached.
package com.huawei.android.hms.agent;

import android.app.Application;

public class HMSAgent {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void destroy() {
        application = null;
    }

    public static boolean isInited() {
        return application != null;
    }
}
