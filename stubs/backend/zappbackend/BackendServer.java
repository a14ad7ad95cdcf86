/*
 * Stand-in for the app's REST backend, the one host behind api/ApiConfig.getBaseUrl(). Written for
 * this build's tests, not taken from the real service: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that speaks the JSON shapes of the app's DTOs with Gson. Its state lives
 * in memory, seeded from stubs/backend/seed.json, and what the app sends changes what it later reads.
 *
 * Rules every route shares: login takes the sign-in stand-in's token ("stub-token:<phone>") and
 * gives a session token; every other call must carry that token in the "token" header, or it gets
 * HTTP 403 with {"status":"failure","message":...}. GET query parameters are the request object's
 * fields; POST/PUT/PATCH/DELETE bodies are JSON. An unknown path gets 404. A JSON object a route
 * returns gets "status":"success" unless it has a status of its own.
 *
 * The routes themselves are in Routes.java (one register method per area).
 */
package zappbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One route's work: returns the response body (any object Gson can write). */
    interface Route {
        Object handle(Call call);
    }

    /** One request as a route sees it. user is null only on open routes (login). */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> pathParams = new LinkedHashMap<>();
        /** The JSON body, or for GET the query parameters as string fields. */
        JsonObject body = new JsonObject();
        JsonObject user;

        Call(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String phone() {
            return user.get("phone").getAsString();
        }
    }

    /** Thrown by a route to answer with an HTTP error code and a failure body. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class RouteEntry {
        final String method;
        final String[] segments;
        final boolean open;
        final Route route;

        RouteEntry(String method, String pattern, boolean open, Route route) {
            this.method = method;
            this.segments = pattern.split("/");
            this.open = open;
            this.route = route;
        }

        /** Fills call.pathParams from "{name}" segments when the path matches. */
        boolean matches(Call call) {
            String[] parts = call.path.split("/");
            if (!method.equals(call.method) || parts.length != segments.length) return false;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), parts[i]);
                } else if (!segments[i].equals(parts[i])) {
                    return false;
                }
            }
            call.pathParams.putAll(params);
            return true;
        }
    }

    private static BackendServer shared;

    private final HttpServer server;
    private final Path seedFile;
    private final List<RouteEntry> routes = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    // State, all guarded by this.
    JsonObject seed;
    final Map<String, JsonObject> users = new LinkedHashMap<>();        // phone -> user record
    final Map<String, String> sessions = new LinkedHashMap<>();         // session token -> phone
    final Map<String, String> entryTokens = new LinkedHashMap<>();      // entry token -> phone
    final Map<String, String> gateTokens = new LinkedHashMap<>();       // gate token -> entry token
    final Map<String, JsonObject> gateEntries = new LinkedHashMap<>();  // "entry token gate token" -> answer given
    private final List<String> calls = new ArrayList<>();
    private Map<String, String> lastHeaders = new LinkedHashMap<>();

    private BackendServer(int port, Path seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        Routes.registerCore(this);
        Routes.registerGate(this);
        AuditorRoutes.register(this);
        SalesRoutes.register(this);
        SalesMapRoutes.register(this);
        ManagersRoutes.register(this);
        CameraRoutes.register(this);
        ReceivingRoutes.register(this);
        SorterRoutes.register(this);
        DispatchRoutes.register(this);
        DeliveryManRoutes.register(this);
        FullInRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    // ------------------------------------------------------------------------------------------
    // Public API for tests

    /** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from the default seed.json. */
    public static BackendServer start(int port) {
        return start(port, defaultSeedFile());
    }

    public static BackendServer start(int port, Path seedFile) {
        try {
            return new BackendServer(port, seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /**
     * One server for the whole test run, started on first use. The app's Endpoint URLs are fixed
     * when that class loads, so tests that share a JVM should share this server and call reset().
     */
    public static synchronized BackendServer shared() {
        if (shared == null) shared = start(0);
        return shared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        synchronized (BackendServer.class) {
            if (shared == this) shared = null;
        }
    }

    /** Back to the seed: users reloaded, every session and entry token dropped, call log cleared. */
    public synchronized void reset() {
        seed = readJson(seedFile);
        // Each area's seed-<area>.json beside it adds its top-level keys, its users, and fields of the seed's users.
        try (java.util.stream.Stream<Path> files = Files.list(seedFile.toAbsolutePath().getParent())) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.getFileName().toString().matches("seed-.+\\.json")).sorted()::iterator) {
                mergeSeed(readJson(file));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list the seeds beside " + seedFile.toAbsolutePath(), e);
        }
        users.clear();
        sessions.clear();
        entryTokens.clear();
        gateTokens.clear();
        gateEntries.clear();
        calls.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("phone").getAsString(), user.getAsJsonObject());
        }
    }

    private static JsonObject readJson(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file.toAbsolutePath(), e);
        }
    }

    /** A user of the same phone gains the extra's fields (arrays such as roles are joined); other users are added. */
    private void mergeSeed(JsonObject extra) {
        for (String key : extra.keySet()) {
            if (!key.equals("users")) seed.add(key, extra.get(key));
        }
        if (!extra.has("users")) return;
        for (JsonElement element : extra.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject existing = null;
            for (JsonElement seeded : seed.getAsJsonArray("users")) {
                if (seeded.getAsJsonObject().get("phone").equals(user.get("phone"))) existing = seeded.getAsJsonObject();
            }
            if (existing == null) {
                seed.getAsJsonArray("users").add(user);
                continue;
            }
            for (String key : user.keySet()) {
                if (existing.has(key) && existing.get(key).isJsonArray() && user.get(key).isJsonArray()) {
                    existing.getAsJsonArray(key).addAll(user.getAsJsonArray(key));
                } else {
                    existing.add(key, user.get(key));
                }
            }
        }
    }

    /** Opens a session for a seeded user as login does; the session token, or null for an unknown phone. */
    public synchronized String signIn(String phone) {
        if (!users.containsKey(phone)) return null;
        String token = newToken("session-");
        sessions.put(token, phone);
        return token;
    }

    /** Issues a fresh entry token (the QR text) to this user, replacing the last one, as the entry homepage does. */
    public synchronized String issueEntryToken(String phone) {
        entryTokens.values().removeIf(phone::equals);
        String entryToken = newToken("entry-");
        entryTokens.put(entryToken, phone);
        return entryToken;
    }

    /** The entry token (the QR text) last issued to this user, or null if none is live. */
    public synchronized String entryToken(String phone) {
        for (Map.Entry<String, String> entry : entryTokens.entrySet()) {
            if (entry.getValue().equals(phone)) return entry.getKey();
        }
        return null;
    }

    /** The live record of a seeded user (seed data plus what the app changed); edit it only between calls. */
    public synchronized JsonObject user(String phone) {
        return users.get(phone);
    }

    /** The live seed's top-level values (zapp_app_minimum_version, warehouses...); edit it only between calls. */
    public synchronized JsonObject seed() {
        return seed;
    }

    /** The headers of the last request received, with lower-case names. */
    public synchronized Map<String, String> lastHeaders() {
        return new LinkedHashMap<>(lastHeaders);
    }

    /** "METHOD /path" of every request received since start or reset, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    // ------------------------------------------------------------------------------------------
    // For routes

    void route(String method, String pattern, Route route) {
        routes.add(new RouteEntry(method, pattern, false, route));
    }

    /** A route that needs no session token (login). */
    void openRoute(String method, String pattern, Route route) {
        routes.add(new RouteEntry(method, pattern, true, route));
    }

    String newToken(String prefix) {
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder(prefix);
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    static JsonObject failureBody(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "failure");
        body.addProperty("message", message);
        return body;
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/images/")) {
            serveImage(exchange);
            return;
        }
        int code;
        JsonElement body;
        try {
            Call call = readCall(exchange);
            synchronized (this) {
                calls.add(call.method + " " + call.path);
                lastHeaders = call.headers;
                body = dispatch(call);
            }
            code = 200;
        } catch (Failure failure) {
            code = failure.code;
            body = failureBody(failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = failureBody("Server error: " + e);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /images/...: the placeholder image files beside the seed that its image URLs name. */
    private void serveImage(HttpExchange exchange) throws IOException {
        Path file = seedFile.toAbsolutePath().getParent().resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(bytes.length > 0 ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Call readCall(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestMethod().toUpperCase(), exchange.getRequestURI().getPath());
        for (String name : exchange.getRequestHeaders().keySet()) {
            call.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                call.query.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        String text;
        try (InputStream in = exchange.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (call.method.equals("GET")) {
            call.query.forEach(call.body::addProperty);
        } else if (!text.isEmpty()) {
            try {
                call.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Failure(400, "Body is not a JSON object");
            }
        }
        return call;
    }

    private JsonElement dispatch(Call call) {
        for (RouteEntry entry : routes) {
            if (!entry.matches(call)) continue;
            if (!entry.open) {
                String phone = sessions.get(call.headers.getOrDefault("token", ""));
                if (phone == null) throw new Failure(403, "Not signed in: missing or unknown session token");
                call.user = users.get(phone);
            }
            JsonElement result = GSON.toJsonTree(entry.route.handle(call));
            if (result.isJsonObject() && !result.getAsJsonObject().has("status")) {
                result.getAsJsonObject().addProperty("status", "success");
            }
            return result;
        }
        throw new Failure(404, "No route for " + call.method + " " + call.path);
    }

    /** The system property zapp.backend.seed, else stubs/backend/seed.json under the working directory. */
    private static Path defaultSeedFile() {
        String property = System.getProperty("zapp.backend.seed");
        if (property != null && !property.isEmpty()) return Paths.get(property);
        return Paths.get("stubs", "backend", "seed.json");
    }
}
