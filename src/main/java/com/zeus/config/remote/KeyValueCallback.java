/*
 * Handles the key-value config response. The body is parsed as plain JSON into a map with no
 * decryption, given to the listener, and then cached as the raw string. Failures pass straight
 * through to the listener.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.config.manager.KeyValueListener;
import com.zeus.config.manager.RemoteConfigCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

final class KeyValueCallback implements RequestCallback {

    final KeyValueListener callback;

    KeyValueCallback(KeyValueListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String message) {
        if (!TextUtils.isEmpty(message)) {
            LogUtils.d(RemoteConfigFetcher.TAG, "[fetch remote config key-value success] " + message);
            try {
                // Parse errors and listener exceptions are caught and printed, which also skips
                // the cache save. An empty message produces no callback of either kind.
                HashMap<String, Object> data = JSON.parseObject(message, HashMap.class);
                if (data != null) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                    RemoteConfigCache.saveKeyValueConfig(message);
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
