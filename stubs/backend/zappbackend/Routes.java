/*
 * Routes of the backend stand-in (see BackendServer): login, the selection homepage, metrics,
 * requests, entry and gate. JSON keys follow the app's DTOs: model/UserSession.java, model/Homepage.kt
 * with model/UserRoles.kt and model/Warehouse.kt, api/homepage/MetricsHomepageResponse.kt,
 * requests/di/data/RequestsResponse.kt with Request.kt, the entry homepage response (qr_text), and
 * gate/employee/data (HomepageResponse items, EmployeeEntry, EmployeeResponse, the two requests).
 * Other areas have their own <Area>Routes class whose register(server) BackendServer's constructor calls,
 * and their seed data in seed-<area>.json beside seed.json.
 */
package zappbackend;

import static zappbackend.Json.refusal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

final class Routes {

    /** The sign-in stand-in's id token is this prefix followed by the phone number. */
    static final String SIGN_IN_TOKEN_PREFIX = "stub-token:";

    /** JSON keys of model/UserRoles.kt, in its order. */
    static final String[] HOMEPAGE_ROLES = {
            "admin", "sales", "salesforce", "salesManager", "isDmManager", "sorterManager", "dmDispatcher",
            "firstLoadDmDispatcher", "secondLoadDmDispatcher", "deliveryMan", "auditor", "sorter", "fullIn",
            "metrics", "gate", "entry", "requests", "receiving"};

    /** Role flags of model/UserSession.java (plain field names). */
    static final String[] SESSION_ROLES = {
            "deliveryMan", "dmDispatcher", "isDmManager", "sde", "sorter", "sorterManager", "auditor", "sales",
            "salesManager", "salesforce"};

    private Routes() {
    }

    static void registerCore(BackendServer server) {
        server.openRoute("POST", "/zapp/v1/login", call -> login(server, call));
        server.route("GET", "/zapp/v2/homepage", call -> homepage(server, call));
        server.route("GET", "/zapp/v1/metrics", Routes::metrics);
        server.route("GET", "/zapp/v1/requests/homepage", Routes::requests);
        server.route("POST", "/zapp/v1/entry/homepage", call -> entry(server, call));
    }

    static boolean hasRole(JsonObject user, String role) {
        JsonArray roles = user.getAsJsonArray("roles");
        for (JsonElement each : roles) {
            if (each.getAsString().equals(role)) return true;
        }
        return false;
    }

    static void requireRole(Call call, String role) {
        if (!hasRole(call.user, role)) throw new Failure(403, "This user has no " + role + " role");
    }

    /** POST /zapp/v1/login, header firebase-authorization-token: "stub-token:<phone>", body {}. */
    private static Object login(BackendServer server, Call call) {
        String signInToken = call.headers.get("firebase-authorization-token");
        if (signInToken == null || !signInToken.startsWith(SIGN_IN_TOKEN_PREFIX)) {
            throw new Failure(403, "Missing or invalid sign-in token");
        }
        String phone = signInToken.substring(SIGN_IN_TOKEN_PREFIX.length());
        String sessionToken = server.signIn(phone);
        if (sessionToken == null) throw new Failure(403, "No user with phone " + phone);
        JsonObject user = server.users.get(phone);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("name", user.get("name").getAsString());
        out.addProperty("token", sessionToken);
        for (String role : SESSION_ROLES) out.addProperty(role, hasRole(user, role));
        return out;
    }

