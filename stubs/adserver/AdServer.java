// Stand-in for the ad SDK's servers (config CDN, geo service, ad list, mediation sources, VAST, creatives, tracking), which can't be had here: a loopback test server, not the real service.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad SDK's servers (the real ones can't be had here): a plain HTTP server on
 * loopback, built on the JDK's com.sun.net.httpserver. Everything it serves is held in memory and
 * put there by the caller ({@link #put}) or built from its own address ({@link #configJson}), so
 * the SDK's config points every endpoint back at this server:
 * <ul>
 * <li>GET /cdn/adcfg: the remote config (tracking, geo, preview, ad source endpoints lead here);</li>
 * <li>GET any path put with {@link #put}: that body (geo JSON, ad list, source config, provider
 *     scripts, VAST, creative files); files honour "Range: bytes=N-" with 206;</li>
 * <li>GET /vpaid/player.html: the VPAID player page ({@link #PLAYER}) unless put;</li>
 * <li>GET/POST /track/...: 200, and the hit (method, path with query, body) is recorded;</li>
 * <li>POST /events: the analytics batch is recorded and answered 200.</li>
 * </ul>
 * The SDK is pointed here by the "ad.server.url" system property (display.layout.ServerUrls), set
 * to {@link #baseUrl()}; the config's own endpoints then lead back here too.
 * {@link #failNext} makes the next n requests for a path answer 500 (retry paths); {@link #cutNext}
 * makes the next answer for a path stop after n bytes, its connection closed (interrupted
 * downloads). Every request
 * is recorded in {@link #requests}. Start with {@link #start(int)} (0 picks a free port) or
 * {@code java adserver.AdServer [port]}; {@link #stop()} ends it.
 */
public final class AdServer {

    /** One request as received. */
    public static final class Hit {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;

        Hit(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** Path with its query, as the SDK asked for it. */
        public String target() {
            return query == null ? path : path + "?" + query;
        }
    }

    /**
     * The VPAID player page (config vpaid.player_url): plays the video named in its #video_path
     * fragment in a video element; the SDK drives it through getI2WAPI() and it reports back
     * through the SDK's cesdk bridge.
     */
    public static final String PLAYER = "<!DOCTYPE html><html><body style=\"margin:0\">"
            + "<video id=\"v\" style=\"width:100%;height:100%\" playsinline></video><script>\n"
            + "var q = {};\n"
            + "location.hash.substring(1).split('&').forEach(function (p) { var kv = p.split('='); q[kv[0]] = decodeURIComponent(kv[1]); });\n"
            + "var v = document.getElementById('v'), api = null;\n"
            + "v.muted = q.silentstart == 'true';\n"
            + "v.onloadedmetadata = function () { cesdk.updateDuration(v.duration); cesdk.onPrepared(); };\n"
            + "v.onplaying = function () { cesdk.onPlaying(); };\n"
            + "v.onpause = function () { cesdk.onPaused(); };\n"
            + "v.ontimeupdate = function () { cesdk.onProgressChange(v.currentTime); };\n"
            + "v.onended = function () { cesdk.onComplete(); };\n"
            + "v.onerror = function () { cesdk.onError(JSON.stringify({code: v.error ? v.error.code : 0})); };\n"
            + "v.src = q.video_path;\n"
            + "function getI2WAPI() {\n"
            + "  return api = api || {play: function () { v.play(); }, pause: function () { v.pause(); },\n"
            + "    setMute: function (m) { v.muted = m; }, seek: function (ms) { v.currentTime = ms / 1000; },\n"
            + "    onVPAIDEvent: function (e) { cesdk.log(e); }};\n"
            + "}\n"
            + "</script></body></html>";

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private HttpServer server;
    private ExecutorService executor;
    private final Map<String, byte[]> bodies = new HashMap<>();
    private final Map<String, String> types = new HashMap<>();
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, Integer> cuts = new HashMap<>();
    public final List<Hit> requests = Collections.synchronizedList(new ArrayList<Hit>());

    public synchronized AdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return baseUrl() + path;
    }

    /** Serves body at path (GET) with the content type. */
    public synchronized AdServer put(String path, String contentType, byte[] body) {
        bodies.put(path, body);
        types.put(path, contentType);
        return this;
    }

    public AdServer put(String path, String contentType, String body) {
        return put(path, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The next count requests for path answer 500. */
    public synchronized void failNext(String path, int count) {
        failures.put(path, count);
    }

    /** The next answer for path sends its headers and only its first bytes, then the connection closes. */
    public synchronized void cutNext(String path, int bytes) {
        cuts.put(path, bytes);
    }

    /** Recorded requests whose path starts with prefix. */
    public List<Hit> hits(String prefix) {
        List<Hit> found = new ArrayList<>();
        synchronized (requests) {
            for (Hit hit : requests) {
                if (hit.path.startsWith(prefix)) {
                    found.add(hit);
                }
            }
        }
        return found;
    }

    /**
     * The remote config the SDK reads (RemoteConfig.parse), with every endpoint on this server:
     * tracking to /events, geo to /api/1/geoinfo, preview to /preview, ad source to /source/, ad list to
     * /adlist, VPAID player to /vpaid/player.html.
     */
    public String configJson() {
        String base = baseUrl();
        return "{"
                + "\"updated_time\":1,\"check_interval\":3600000,"
                + "\"ad_serving_config\":{\"enabled\":true,\"ad_list_base_url\":\"" + base + "/adlist\","
                + "\"ad_list_check_interval\":600000,\"serving_guard_time\":0},"
                + "\"prefetch_config\":{\"background_fetch_interval\":3600000},"
                + "\"tracking_config\":{\"endpoint\":\"" + base + "/events\",\"flush_interval\":1000,"
                + "\"tracking_guard_time\":0,\"effective_view_time\":0,"
                + "\"third_party_tracking_retry_count\":2,\"third_party_tracking_timeout\":5000,"
                + "\"error_report_ratio\":1.0},"
                + "\"geographic_config\":{\"check_interval\":600000,\"endpoint\":\"" + base + "/api/1/geoinfo\"},"
                + "\"ad_preview_config\":{\"endpoint\":\"" + base + "/preview\"},"
                + "\"storage_config\":{\"preserved_space_bytes\":1048576,\"max_usage\":1048576,\"minimum_ttl\":21600000},"
                + "\"ad_source_config\":{\"base_url\":\"" + base + "/source/\",\"check_interval\":600000,"
                + "\"vpaid\":{\"player_url\":\"" + base + "/vpaid/player.html\"}},"
                + "\"compliance\":{\"gdpr\":{\"enabled\":false}}"
                + "}";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        requests.add(new Hit(method, path, query, body, headers));

        synchronized (this) {
            Integer failing = failures.get(path);
            if (failing != null && failing > 0) {
                failures.put(path, failing - 1);
                send(exchange, 500, "text/plain", new byte[0]);
                return;
            }
        }
        if (path.startsWith("/track/") || (path.equals("/events") && method.equals("POST"))) {
            send(exchange, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/cdn/adcfg") && !bodies.containsKey(path)) {
            send(exchange, 200, "application/json", configJson().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("/vpaid/player.html") && !bodies.containsKey(path)) {
            send(exchange, 200, "text/html", PLAYER.getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] content;
        String type;
        Integer cut;
        synchronized (this) {
            content = bodies.get(path);
            type = types.get(path);
            cut = cuts.remove(path);
        }
        if (content == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher matcher = range != null ? RANGE.matcher(range) : null;
        if (matcher != null && matcher.matches()) {
            int from = Integer.parseInt(matcher.group(1));
            int to = matcher.group(2).isEmpty() ? content.length - 1
                    : Math.min(content.length - 1, Integer.parseInt(matcher.group(2)));
            if (from >= content.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            byte[] part = new byte[to - from + 1];
            System.arraycopy(content, from, part, 0, part.length);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
            send(exchange, 206, type, part, cut);
            return;
        }
        send(exchange, 200, type, content, cut);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        send(exchange, status, type, body, null);
    }

    /**
     * With a cut, the body goes out chunked and the connection is dropped after that many bytes,
     * before the last chunk, so the client's read fails as on a broken network.
     */
    private static void send(HttpExchange exchange, int status, String type, byte[] body, Integer cut) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (cut != null) {
            exchange.sendResponseHeaders(status, 0);
            exchange.getResponseBody().write(body, 0, Math.min(cut, body.length));
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped after " + cut + " bytes");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ad server on " + server.baseUrl());
    }
}
