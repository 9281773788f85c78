// Stand-in for the Zeus host's request routing (com.zeus.core.proxy): service URLs come from the
// host settings. When the local_server setting is given, every request goes to that server on this
// machine instead, with the original host as the first path segment:
// https://host/path?q becomes <local_server>/host/path?q.
package com.zeus.core.proxy;

import android.net.Uri;
import android.text.TextUtils;

import com.zeus.core.api.ZeusConfig;

public class RequestProxy {
    public static String getUrlByKey(String key) {
        return ZeusConfig.getInstance().getString(key);
    }

    public static String route(String url) {
        String local = ZeusConfig.getInstance().getString("local_server");
        if (TextUtils.isEmpty(local)) return url;
        Uri uri = Uri.parse(url);
        return local + "/" + uri.getHost() + uri.getEncodedPath() + (uri.getEncodedQuery() == null ? "" : "?" + uri.getEncodedQuery());
    }
}
