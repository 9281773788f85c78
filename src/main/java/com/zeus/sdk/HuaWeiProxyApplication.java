/*
 * Application proxy that starts the Huawei HMS agent when the app is created, but only in the main
 * process, and tears the agent down when the app terminates.
 */
package com.zeus.sdk;

import android.app.Application;

import com.huawei.android.hms.agent.HMSAgent;
import com.zeus.core.api.base.ApplicationProxyAdapter;
import com.zeus.core.utils.AppUtils;
import com.zeus.core.utils.LogUtils;

public class HuaWeiProxyApplication extends ApplicationProxyAdapter {

    private static final String TAG = HuaWeiProxyApplication.class.getName();

    @Override
    public void onProxyCreate(Application application) {
        if (AppUtils.isMainProcess(application)) {
            LogUtils.d(TAG, "[onProxyCreate] " + application);
            HMSAgent.init(application);
        }
    }

    @Override
    public void onProxyTerminate() {
        // This runs without the main-process check used in onProxyCreate.
        HMSAgent.destroy();
    }
}