    /** GET /zapp/v2/homepage: model.Homepage. */
    private static Object homepage(BackendServer server, Call call) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("name", call.user.get("name").getAsString());
        JsonObject roles = new JsonObject();
        for (String role : HOMEPAGE_ROLES) roles.addProperty(role, hasRole(call.user, role));
        out.add("roles", roles);
        JsonObject warehouseSource = call.user.has("warehouses") ? call.user : server.seed;
        out.add("warehouses", warehouseSource.get("warehouses").deepCopy());
        for (String key : new String[]{"braveria_app_minimum_version", "zapp_app_minimum_version"}) {
            if (server.seed.has(key)) out.add(key, server.seed.get(key).deepCopy());
        }
        return out;
    }

    /** GET /zapp/v1/metrics: the user's seeded list_items (a seeded "status" is answered as is). */
    private static Object metrics(Call call) {
        requireRole(call, "metrics");
        JsonObject out = call.user.has("metrics") ? call.user.getAsJsonObject("metrics").deepCopy() : new JsonObject();
        if (!out.has("list_items")) out.add("list_items", new JsonArray());
        return out;
    }

    /** GET /zapp/v1/requests/homepage: the user's requests, with the pending count worked out from them. */
    private static Object requests(Call call) {
        requireRole(call, "requests");
        JsonArray requests = call.user.has("requests") ? call.user.getAsJsonArray("requests").deepCopy() : new JsonArray();
        int pending = 0;
        for (JsonElement request : requests) {
            if ("pending".equals(request.getAsJsonObject().get("status").getAsString())) pending++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("pending_requests_text_html",
                "<b>" + pending + "</b> " + (pending == 1 ? "request is" : "requests are") + " pending");
        out.add("requests", requests);
        return out;
    }

    /** POST /zapp/v1/entry/homepage, body {}: a fresh entry token, which replaces the user's last one. */
    private static Object entry(BackendServer server, Call call) {
        requireRole(call, "entry");
        String entryToken = server.issueEntryToken(call.phone());
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("qr_text", entryToken);
        return out;
    }

    static void registerGate(BackendServer server) {
        server.route("GET", "/zapp/v1/gate/homepage", Routes::gateHomepage);
        server.route("POST", "/zapp/v1/gate/token", call -> gateToken(server, call));
        server.route("POST", "/zapp/v1/gate/entry", call -> gateEntry(server, call));
    }

    /** GET /zapp/v1/gate/homepage: the entries this gate recorded, oldest first. */
    private static Object gateHomepage(Call call) {
        requireRole(call, "gate");
        JsonObject out = new JsonObject();
        out.add("items", call.user.has("gate_entries") ? call.user.get("gate_entries").deepCopy() : new JsonArray());
        return out;
    }

    /** POST /zapp/v1/gate/token {token}: the employee whose live entry QR this is, and a gate token for the check. */
    private static Object gateToken(BackendServer server, Call call) {
        requireRole(call, "gate");
        String entryToken = call.body.has("token") ? call.body.get("token").getAsString() : "";
        String phone = server.entryTokens.get(entryToken);
        if (phone == null) return refusal("Unknown or expired QR code");
        JsonObject employee = server.users.get(phone);
        String gateToken = server.newToken("gate-");
        server.gateTokens.put(gateToken, entryToken);
        JsonObject info = new JsonObject();
        info.addProperty("employee_id", phone);
        if (employee.has("profile_image_url")) info.add("profile_image_url", employee.get("profile_image_url"));
        info.addProperty("full_name", employee.get("name").getAsString());
        info.addProperty("role", employee.has("role_label") ? employee.get("role_label").getAsString() : "");
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("gate_token", gateToken);
        out.add("employee_info", info);
        return out;
    }

    /** POST /zapp/v1/gate/entry {entry-token, gate-token}: records the entry, or the reason it is refused. */
    private static Object gateEntry(BackendServer server, Call call) {
        requireRole(call, "gate");
        String entryToken = call.body.has("entry-token") ? call.body.get("entry-token").getAsString() : "";
        String gateToken = call.body.has("gate-token") ? call.body.get("gate-token").getAsString() : "";
        // A repeat of a validation already recorded gets the same answer; the entry stays recorded once.
        JsonObject recorded = server.gateEntries.get(entryToken + " " + gateToken);
        if (recorded != null) return recorded;
        String phone = server.entryTokens.get(entryToken);
        if (phone == null || !entryToken.equals(server.gateTokens.get(gateToken))) {
            return refusal("Unknown or expired QR code");
        }
        JsonObject employee = server.users.get(phone);
        if (employee.has("entry_refusal")) return refusal(employee.get("entry_refusal").getAsString());
        // An entry QR lets one person in once.
        server.entryTokens.remove(entryToken);
        server.gateTokens.remove(gateToken);
        JsonObject entry = new JsonObject();
        entry.addProperty("entry_id", server.newToken("entry-record-"));
        entry.addProperty("full_name_html", "<b>" + employee.get("name").getAsString() + "</b>");
        entry.addProperty("timestamp_label_html",
                java.time.LocalTime.now().withNano(0).withSecond(0).toString());
        JsonArray entries = new JsonArray();
        if (call.user.has("gate_entries")) entries.addAll(call.user.getAsJsonArray("gate_entries"));
        entries.add(entry);
        call.user.add("gate_entries", entries);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", "Entry recorded");
        server.gateEntries.put(entryToken + " " + gateToken, out);
        return out;
    }
}
