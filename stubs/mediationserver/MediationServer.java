// Stand-in for the Appodeal mediation server (waterfall config, in-house creatives, complaint intake), which can't be had here: a loopback test server, not the real service.
package mediationserver;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A plain HTTP server on loopback, built on the JDK's com.sun.net.httpserver, serving what the
 * mediation core asks for from memory:
 * <ul>
 * <li>POST /get with {"app_key", "ad_type"}: the entries given to {@link #setWaterfall} for that
 *     app key and ad type, under the ad type's key ("banner", "mrec", "interstitial",
 *     "rewarded_video" or "native"); another key or type gets an empty waterfall;</li>
 * <li>POST /complaint: the report is recorded in {@link #complaints} and answered 200;</li>
 * <li>GET any path put with {@link #put}: that body; anything else 404.</li>
 * </ul>
 * Start with {@link #start()} (a free port); {@link #url()} is its base URL; {@link #stop()} ends it.
 */
public final class MediationServer {
    public final List<JSONObject> complaints = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final List<JSONObject> waterfallRequests = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final Map<String, String> bodies = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<Integer, JSONArray> waterfalls = Collections.synchronizedMap(new HashMap<Integer, JSONArray>());
    private volatile String appKey;
    private HttpServer server;

    /** The native waterfall. */
    public void setWaterfall(String key, JSONArray entries) {
        setWaterfall(key, 512, entries);
    }

    /** The waterfall of an ad type (the core's Appodeal.BANNER, MREC, INTERSTITIAL, REWARDED_VIDEO or NATIVE). */
    public void setWaterfall(String key, int adType, JSONArray entries) {
        this.appKey = key;
        waterfalls.put(adType, entries);
    }

    /** The key the core reads an ad type's waterfall under. */
    private static String waterfallKey(int adType) {
        switch (adType) {
            case 4: return "banner";
            case 256: return "mrec";
            case 3: return "interstitial";
            case 128: return "rewarded_video";
            default: return "native";
        }
    }

    public void put(String path, String body) {
        bodies.put(path, body);
    }

    public MediationServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/get")) {
                JSONObject request = new JSONObject(body);
                waterfallRequests.add(request);
                int adType = request.optInt("ad_type");
                JSONArray entries = request.optString("app_key").equals(appKey) && waterfalls.containsKey(adType) ? waterfalls.get(adType) : new JSONArray();
                respond(exchange, 200, new JSONObject().put(waterfallKey(adType), entries).toString());
            } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/complaint")) {
                complaints.add(new JSONObject(body));
                respond(exchange, 200, "{}");
            } else if (bodies.containsKey(path)) {
                respond(exchange, 200, bodies.get(path));
            } else {
                respond(exchange, 404, "");
            }
        } catch (Exception e) {
            respond(exchange, 500, String.valueOf(e));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
