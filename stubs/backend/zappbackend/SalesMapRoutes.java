/*
 * Routes of the backend stand-in (see BackendServer) for the sales map (salesforce): the homepage
 * and the whitelist, deauthorization and merge requests. JSON keys follow outlet/OutletHomepageRes,
 * outlet/WhitelistReq, outlet/DeauthOutletRequest and outlet/MergeOutletRequest. Each salesforce
 * user's territory is the "salesforce" object of their record (seed-salesmap.json): its flags, outlets,
 * polygons (encoded polylines), outlet types and whitelist history, plus the requests received.
 * A request the rules refuse gets {"status":"failure","message":...}, as the app reads it.
 */
package zappbackend;

import static zappbackend.Json.flag;
import static zappbackend.Json.success;
import static zappbackend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class SalesMapRoutes {

    private SalesMapRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/salesforce/home-page", SalesMapRoutes::homepage);
        server.route("POST", "/zapp/v1/salesforce/whitelist", call -> whitelist(server, call));
        server.route("POST", "/zapp/v1/salesforce/outlet-deauth-request", SalesMapRoutes::deauth);
        server.route("POST", "/zapp/v1/salesforce/outlet-merge-request", SalesMapRoutes::merge);
    }

    private static JsonObject territory(Call call) {
        Routes.requireRole(call, "salesforce");
        if (!call.user.has("salesforce")) call.user.add("salesforce", new JsonObject());
        JsonObject territory = call.user.getAsJsonObject("salesforce");
        for (String list : new String[]{"outlets", "polygons", "outletTypes", "history"}) {
            if (!territory.has(list)) territory.add(list, new JsonArray());
        }
        return territory;
    }

    /** GET /zapp/v1/salesforce/home-page: OutletHomepageRes. */
    private static Object homepage(Call call) {
        JsonObject territory = territory(call);
        JsonObject out = new JsonObject();
        out.addProperty("canAddUser", flag(territory, "canAddUser"));
        out.addProperty("can_submit_outlet_request", flag(territory, "can_submit_outlet_request"));
        for (String list : new String[]{"outlets", "polygons", "outletTypes", "history"}) {
            out.add(list, territory.get(list).deepCopy());
        }
        return out;
    }

    /** POST /zapp/v1/salesforce/whitelist: WhitelistReq of type "outlet" (new or map outlet) or "user". */
    private static Object whitelist(BackendServer server, Call call) {
        JsonObject territory = territory(call);
        JsonObject body = call.body;
        String name = text(body, "userFullName").trim();
        String phone = text(body, "userPhoneNumber");
        if (name.length() < 7 || !name.contains(" ")) return failure("Enter the customer's full name");
        if (!phone.matches("\\+92\\d{10}")) return failure("Enter a 10 digit phone number");
        for (JsonElement each : territory.getAsJsonArray("outlets")) {
            JsonObject outlet = each.getAsJsonObject();
            if (outlet.has("user_phones") && outlet.getAsJsonArray("user_phones").contains(new com.google.gson.JsonPrimitive(phone))) {
                return failure("This phone number is already registered with " + outlet.get("name").getAsString());
            }
        }
        String outletId = text(body, "outletId");
        JsonObject outlet = outletId.isEmpty() ? null : find(territory, outletId);
        if (!outletId.isEmpty() && outlet == null) return failure("Unknown store");
        String type = text(body, "type");
        String outletTypeName = "";
        if (type.equals("user")) {
            if (!flag(territory, "canAddUser")) return failure("You cannot add users");
            if (outlet == null || !"whitelisted".equals(text(outlet, "whitelistState"))) {
                return failure("Users can only be added to a whitelisted store");
            }
        } else if (type.equals("outlet")) {
            String outletName = text(body, "outletName").trim();
            JsonArray types = territory.getAsJsonArray("outletTypes");
            int typeIndex = body.has("outletType") && !body.get("outletType").isJsonNull() ? body.get("outletType").getAsInt() : -1;
            if (outletName.length() < 4 || outletName.length() > 30) return failure("The store name must be 4 to 30 characters");
            if (typeIndex < 0 || typeIndex >= types.size()) return failure("Choose a store type");
            if (!body.has("outletLocation") || !body.get("outletLocation").isJsonObject()) return failure("Location missing");
            if (outlet != null && !"unwhitelisted".equals(text(outlet, "whitelistState"))) {
                return failure(outlet.get("name").getAsString() + " is already whitelisted");
            }
            outletTypeName = types.get(typeIndex).getAsString();
            if (outlet == null) {
                JsonObject location = body.getAsJsonObject("outletLocation");
                outlet = new JsonObject();
                outlet.addProperty("id", server.newToken("outlet-"));
                JsonObject at = new JsonObject();
                at.add("lat", location.get("lat"));
                at.add("lng", location.get("lng"));
                outlet.add("location", at);
                outlet.addProperty("nameSuffix", "");
                outlet.addProperty("last_deliv_date_str", "");
                outlet.addProperty("sku_count_html", "");
                outlet.addProperty("delivery_count_html", "");
                territory.getAsJsonArray("outlets").add(outlet);
            }
            outlet.addProperty("name", outletName);
            outlet.addProperty("whitelistState", "whitelisted");
            outlet.addProperty("marker_color", "#4CAF50");
            outlet.addProperty("marker_text", "W");
            outlet.addProperty("outletType", typeIndex);
            outlet.add("users", new JsonArray());
        } else {
            return failure("Unknown whitelist type");
        }
        if (!outlet.has("user_phones")) outlet.add("user_phones", new JsonArray());
        outlet.getAsJsonArray("user_phones").add(phone);
        // Shown masked, as the app shows a user it has just added: the last four digits hidden.
        outlet.getAsJsonArray("users").add(name + "(" + phone.substring(0, phone.length() - 4) + "****)");
        JsonObject entry = new JsonObject();
        entry.addProperty("whitelistType", type);
        entry.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("hh:mm a, MMM dd", Locale.ENGLISH)));
        entry.addProperty("outletTitle", outlet.get("name").getAsString());
        entry.addProperty("outletType", type.equals("outlet") ? outletTypeName : "");
        entry.addProperty("userName", name);
        entry.addProperty("userPhoneNumber", phone);
        territory.getAsJsonArray("history").add(entry);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", type.equals("user")
                ? name + " added to " + outlet.get("name").getAsString()
                : outlet.get("name").getAsString() + " whitelisted");
        return out;
    }

    /** POST /zapp/v1/salesforce/outlet-deauth-request {outlet_id, reason, location}: flags the outlet. */
    private static Object deauth(Call call) {
        JsonObject territory = territory(call);
        JsonObject outlet = requestable(territory, text(call.body, "outlet_id"));
        if (text(call.body, "reason").trim().length() < 9) return failure("Give a reason of at least 9 characters");
        if (!call.body.has("location")) return failure("Location missing");
        outlet.addProperty("deauth_request_created", true);
        outlet.addProperty("marker_color", "#FF9800");
        outlet.addProperty("marker_text", "D");
        record(territory, "deauth_requests", call.body);
        return success("Deauthorization request submitted");
    }

    /** POST /zapp/v1/salesforce/outlet-merge-request {outlet_id_to_keep, outlet_id_to_remove, location}: flags the kept outlet. */
    private static Object merge(Call call) {
        JsonObject territory = territory(call);
        String keepId = text(call.body, "outlet_id_to_keep");
        String removeId = text(call.body, "outlet_id_to_remove");
        if (keepId.equals(removeId)) throw new BackendServer.Failure(200, "A store cannot be merged into itself");
        JsonObject keep = requestable(territory, keepId);
        requestable(territory, removeId);
        if (!call.body.has("location")) return failure("Location missing");
        keep.addProperty("merge_request_created", true);
        keep.addProperty("marker_color", "#FF9800");
        keep.addProperty("marker_text", "M");
        record(territory, "merge_requests", call.body);
        return success("Merge request submitted");
    }

    /** A whitelisted outlet without a pending request, when this user may submit requests; else a failure answer. */
    private static JsonObject requestable(JsonObject territory, String outletId) {
        if (!flag(territory, "can_submit_outlet_request")) throw new BackendServer.Failure(200, "You cannot submit store requests");
        JsonObject outlet = find(territory, outletId);
        if (outlet == null || !"whitelisted".equals(text(outlet, "whitelistState"))) {
            throw new BackendServer.Failure(200, "Unknown or unwhitelisted store");
        }
        if (flag(outlet, "deauth_request_created") || flag(outlet, "merge_request_created")) {
            throw new BackendServer.Failure(200, outlet.get("name").getAsString() + " already has a pending request");
        }
        return outlet;
    }

    private static void record(JsonObject territory, String list, JsonObject request) {
        if (!territory.has(list)) territory.add(list, new JsonArray());
        territory.getAsJsonArray(list).add(request.deepCopy());
    }

    private static JsonObject find(JsonObject territory, String outletId) {
        for (JsonElement each : territory.getAsJsonArray("outlets")) {
            if (outletId.equals(text(each.getAsJsonObject(), "id"))) return each.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject failure(String message) {
        return BackendServer.failureBody(message);
    }
}
