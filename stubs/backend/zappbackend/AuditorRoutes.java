/*
 * Routes of the backend stand-in (see BackendServer) for the auditor screens, the newer ones
 * (auditor/) and the legacy ones (auditorlegacy/, AuditActivity): the day's plan of load reports,
 * one load report with its deliveries, one delivery's SKUs, and the audits, partial dispatches,
 * notes and vehicle-loaded flag the legacy screens send. JSON keys follow auditor/data and
 * audit/load (AuditInfoRequest, AuditRequest, Sku2, SkusResponse). The plans are the seed's
 * "auditor_plans" (seed-auditor.json), keyed by plan id; a user's "auditor_plan" names theirs.
 * The audit progress a screen shows is worked out from the audit flags of the skus each time.
 */
package zappbackend;

import static zappbackend.Json.refusal;
import static zappbackend.Json.success;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;

final class AuditorRoutes {

    private AuditorRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/auditor/load-reports", call -> loadReports(server, call));
        server.route("GET", "/zapp/v1/auditor/load-report", call -> loadReport(server, call));
        server.route("GET", "/zapp/v1/auditor/load-report/delivery", call -> delivery(server, call));
        server.route("PUT", "/zapp/v1/auditor/plan-routes/skus/audits", call -> audit(server, call, false));
        server.route("PUT", "/zapp/v1/auditor/plan-routes/deliveries/skus/audits", call -> audit(server, call, true));
        server.route("PUT", "/zapp/v1/auditor/plan-routes/deliveries/skus/dispatches", call -> dispatch(server, call));
        server.route("PATCH", "/zapp/v1/auditor/plan-routes", call -> planRoute(server, call));
        server.route("PATCH", "/zapp/v1/auditor/plan-routes/deliveries", call -> deliveryNote(server, call));
    }

    /** The user's plan as stored (edits to it last until reset), or null when none is made. */
    private static JsonObject plan(BackendServer server, Call call) {
        Routes.requireRole(call, "auditor");
        if (!call.user.has("auditor_plan") || !server.seed.has("auditor_plans")) return null;
        JsonObject plans = server.seed.getAsJsonObject("auditor_plans");
        String planId = call.user.get("auditor_plan").getAsString();
        return plans.has(planId) ? plans.getAsJsonObject(planId) : null;
    }

    /** GET /zapp/v1/auditor/load-reports: {plan:{..., load_reports:[LR]}} with the audit counts. */
    private static Object loadReports(BackendServer server, Call call) {
        JsonObject plan = plan(server, call);
        if (plan == null) return refusal("No plan has been made for you today");
        JsonObject out = plan.deepCopy();
        JsonArray loadReports = new JsonArray();
        int audited = 0;
        for (JsonElement each : plan.getAsJsonArray("load_reports")) {
            JsonObject loadReport = withProgress(each.getAsJsonObject());
            if (loadReport.get("all_deliveries_are_audited").getAsBoolean()
                    && loadReport.get("all_vehicle_wise_skus_are_audited").getAsBoolean()) audited++;
            loadReports.add(loadReport);
        }
        out.add("load_reports", loadReports);
        out.addProperty("audited_load_reports_text_html",
                "<b>" + audited + "/" + loadReports.size() + "</b> load reports audited");
        out.addProperty("all_load_reports_are_audited", audited == loadReports.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.add("plan", out);
        return answer;
    }

    /** GET /zapp/v1/auditor/load-report?load_report_id=: {load_report:LR}, one of the user's plan. */
    private static Object loadReport(BackendServer server, Call call) {
        JsonObject plan = plan(server, call);
        String id = call.body.has("load_report_id") ? call.body.get("load_report_id").getAsString() : "";
        if (plan != null) {
            for (JsonElement each : plan.getAsJsonArray("load_reports")) {
                if (!each.getAsJsonObject().get("id").getAsString().equals(id)) continue;
                JsonObject answer = new JsonObject();
                answer.addProperty("status", "success");
                answer.add("load_report", withProgress(each.getAsJsonObject()));
                return answer;
            }
        }
        return refusal("No load report " + id + " in your plan");
    }

    /** A copy of the load report with its deliveries' and its own audit counts worked out. */
    private static JsonObject withProgress(JsonObject stored) {
        JsonObject loadReport = stored.deepCopy();
        int auditedDeliveries = 0;
        for (String key : new String[]{"deliveries", "repunched_deliveries"}) {
            if (!loadReport.has(key)) loadReport.add(key, new JsonArray());
            for (JsonElement each : loadReport.getAsJsonArray(key)) {
                JsonObject delivery = each.getAsJsonObject();
                JsonArray skus = delivery.has("outlet_wise_skus") ? delivery.getAsJsonArray("outlet_wise_skus") : new JsonArray();
                int audited = countAudited(skus);
                delivery.addProperty("skus_audited", audited == skus.size());
                delivery.addProperty("sku_audit_progress_html", "<b>" + audited + "/" + skus.size() + "</b> skus audited");
                if (key.equals("deliveries") && audited == skus.size()) auditedDeliveries++;
            }
        }
        int deliveries = loadReport.getAsJsonArray("deliveries").size();
        loadReport.addProperty("audited_deliveries_text_html",
                "<b>" + auditedDeliveries + "/" + deliveries + "</b> deliveries audited");
        loadReport.addProperty("all_deliveries_are_audited", auditedDeliveries == deliveries);
        if (!loadReport.has("non_repunch_vehicle_wise_skus")) loadReport.add("non_repunch_vehicle_wise_skus", new JsonArray());
        JsonArray vehicleSkus = loadReport.getAsJsonArray("non_repunch_vehicle_wise_skus");
        int auditedSkus = countAudited(vehicleSkus);
        loadReport.addProperty("audited_vehicle_wise_skus_text_html",
                "<b>" + auditedSkus + "/" + vehicleSkus.size() + "</b> vehicle-wise skus audited");
        loadReport.addProperty("all_vehicle_wise_skus_are_audited", auditedSkus == vehicleSkus.size());
        int repunches = loadReport.getAsJsonArray("repunched_deliveries").size();
        loadReport.addProperty("any_repunched_delivery", repunches > 0);
        loadReport.addProperty("repunched_deliveries_text_html", "<b>" + repunches + "</b> repunched deliveries");
        boolean loaded = loadReport.has("loaded") && loadReport.get("loaded").getAsBoolean();
        boolean numbered = loadReport.has("vehicle_number_label") && !loadReport.get("vehicle_number_label").getAsString().isEmpty();
        loadReport.addProperty("can_mark_loaded", !loaded && numbered && auditedDeliveries == deliveries
                && auditedSkus == vehicleSkus.size());
        return loadReport;
    }

    private static int countAudited(JsonArray skus) {
        int audited = 0;
        for (JsonElement sku : skus) {
            if (sku.getAsJsonObject().has("is_audited") && sku.getAsJsonObject().get("is_audited").getAsBoolean()) audited++;
        }
        return audited;
    }

    private static String text(Call call, String key) {
        if (!call.body.has(key) || call.body.get(key).isJsonNull()) throw new BackendServer.Failure(400, "Missing " + key);
        return call.body.get(key).getAsString();
    }

    /** The stored load report of the user's plan with the id in key, or a 200 failure answer. */
    private static JsonObject storedLoadReport(BackendServer server, Call call, String key) {
        JsonObject plan = plan(server, call);
        String id = text(call, key);
        if (plan != null) {
            for (JsonElement each : plan.getAsJsonArray("load_reports")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
            }
        }
        throw new Refused("No load report " + id + " in your plan");
    }

    private static JsonObject find(JsonArray items, String id) {
        if (items != null) {
            for (JsonElement each : items) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
            }
        }
        return null;
    }

    /** A delivery or repunch of the load report, by the call's delivery_id. */
    private static JsonObject storedDelivery(JsonObject loadReport, Call call) {
        String id = text(call, "delivery_id");
        for (String key : new String[]{"deliveries", "repunched_deliveries"}) {
            JsonObject delivery = find(loadReport.getAsJsonArray(key), id);
            if (delivery != null) return delivery;
        }
        throw new Refused("No delivery " + id + " in this load report");
    }

    /** Thrown to answer 200 with {status:"failure", message}, as the app expects a refusal. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private static Object answer(java.util.function.Supplier<Object> work) {
        try {
            return work.get();
        } catch (Refused refused) {
            return refusal(refused.getMessage());
        }
    }

    /** GET /zapp/v1/auditor/load-report/delivery?load_report_id=&delivery_id=: {delivery:{...}}. */
    private static Object delivery(BackendServer server, Call call) {
        return answer(() -> {
            JsonObject loadReport = withProgress(storedLoadReport(server, call, "load_report_id"));
            JsonObject delivery = storedDelivery(loadReport, call).deepCopy();
            if (!delivery.has("outlet_wise_skus")) delivery.add("outlet_wise_skus", new JsonArray());
            delivery.add("sorting_by_html", loadReport.get("sorting_by_html"));
            delivery.add("audited_by_html", loadReport.get("audit_by_html"));
            JsonObject out = new JsonObject();
            out.addProperty("status", "success");
            out.add("delivery", delivery);
            return out;
        });
    }

    /** PUT .../skus/audits {plan_route_id, [delivery_id,] sku_id, is_audited}. */
    private static Object audit(BackendServer server, Call call, boolean outletWise) {
        return answer(() -> {
            JsonObject loadReport = storedLoadReport(server, call, "plan_route_id");
            if (loadReport.has("loaded") && loadReport.get("loaded").getAsBoolean()) {
                throw new Refused("The vehicle is marked loaded: auditing is closed");
            }
            JsonArray skus = outletWise ? storedDelivery(loadReport, call).getAsJsonArray("outlet_wise_skus")
                    : loadReport.getAsJsonArray("non_repunch_vehicle_wise_skus");
            JsonObject sku = find(skus, text(call, "sku_id"));
            if (sku == null) throw new Refused("No such SKU here");
            if (sku.has("can_audit") && !sku.get("can_audit").getAsBoolean()) throw new Refused("This SKU cannot be audited");
            boolean audited = Boolean.parseBoolean(text(call, "is_audited"));
            sku.addProperty("is_audited", audited);
            return success(audited ? "SKU audited" : "SKU unaudited");
        });
    }

    /** PUT .../deliveries/skus/dispatches {plan_route_id, delivery_id, sku_id, quantity:"n"}. */
    private static Object dispatch(BackendServer server, Call call) {
        return answer(() -> {
            JsonObject delivery = storedDelivery(storedLoadReport(server, call, "plan_route_id"), call);
            JsonObject sku = find(delivery.getAsJsonArray("outlet_wise_skus"), text(call, "sku_id"));
            if (sku == null || !sku.has("can_partial_dispatch") || !sku.get("can_partial_dispatch").getAsBoolean()) {
                throw new Refused("This SKU cannot be partly dispatched");
            }
            int quantity;
            try {
                quantity = Integer.parseInt(text(call, "quantity").trim());
            } catch (NumberFormatException e) {
                throw new Refused("The quantity is not a number");
            }
            int ordered = sku.get("quantity").getAsInt();
            if (quantity < 0 || quantity > ordered) throw new Refused("The quantity must be between 0 and " + ordered);
            sku.addProperty("dispatch_quantity", quantity);
            sku.addProperty("dispatch_quantity_label",
                    sku.get("quantity_label").getAsString().replaceFirst("^\\d+", String.valueOf(quantity)));
            int partial = 0;
            for (JsonElement each : delivery.getAsJsonArray("outlet_wise_skus")) {
                JsonObject item = each.getAsJsonObject();
                if (item.has("dispatch_quantity") && item.get("dispatch_quantity").getAsInt() < item.get("quantity").getAsInt()) partial++;
            }
            delivery.addProperty("any_partial_dispatch", partial > 0);
            delivery.addProperty("partial_dispatch_text_html",
                    partial > 0 ? "<b>" + partial + "</b> sku partly dispatched" : "No partial dispatch");
            return success("Partial dispatch saved");
        });
    }

    /** PATCH /zapp/v1/auditor/plan-routes: {plan_route_id, loaded:true} or {plan_route_id, comment}. */
    private static Object planRoute(BackendServer server, Call call) {
        return answer(() -> {
            JsonObject loadReport = storedLoadReport(server, call, "plan_route_id");
            if (call.body.has("loaded")) {
                if (!withProgress(loadReport).get("can_mark_loaded").getAsBoolean()) {
                    throw new Refused("Complete auditing and add the vehicle number first");
                }
                loadReport.addProperty("loaded", true);
                return success("Vehicle marked loaded");
            }
            loadReport.addProperty("comment_text_html", text(call, "comment"));
            return success("Note saved");
        });
    }

    /** PATCH /zapp/v1/auditor/plan-routes/deliveries {plan_route_id, delivery_id, comment}. */
    private static Object deliveryNote(BackendServer server, Call call) {
        return answer(() -> {
            JsonObject delivery = storedDelivery(storedLoadReport(server, call, "plan_route_id"), call);
            delivery.addProperty("comment_text_html", text(call, "comment"));
            return success("Note saved");
        });
    }
}
