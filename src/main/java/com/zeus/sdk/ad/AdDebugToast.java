/*
 * Holds an ad type and tracking id, and when run shows a short toast on the application context.
 * The toast says the show-ad call succeeded but only takes effect after channel packaging,
 * followed by both values.
 */
package com.zeus.sdk.ad;

import android.widget.Toast;

import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.tool.PluginTools;

class AdDebugToast implements Runnable {
    final AresAdSdk sdk;
    final AdType adType;
    final String trackId;

    AdDebugToast(AresAdSdk sdk, AdType adType, String trackId) {
        this.sdk = sdk;
        this.adType = adType;
        this.trackId = trackId;
    }

    @Override
    public void run() {
        Toast.makeText(PluginTools.getApplication(),
                "展示广告接口调用成功,具体逻辑需要经过渠道打包后才有效果.广告类型:" +
                        adType +
                        " ,埋点id:" +
                        trackId,
                Toast.LENGTH_SHORT).
                show();
    }
}
