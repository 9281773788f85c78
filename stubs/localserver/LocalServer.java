// Replacement, on this machine (loopback only), for the servers that can't be reached: the content
// host (a folder of files, served with Date and Last-Modified), the Zeus remote-config server and
// the two IP-location services (answers it is given). Started by the tests and the examples.
package localserver;


import com.sun.net.httpserver.HttpExchange;
import com.zeus.core.impl.codec.EncodeUtils;
import com.zeus.core.impl.crypto.Md5Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer implements Closeable {
    /** Where the Zeus host's requests arrive: the original host is the first path segment. */
    public static final String AMAP = "/restapi.amap.com/v3/ip";
    public static final String QQ = "/apis.map.qq.com/ws/location/v1/ip";
    public static final String CONDITIONS = "/remote-config.example/conditions";
    public static final String KEY_VALUES = "/remote-config.example/key-values";

    private final HttpServer server;
    private final File folder;
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /** Serves the files under folder, which may be null, and the answers it is given. */
    public LocalServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The body answered at path, with its MD5 as ETag; null answers 500. */
    public void answer(String path, String body) {
        answers.put(path, body == null ? "" : body);
    }

    /** Remote-config conditions travel in the form the host decrypts: Base64 of the JSON. */
    public void answerConditions(String json) {
        answer(CONDITIONS, EncodeUtils.encode(json));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getResponseHeaders().set("Date", httpDate(System.currentTimeMillis()));
        String answer = answers.get(path);
        File file = folder == null || path.contains("..") ? null : new File(folder, path);
        if (answer != null) {
            if (answer.isEmpty()) {
                send(exchange, 500, new byte[0]);
                return;
            }
            String etag = Md5Utils.md5(answer);
            String query = exchange.getRequestURI().getQuery();
            if (query != null && query.contains("etag=" + etag)) {
                send(exchange, 304, null);
                return;
            }
            exchange.getResponseHeaders().set("ETag", etag);
            send(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
        } else if (file != null && file.isFile()) {
            exchange.getResponseHeaders().set("Last-Modified", httpDate(file.lastModified()));
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, body == null || head ? -1 : body.length);
        if (body != null && !head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String httpDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
