/*
 * Handles the response to the condition-config request. A non-empty body is decrypted with the
 * TYPE_A key, parsed as a JSON array of ConfigInfo, handed to the listener, and then cached in its
 * still-encrypted form. Failures pass straight through to the listener.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.config.manager.ConditionListener;
import com.zeus.config.manager.RemoteConfigCache;
import com.zeus.config.entity.ConfigInfo;
import com.zeus.core.KeyType;
import com.zeus.core.ZeusSDK;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.util.List;

final class ConditionCallback implements RequestCallback {

    /**
     * May be null, and both callbacks check for that before using it, so a null listener still
     * lets a successful response be cached.
     */
    final ConditionListener callback;

    ConditionCallback(ConditionListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                // The listener runs before the cache save, so an exception it throws skips the
                // save. Decryption and parse errors are also swallowed by the catch, and an empty
                // message is ignored with no callback at all.
                String data = ZeusSDK.getInstance().decryption(message, KeyType.TYPE_A);
                LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config condition success] " + data);

                List<ConfigInfo> configInfos = JSON.parseArray(data, ConfigInfo.class);
                if (configInfos != null) {
                    if (callback != null) {
                        callback.onSuccess(configInfos);
                    }
                    // Stores the original encrypted message rather than the decrypted data, so
                    // whoever reads this cache entry must decrypt it again.
                    RemoteConfigCache.saveConditionConfig(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (callback != null) {
            callback.onFailed(code, msg);
        }
    }
}
