// Stand-in for the Zeus host SDK's core (com.zeus.core.ZeusSDK), which is never in this project:
// the application context and the host settings it is started with.
package com.zeus.core;

import android.app.Application;
import android.content.Context;

import com.zeus.core.api.ZeusConfig;

public class ZeusSDK {
    private static final ZeusSDK INSTANCE = new ZeusSDK();
    private Application application;

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannelName() {
        return ZeusConfig.getInstance().getString("channel");
    }
}
