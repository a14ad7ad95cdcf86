/*
 * Routes of the backend stand-in (see BackendServer) for the newer auditor screens (auditor/): the
 * day's plan of load reports and one load report with its deliveries. JSON keys follow
 * auditor/data (PlanList, Plan, DeliveryList, LoadReport, Delivery). The plans are the seed's
 * "auditor_plans" (seed-auditor.json), keyed by plan id; a user's "auditor_plan" names theirs.
 * The audit progress a screen shows is worked out from the audit flags of the skus each time.
 */
package zappbackend;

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
    }

    private static JsonObject refusal(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "failure");
        out.addProperty("message", message);
        return out;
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
        return loadReport;
    }

    private static int countAudited(JsonArray skus) {
        int audited = 0;
        for (JsonElement sku : skus) {
            if (sku.getAsJsonObject().has("is_audited") && sku.getAsJsonObject().get("is_audited").getAsBoolean()) audited++;
        }
        return audited;
    }
}
