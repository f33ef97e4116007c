// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (the real one can't be had here): a plain HTTP server on loopback,
 * built on the JDK's com.sun.net.httpserver, that keeps its state in memory (BackendStore) and
 * computes each answer from the request. It serves the env services under "/<service>/v1/", the
 * fixed forum host's "/forum/v1/" (same routes) and the older form-encoded API, so one setting
 * (the "backend.url" system property, read in app.server.env) can point every host at it.
 * Start: {@code java backend.BackendServer [port]} (port 0 or none picks a free one and prints it),
 * or {@link #start(int)} / {@link #stop()} from a test.
 */
public final class BackendServer {

    /** One request as the routes see it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public final byte[] body;

        Request(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String header(String name) {
            List<String> values = exchange.getRequestHeaders().get(name);
            // A header sent twice (the client's Authorization plus an explicit parameter) counts
            // by its last value.
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        public List<String> headers(String name) {
            List<String> values = exchange.getRequestHeaders().get(name);
            return values == null ? new ArrayList<>() : values;
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public long pathLong(String name) {
            return Long.parseLong(pathParams.get(name));
        }

        public String query(String name) {
            return query.get(name);
        }

        public int queryInt(String name, int fallback) {
            String value = query.get(name);
            if (value == null || value.isEmpty()) {
                return fallback;
            }
            return Integer.parseInt(value);
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonElement json() {
            String text = text().trim();
            if (text.isEmpty()) {
                return new JsonObject();
            }
            return new JsonParser().parse(text);
        }

        public JsonObject jsonObject() {
            JsonElement element = json();
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        public Map<String, String> form() {
            return parseForm(text());
        }

        /** The base URL this server was reached under, for the URLs it hands out. */
        public String baseUrl() {
            String host = header("Host");
            if (host == null) {
                host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
            }
            return "http://" + host;
        }
    }

    /** One answer. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, JsonElement body) {
            return new Response(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String body) {
            return new Response(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A route's work. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** Thrown by a route to answer with an error status and a swagger-style body. */
    public static final class HttpError extends RuntimeException {
        public final int status;
        /** The service's own error code in the body ("code"); the status when none is given. */
        public final int code;

        public HttpError(int status, String message) {
            this(status, status, message);
        }

        public HttpError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final BackendStore store;
    private final PushRoutes push = new PushRoutes();
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        this(new BackendStore());
    }

    public BackendServer(BackendStore store) {
        this.store = store;
        new MembershipRoutes(store).register(this);
        new FeedRoutes(store).register(this);
        new FanFeedRoutes(store).register(this);
        new ServiceRoutes(store).register(this);
        new BillingRoutes(store).register(this);
        new LegacyRoutes(store).register(this);
        push.register(this);
    }

    /** The channels a device's push token is registered for, as the app's PubNub client left them. */
    public java.util.Set<String> pushChannels(String subKey, String pushToken) {
        return push.channels(subKey, pushToken);
    }

    public BackendStore getStore() {
        return store;
    }

    /** Registers a route; "{name}" in the pattern matches one path segment. */
    public void route(String method, String pathPattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([a-zA-Z]+)\\}").matcher(pathPattern);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(pathPattern.substring(last, m.start())));
            regex.append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(pathPattern.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex + "/?"), names, handler));
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        backend.listen(port);
        return backend;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        log("listening on " + getBaseUrl());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value the app's "backend.url" setting takes to reach this server. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        Request request = null;
        try {
            request = new Request(exchange, readAll(exchange.getRequestBody()));
            response = answer(request);
        } catch (HttpError e) {
            response = error(e.status, e.code, e.getMessage());
        } catch (Exception e) {
            log("error on " + exchange.getRequestURI() + ": " + e);
            response = error(400, String.valueOf(e.getMessage()));
        }
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + response.status);
        byte[] body = response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private Response answer(Request request) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            for (int i = 0; i < route.names.size(); i++) {
                request.pathParams.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            // One request at a time touches the in-memory state.
            synchronized (store) {
                return route.handler.handle(request);
            }
        }
        return pathKnown ? error(405, "Method Not Allowed") : error(404, "Not Found");
    }

    /** The error body the swagger clients read ({code, message}). */
    public static Response error(int status, String message) {
        return error(status, status, message);
    }

    public static Response error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return Response.json(status, body);
    }

    /** The success wrapper the swagger responses share: {code: 0, message: "OK", data}. */
    public static Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("message", "OK");
        if (data != null) {
            body.add("data", data);
        }
        return Response.json(200, body);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void log(String line) {
        System.out.println("[backend] " + line);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer backend = start(port);
        System.out.println("backend.url=" + backend.getBaseUrl());
    }
}
