/*
 * Starts the two remote config requests. Each looks up its endpoint by key through RequestProxy
 * and appends appKey, channel and a cached etag as query parameters. It then sends the request,
 * with the response going to ConditionCallback or KeyValueCallback. Both methods follow the same
 * steps and differ only in the endpoint key and the callback type. When the endpoint is empty
 * nothing is sent, and the listener is never called.
 */
package com.zeus.config.remote;

import android.text.TextUtils;

import com.zeus.config.manager.ConditionListener;
import com.zeus.config.manager.KeyValueListener;
import com.zeus.core.ZeusSDK;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import java.util.HashMap;

public final class RemoteConfigFetcher {

    /**
     * Shared with both callback classes so that all their log lines carry the same tag.
     */
    static final String TAG = "com.zeus.config.c.d";

    public static void fetchConditions(ConditionListener callback) {
        LogUtils.d(TAG, "[fetch remote config condition] ");

        String baseUrl = RequestProxy.getUrlByKey("load_remote_config_condition_params");
        if (!TextUtils.isEmpty(baseUrl)) {
            StringBuilder url = new StringBuilder();
            url.append(baseUrl);

            // The etag is read from ZeusCache under the decimal string of the base URL's hashCode,
            // so each endpoint has its own slot; nothing in this class writes it. A missing value
            // becomes empty, which still sends a bare etag= parameter.
            String eTag = ZeusCache.getInstance().getString(String.valueOf(baseUrl.hashCode()));
            if (TextUtils.isEmpty(eTag)) {
                eTag = "";
            }
            // The query is always started with a question mark, so the base URL is expected to
            // carry no query of its own.
            url.append("?appKey=").append(ZeusSDK.getInstance().getAppKey())
                    .append("&channel=").append(ZeusSDK.getInstance().getChannelName())
                    .append("&etag=").append(eTag);

            // Empty on purpose: every argument travels in the URL.
            HashMap<String, String> params = new HashMap<String, String>();
            ConfigHttpClient.request(url.toString(), params, new ConditionCallback(callback));
        }
    }

    public static void fetchKeyValues(KeyValueListener callback) {
        LogUtils.d(TAG, "[fetch remote config key-value] ");

        String baseUrl = RequestProxy.getUrlByKey("load_remote_config_final_params");
        if (!TextUtils.isEmpty(baseUrl)) {
            StringBuilder url = new StringBuilder();
            url.append(baseUrl);

            String eTag = ZeusCache.getInstance().getString(String.valueOf(baseUrl.hashCode()));
            if (TextUtils.isEmpty(eTag)) {
                eTag = "";
            }
            url.append("?appKey=").append(ZeusSDK.getInstance().getAppKey())
                    .append("&channel=").append(ZeusSDK.getInstance().getChannelName())
                    .append("&etag=").append(eTag);

            HashMap<String, String> params = new HashMap<String, String>();
            ConfigHttpClient.request(url.toString(), params, new KeyValueCallback(callback));
        }
    }
}
