/*
 * DM dispatch routes of the backend stand-in, the same six under each flavour's base path:
 * /zapp/v1/dm-dispatch (role dmDispatcher), /zapp/v1/first-load-dm-dispatch (firstLoadDmDispatcher),
 * /zapp/v1/second-load-dm-dispatch (secondLoadDmDispatcher). JSON keys follow dmdispatch/data/models:
 * DispatchPlan {plan: Plan{plan_id, date_label, assigned_load_reports_text_html,
 * all_load_reports_are_assigned, load_reports[LoadReport], has_second_loads}}, AssignableDmsResponse
 * {dms[DeliveryMan{id, name, phone_number}]}, AssignableVehiclesResponse {vehicles[VehicleInfo{vehicle_id,
 * license_plate_number}]}, and the bodies AssignDmRequest, AssignableVehiclesReq, AssignRegularVehicleReq,
 * AssignAdditionalVehicleReq. The plans live in the seed's "dispatch" object (seed-dispatch.json), one per
 * flavour; assignments change them, so the next load returns what was assigned.
 */
package zappbackend;

import static zappbackend.Json.refusal;
import static zappbackend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;

final class DispatchRoutes {

    private DispatchRoutes() {
    }

    static void register(BackendServer server) {
        String[][] flavours = {
                {"dm-dispatch", "dmDispatcher"},
                {"first-load-dm-dispatch", "firstLoadDmDispatcher"},
                {"second-load-dm-dispatch", "secondLoadDmDispatcher"}};
        for (String[] flavour : flavours) {
            String base = "/zapp/v1/" + flavour[0];
            String name = flavour[0];
            String role = flavour[1];
            server.route("GET", base + "/load-reports", call -> loadReports(plan(server, call, name, role)));
            server.route("GET", base + "/assignable-dms", call -> assignableDms(plan(server, call, name, role)));
            server.route("PATCH", base + "/plan-routes", call -> assignDm(plan(server, call, name, role), call));
            server.route("GET", base + "/assignable-regular-vehicles",
                    call -> assignableVehicles(plan(server, call, name, role), call));
            server.route("PUT", base + "/load-reports/regular-vehicles",
                    call -> assignRegularVehicle(plan(server, call, name, role), call));
            server.route("PUT", base + "/load-reports/additional-vehicles",
                    call -> assignAdditionalVehicle(plan(server, call, name, role), call));
        }
    }

    /** The flavour's live plan data, for a user who holds its role. */
    private static JsonObject plan(BackendServer server, Call call, String flavour, String role) {
        Routes.requireRole(call, role);
        return server.seed.getAsJsonObject("dispatch").getAsJsonObject(flavour);
    }

    private static JsonObject loadReport(JsonObject plan, String id) {
        for (JsonElement each : plan.getAsJsonArray("load_reports")) {
            if (text(each.getAsJsonObject(), "load_report_id").equals(id)) return each.getAsJsonObject();
        }
        return null;
    }

    private static boolean hasDm(JsonObject loadReport) {
        return loadReport.has("assigned_dm") && !loadReport.get("assigned_dm").isJsonNull();
    }

