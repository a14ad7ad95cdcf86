/*
 * Routes of the backend stand-in (see BackendServer) for the DM manager and the sorter manager:
 * the whitelisted delivery men (model/response/deliveryman/DeliverymenResponse.kt, Deliveryman.kt)
 * and the whitelisted sorters (network/sorter/model/SorterManager.kt, Sorter.kt). Both lists live
 * in the seed (seed-managers.json: "delivery_men", "sorters"); phone numbers are kept as the 10
 * digits after +92, as the screens show them behind a "0". Adding lists the person, an edit
 * changes the fields the PATCH names in ?fields=, and whitelisted false drops them from the list.
 */
package zappbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

public final class ManagersRoutes {

    private ManagersRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/delivery-men", call -> list(server, call, DMS));
        server.route("POST", "/zapp/v1/delivery-men", call -> add(server, call, DMS));
        server.route("PATCH", "/zapp/v1/delivery-men/{id}", call -> edit(server, call, DMS));
        server.route("GET", "/zapp/v1/sorter-manager/sorters", call -> list(server, call, SORTERS));
        server.route("POST", "/zapp/v1/sorter-manager/sorters", call -> add(server, call, SORTERS));
        server.route("PATCH", "/zapp/v1/sorter-manager/sorters/{id}", call -> edit(server, call, SORTERS));
    }

    /** One managed list: the role it needs, its seed key, its JSON keys and its wording. */
    private static final class Kind {
        final String role, seedKey, listKey, titleKey, noun;

        Kind(String role, String seedKey, String listKey, String titleKey, String noun) {
            this.role = role;
            this.seedKey = seedKey;
            this.listKey = listKey;
            this.titleKey = titleKey;
            this.noun = noun;
        }
    }

    private static final Kind DMS = new Kind("isDmManager", "delivery_men", "dms", "dms_title_text_html", "DM");
    private static final Kind SORTERS = new Kind("sorterManager", "sorters", "sorters", "sorters_title_text_html", "Sorter");

    /** For tests: the live record (seed plus what the app changed) of a "delivery_men" or "sorters" entry, or null. */
    public static JsonObject person(BackendServer server, String seedKey, String id) {
        synchronized (server) {
            for (JsonElement each : people(server, seedKey.equals(SORTERS.seedKey) ? SORTERS : DMS)) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
            }
            return null;
        }
    }

    private static JsonArray people(BackendServer server, Kind kind) {
        if (!server.seed.has(kind.seedKey)) server.seed.add(kind.seedKey, new JsonArray());
        return server.seed.getAsJsonArray(kind.seedKey);
    }

    private static Object list(BackendServer server, Call call, Kind kind) {
        Routes.requireRole(call, kind.role);
        JsonArray listed = new JsonArray();
        for (JsonElement person : people(server, kind)) {
            if (person.getAsJsonObject().get("whitelisted").getAsBoolean()) listed.add(person.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.addProperty(kind.titleKey, "<b>" + listed.size() + "</b> whitelisted " + kind.noun.toLowerCase()
                + (listed.size() == 1 ? "" : "s"));
        out.add(kind.listKey, listed);
        return out;
    }

    /** The 10 digits after +92 (not starting with 0), or null when the number is not of that form. */
    private static String localDigits(JsonObject body) {
        String phone = body.has("phone_number") ? body.get("phone_number").getAsString() : "";
        String digits = phone.startsWith("+92") ? phone.substring(3) : "";
        return digits.matches("[1-9][0-9]{9}") ? digits : null;
    }

    private static boolean nameValid(JsonObject body, String key) {
        return body.has(key) && body.get(key).getAsString().trim().length() >= 3;
    }

    private static JsonObject answer(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        return out;
    }

    /** A listed person other than skipId with this phone, or null. */
    private static JsonObject listedWithPhone(JsonArray people, String digits, String skipId) {
        for (JsonElement each : people) {
            JsonObject person = each.getAsJsonObject();
            if (person.get("whitelisted").getAsBoolean() && person.get("phone_number").getAsString().equals(digits)
                    && !person.get("id").getAsString().equals(skipId)) {
                return person;
            }
        }
        return null;
    }

    /** POST {first_name, last_name, phone_number "+92…", whitelisted}: lists a new person. */
    private static Object add(BackendServer server, Call call, Kind kind) {
        Routes.requireRole(call, kind.role);
        String digits = localDigits(call.body);
        if (!nameValid(call.body, "first_name") || !nameValid(call.body, "last_name") || digits == null) {
            return answer("failure", "Names need 3 letters and the phone number 10 digits");
        }
        JsonArray people = people(server, kind);
        if (listedWithPhone(people, digits, "") != null) {
            return answer("failure", "A " + kind.noun + " with this phone number is already whitelisted");
        }
        JsonObject person = new JsonObject();
        person.addProperty("id", server.newToken(kind.seedKey + "-"));
        person.addProperty("first_name", call.body.get("first_name").getAsString().trim());
        person.addProperty("last_name", call.body.get("last_name").getAsString().trim());
        person.addProperty("phone_number", digits);
        person.addProperty("whitelisted", true);
        people.add(person);
        return answer("success", kind.noun + " added");
    }

    /** PATCH /{id}?fields=…, body as for add with the id: changes the named fields; whitelisted false removes. */
    private static Object edit(BackendServer server, Call call, Kind kind) {
        Routes.requireRole(call, kind.role);
        JsonArray people = people(server, kind);
        JsonObject person = null;
        for (JsonElement each : people) {
            if (each.getAsJsonObject().get("id").getAsString().equals(call.pathParams.get("id"))) person = each.getAsJsonObject();
        }
        if (person == null || !person.get("whitelisted").getAsBoolean()) {
            throw new Failure(404, "No whitelisted " + kind.noun + " " + call.pathParams.get("id"));
        }
        java.util.List<String> fields = java.util.Arrays.asList(call.query.getOrDefault("fields", "").split(","));
        if (fields.contains("whitelisted") && call.body.has("whitelisted") && !call.body.get("whitelisted").getAsBoolean()) {
            person.addProperty("whitelisted", false);
            return answer("success", kind.noun + " removed");
        }
        JsonObject changed = person.deepCopy();
        for (String field : new String[]{"first_name", "last_name"}) {
            if (fields.contains(field) && call.body.has(field)) changed.add(field, call.body.get(field));
        }
        String digits = fields.contains("phone_number") ? localDigits(call.body) : person.get("phone_number").getAsString();
        if (!nameValid(changed, "first_name") || !nameValid(changed, "last_name") || digits == null) {
            return answer("failure", "Names need 3 letters and the phone number 10 digits");
        }
        if (listedWithPhone(people, digits, person.get("id").getAsString()) != null) {
            return answer("failure", "A " + kind.noun + " with this phone number is already whitelisted");
        }
        for (String field : new String[]{"first_name", "last_name"}) {
            person.addProperty(field, changed.get(field).getAsString().trim());
        }
        person.addProperty("phone_number", digits);
        return answer("success", kind.noun + " updated");
    }
}
