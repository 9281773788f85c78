// Stand-in for the Zeus host's HTTP helper (com.zeus.core.impl.http): real HTTP GETs, one at a time
// on a worker thread, routed by RequestProxy; the callback runs on that thread.
package com.zeus.core.impl.http;

import com.zeus.core.callback.RequestCallback;
import com.zeus.core.proxy.RequestProxy;
import com.zeus.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class HttpReporter {
    private static final String TAG = HttpReporter.class.getName();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void request(String url, RequestCallback callback) {
        request(url, callback, null);
    }

    /** The second line to a service; the stand-in has one. */
    public static void requestBackup(String url, RequestCallback callback) {
        request(url, callback, null);
    }

    /**
     * The body of a 200 goes to onSuccess, a 304 as "", anything else to onFailed; the response's
     * ETag, if any, to onEtag.
     */
    public static void request(final String url, final RequestCallback callback, final Consumer<String> onEtag) {
        WORKER.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(RequestProxy.route(url)).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    String body = read(connection.getInputStream());
                    String etag = connection.getHeaderField("ETag");
                    if (onEtag != null && etag != null) onEtag.accept(etag);
                    callback.onSuccess(body);
                } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    callback.onSuccess("");
                } else {
                    callback.onFailed(code, connection.getResponseMessage());
                }
            } catch (IOException e) {
                callback.onFailed(-1, String.valueOf(e));
            } finally {
                if (connection != null) connection.disconnect();
            }
        });
    }

    public static void uploadInfo(String type) {
        LogUtils.d(TAG, "[upload info] " + type);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
