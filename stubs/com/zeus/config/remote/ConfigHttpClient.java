// Stand-in for the Zeus host's remote-config HTTP client (com.zeus.config.remote): a GET with the
// parameters added to the query; the response's ETag is kept in the host cache under the hash of
// the URL without its query, which is what RemoteConfigFetcher sends back as etag.
package com.zeus.config.remote;

import android.net.Uri;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.RequestCallback;
import com.zeus.core.impl.http.HttpReporter;

import java.util.HashMap;
import java.util.Map;

class ConfigHttpClient {
    static void request(String url, HashMap<String, String> params, RequestCallback callback) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        final String etagKey = String.valueOf(url.split("\\?")[0].hashCode());
        HttpReporter.request(builder.build().toString(), callback, etag -> ZeusCache.getInstance().saveString(etagKey, etag));
    }
}
