// Stand-in for the Zeus host's Application (com.zeus.core.api.base.ZeusApplication): it starts the
// host with the app, initialises the TopOn SDK with the app id and key of the host settings, tracks
// the app's activities (ActivityTracker), and creates the application proxies the settings name.
package com.zeus.core.api.base;

import android.app.Application;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.zeus.core.ActivityTracker;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ZeusConfig;
import com.zeus.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ZeusApplication extends Application {
    private static final String TAG = ZeusApplication.class.getName();
    private final List<ApplicationProxyAdapter> proxies = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        ZeusSDK.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        ZeusConfig config = ZeusConfig.getInstance();
        ATSDK.init(this, config.getString("topon_app_id"), config.getString("topon_app_key"));
        for (String name : config.getString("application_proxies").split(",")) {
            if (TextUtils.isEmpty(name.trim())) continue;
            try {
                ApplicationProxyAdapter proxy = (ApplicationProxyAdapter) Class.forName(name.trim()).newInstance();
                proxy.onProxyCreate(this);
                proxies.add(proxy);
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogUtils.e(TAG, "no application proxy " + name + ": " + e);
            }
        }
    }

    @Override
    public void onTerminate() {
        for (ApplicationProxyAdapter proxy : proxies) {
            proxy.onProxyTerminate();
        }
        super.onTerminate();
    }
}