    /** GET load-reports: the plan with its assigned count worked out from the load reports. */
    private static Object loadReports(JsonObject plan) {
        JsonArray loadReports = plan.getAsJsonArray("load_reports");
        int assigned = 0;
        for (JsonElement each : loadReports) {
            if (hasDm(each.getAsJsonObject())) assigned++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("plan_id", text(plan, "plan_id"));
        out.addProperty("date_label", text(plan, "date_label"));
        out.addProperty("assigned_load_reports_text_html",
                "<b>" + assigned + "/" + loadReports.size() + "</b> vehicles have a DM");
        out.addProperty("all_load_reports_are_assigned", assigned == loadReports.size());
        out.add("load_reports", loadReports.deepCopy());
        out.addProperty("has_second_loads", plan.get("has_second_loads").getAsBoolean());
        JsonObject response = new JsonObject();
        response.add("plan", out);
        return response;
    }

    /** GET assignable-dms: the flavour's DMs who drive no load report yet. */
    private static Object assignableDms(JsonObject plan) {
        JsonArray free = new JsonArray();
        for (JsonElement dm : plan.getAsJsonArray("dms")) {
            if (drivenBy(plan, text(dm.getAsJsonObject(), "id")) == null) free.add(dm.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("dms", free);
        return out;
    }

    private static JsonObject drivenBy(JsonObject plan, String dmId) {
        for (JsonElement each : plan.getAsJsonArray("load_reports")) {
            JsonObject loadReport = each.getAsJsonObject();
            if (hasDm(loadReport) && text(loadReport.getAsJsonObject("assigned_dm"), "id").equals(dmId)) return loadReport;
        }
        return null;
    }

    /** PATCH plan-routes {plan_route_id, dm_id}: assigns or replaces the DM; an empty dm_id unassigns. */
    private static Object assignDm(JsonObject plan, Call call) {
        JsonObject loadReport = loadReport(plan, text(call.body, "plan_route_id"));
        if (loadReport == null) return refusal("Unknown load report");
        String dmId = text(call.body, "dm_id");
        if (dmId.isEmpty()) {
            loadReport.remove("assigned_dm");
            return new JsonObject();
        }
        JsonObject dm = null;
        for (JsonElement each : plan.getAsJsonArray("dms")) {
            if (text(each.getAsJsonObject(), "id").equals(dmId)) dm = each.getAsJsonObject();
        }
        if (dm == null) return refusal("Unknown DM");
        JsonObject other = drivenBy(plan, dmId);
        if (other != null && other != loadReport) {
            return refusal(text(dm, "name") + " already drives " + text(other, "pink_label"));
        }
        loadReport.add("assigned_dm", dm.deepCopy());
        return new JsonObject();
    }

    private static boolean plateInUse(JsonObject plan, String plate) {
        for (JsonElement each : plan.getAsJsonArray("load_reports")) {
            if (text(each.getAsJsonObject(), "vehicle_number").equals(plate)) return true;
        }
        return false;
    }

    /** GET assignable-regular-vehicles?plan_route_id=: the flavour's vehicles no load report has yet. */
    private static Object assignableVehicles(JsonObject plan, Call call) {
        if (loadReport(plan, text(call.body, "plan_route_id")) == null) return refusal("Unknown load report");
        JsonArray free = new JsonArray();
        for (JsonElement vehicle : plan.getAsJsonArray("vehicles")) {
            if (!plateInUse(plan, text(vehicle.getAsJsonObject(), "license_plate_number"))) free.add(vehicle.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("vehicles", free);
        return out;
    }

    private static Object giveVehicle(JsonObject plan, JsonObject loadReport, String plate) {
        if (plateInUse(plan, plate)) return refusal(plate + " is already on another load report");
        loadReport.addProperty("vehicle_number", plate);
        loadReport.addProperty("vehicle_not_assigned", false);
        return new JsonObject();
    }

    /** PUT load-reports/regular-vehicles {plan_route_id, vehicle_id}. */
    private static Object assignRegularVehicle(JsonObject plan, Call call) {
        JsonObject loadReport = loadReport(plan, text(call.body, "plan_route_id"));
        if (loadReport == null) return refusal("Unknown load report");
        for (JsonElement vehicle : plan.getAsJsonArray("vehicles")) {
            if (text(vehicle.getAsJsonObject(), "vehicle_id").equals(text(call.body, "vehicle_id"))) {
                return giveVehicle(plan, loadReport, text(vehicle.getAsJsonObject(), "license_plate_number"));
            }
        }
        return refusal("Unknown vehicle");
    }

    /** PUT load-reports/additional-vehicles {plan_route_id, license_plate_number}: at least 4 letters or digits. */
    private static Object assignAdditionalVehicle(JsonObject plan, Call call) {
        JsonObject loadReport = loadReport(plan, text(call.body, "plan_route_id"));
        if (loadReport == null) return refusal("Unknown load report");
        String plate = text(call.body, "license_plate_number");
        if (!plate.matches("[A-Z0-9]{4,}")) return refusal("A license plate needs at least 4 letters or digits");
        return giveVehicle(plan, loadReport, plate);
    }
}
