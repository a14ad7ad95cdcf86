/*
 * Sorter routes of the backend stand-in (see BackendServer). JSON keys follow delivery/dto (Plan.kt,
 * LoadReport.kt, Delivery.kt, Sku.kt) and the sorter requests (PickVehicleWiseSkusReq,
 * PickOutletWiseSkusReq, UpdateCartonCountRequest, model/UpdatePartialSkuRequest). A sorter's plan
 * lives in the user's "sorter_plan" (seed-sorter.json); picks, partial quantities and carton counts
 * are written there, and the counts and labels the app shows are worked out from it on every read.
 * In "sorter_plan" a load report's "deliveries" or "vehicle_wise_skus" may be null: the section is hidden.
 */
package zappbackend;

import static zappbackend.Json.refusal;
import static zappbackend.Json.success;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

final class SorterRoutes {

    private SorterRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/sorter/load-reports", call -> loadReports(server, call));
        server.route("GET", "/zapp/v2/sorter/load-report", call -> loadReport(server, call));
        server.route("GET", "/zapp/v1/sorter/load-report/delivery", call -> delivery(server, call));
        server.route("PUT", "/zapp/v1/sorter/plan-routes/skus/picks", call -> pick(server, call, false));
        server.route("PUT", "/zapp/v1/sorter/plan-routes/deliveries/skus/picks", call -> pick(server, call, true));
        server.route("PUT", "/zapp/v1/sorter/plan-routes/skus/dispatches", call -> dispatch(server, call, false));
        server.route("PUT", "/zapp/v1/sorter/plan-routes/deliveries/skus/dispatches", call -> dispatch(server, call, true));
        server.route("PATCH", "/zapp/v1/sorter/plan-routes/deliveries", call -> cartonCount(server, call));
    }

    // ------------------------------------------------------------------------------------------
    // Reads

    /** GET /zapp/v1/sorter/load-reports: delivery.dto.LoadReportsResponse. */
    private static Object loadReports(BackendServer server, Call call) {
        JsonObject stored = plan(server, call);
        JsonArray loadReports = new JsonArray();
        int picked = 0;
        for (JsonElement each : stored.getAsJsonArray("load_reports")) {
            JsonObject lr = loadReportOut(each.getAsJsonObject());
            if (lr.get("all_deliveries_are_picked").getAsBoolean() && lr.get("all_vehicle_wise_skus_are_picked").getAsBoolean()) picked++;
            loadReports.add(lr);
        }
        JsonObject plan = new JsonObject();
        plan.addProperty("id", stored.get("id").getAsString());
        plan.addProperty("date_label", stored.get("date_label").getAsString());
        plan.addProperty("picked_load_reports_text_html", progress(picked, loadReports.size(), "load reports picked"));
        plan.addProperty("all_load_reports_are_picked", picked == loadReports.size());
        plan.add("load_reports", loadReports);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", loadReports.size() == 0 ? "No load reports today" : "");
        out.add("plan", plan);
        return out;
    }

    /** GET /zapp/v2/sorter/load-report?load_report_id=: delivery.dto.DeliveriesResponse. */
    private static Object loadReport(BackendServer server, Call call) {
        JsonObject lr = findLoadReport(server, call, string(call, "load_report_id"));
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("load_report", loadReportOut(lr));
        return out;
    }

    /** GET /zapp/v1/sorter/load-report/delivery?load_report_id=&delivery_id=: delivery.dto.SkusResponse. */
    private static Object delivery(BackendServer server, Call call) {
        JsonObject lr = findLoadReport(server, call, string(call, "load_report_id"));
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("delivery", deliveryOut(findDelivery(lr, string(call, "delivery_id"))));
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Writes

    /** PUT plan-routes[/deliveries]/skus/picks {plan_route_id, [delivery_id,] sku_id, is_picked}. */
    private static Object pick(BackendServer server, Call call, boolean outletWise) {
        JsonObject sku = findSku(server, call, outletWise);
        if (bool(sku, "is_auditor_pick_sku")) return refusal("Only the auditor picks this SKU");
        if (!call.body.has("is_picked")) throw new Failure(400, "is_picked is required");
        sku.addProperty("is_picked", call.body.get("is_picked").getAsBoolean());
        return success(bool(sku, "is_picked") ? "SKU picked" : "SKU unpicked");
    }

    /** PUT plan-routes[/deliveries]/skus/dispatches {plan_route_id, [delivery_id,] sku_id, quantity:"n"}. */
    private static Object dispatch(BackendServer server, Call call, boolean outletWise) {
        JsonObject sku = findSku(server, call, outletWise);
        if (!bool(sku, "can_partial_dispatch")) return refusal("Partial dispatch is not allowed for this SKU");
        int quantity = wholeNumber(string(call, "quantity"));
        if (quantity < 0 || quantity > sku.get("quantity").getAsInt()) {
            return refusal("Quantity must be between 0 and " + sku.get("quantity").getAsInt());
        }
        sku.addProperty("dispatch_quantity", quantity);
        return success("Partial dispatch saved");
    }

    /** PATCH /zapp/v1/sorter/plan-routes/deliveries {plan_route_id, delivery_id, carton_count:"n"}. */
    private static Object cartonCount(BackendServer server, Call call) {
        JsonObject lr = findLoadReport(server, call, string(call, "plan_route_id"));
        JsonObject delivery = findDelivery(lr, string(call, "delivery_id"));
        if (!bool(delivery, "has_any_carton_info")) return refusal("This delivery has no cartons");
        int count = wholeNumber(string(call, "carton_count"));
        if (count < 0) return refusal("Carton count must be a whole number");
        delivery.addProperty("carton_count", count);
        return success("Carton count saved");
    }

    // ------------------------------------------------------------------------------------------
    // Shapes the app reads

    private static JsonObject loadReportOut(JsonObject lr) {
        JsonObject out = new JsonObject();
        out.addProperty("id", lr.get("id").getAsString());
        out.addProperty("title_html", "<b>" + lr.get("title").getAsString() + "</b>");
        JsonArray deliveries = null;
        int pickedDeliveries = 0;
        if (!isNull(lr, "deliveries")) {
            deliveries = new JsonArray();
            for (JsonElement each : lr.getAsJsonArray("deliveries")) {
                JsonObject delivery = deliveryOut(each.getAsJsonObject());
                if (delivery.get("skus_picked").getAsBoolean()) pickedDeliveries++;
                deliveries.add(delivery);
            }
        }
        JsonArray skus = null;
        if (!isNull(lr, "vehicle_wise_skus")) {
            skus = new JsonArray();
            for (JsonElement each : lr.getAsJsonArray("vehicle_wise_skus")) skus.add(skuOut(each.getAsJsonObject()));
        }
        int deliveryCount = isNull(lr, "deliveries") ? 0 : lr.getAsJsonArray("deliveries").size();
        int pickedSkus = isNull(lr, "vehicle_wise_skus") ? 0 : pickedCount(lr.getAsJsonArray("vehicle_wise_skus"));
        int skuCount = isNull(lr, "vehicle_wise_skus") ? 0 : lr.getAsJsonArray("vehicle_wise_skus").size();
        out.addProperty("picked_deliveries_text_html", progress(pickedDeliveries, deliveryCount, "deliveries picked"));
        out.addProperty("all_deliveries_are_picked", pickedDeliveries == deliveryCount);
        out.addProperty("picked_vehicle_wise_skus_text_html", progress(pickedSkus, skuCount, "vehicle-wise SKUs picked"));
        out.addProperty("all_vehicle_wise_skus_are_picked", pickedSkus == skuCount);
        out.addProperty("audit_by_html", lr.has("audit_by") ? "Audit by <b>" + lr.get("audit_by").getAsString() + "</b>" : "");
        out.addProperty("vehicle_type", lr.get("vehicle_type").getAsString());
        if (lr.has("vehicle_number")) out.add("vehicle_number", lr.get("vehicle_number"));
        JsonArray sorters = lr.getAsJsonArray("sorters");
        StringBuilder names = new StringBuilder();
        for (JsonElement sorter : sorters) {
            names.append(names.length() == 0 ? "Sorting by <b>" : ", ").append(sorter.getAsJsonObject().get("name").getAsString());
        }
        out.addProperty("assigned_sorters_html", names.length() == 0 ? "" : names + "</b>");
        out.add("sorter_contact_list", sorters.deepCopy());
        out.add("non_repunch_deliveries", deliveries == null ? JsonNull.INSTANCE : deliveries);
        out.add("non_repunch_vehicle_wise_skus", skus == null ? JsonNull.INSTANCE : skus);
        return out;
    }

    private static JsonObject deliveryOut(JsonObject delivery) {
        JsonArray stored = delivery.getAsJsonArray("skus");
        JsonArray skus = new JsonArray();
        int partial = 0;
        for (JsonElement each : stored) {
            JsonObject sku = skuOut(each.getAsJsonObject());
            if (!sku.get("dispatch_quantity").isJsonNull() && sku.get("dispatch_quantity").getAsInt() < sku.get("quantity").getAsInt()) partial++;
            skus.add(sku);
        }
        int picked = pickedCount(stored);
        JsonObject out = new JsonObject();
        out.addProperty("id", delivery.get("id").getAsString());
        out.addProperty("delivery_label", delivery.get("delivery_label").getAsString());
        out.addProperty("serial_label", delivery.get("serial_label").getAsString());
        out.addProperty("outlet_name", delivery.get("outlet_name").getAsString());
        out.addProperty("sku_pick_progress_html", progress(picked, stored.size(), "SKUs picked"));
        out.addProperty("skus_picked", picked == stored.size());
        out.addProperty("any_partial_dispatch", partial > 0);
        out.addProperty("partial_dispatch_html", "<b>" + partial + "</b> partial dispatch");
        out.addProperty("has_any_carton_info", bool(delivery, "has_any_carton_info"));
        if (!isNull(delivery, "carton_count")) {
            out.addProperty("carton_count_text_html", "<b>" + delivery.get("carton_count").getAsInt() + "</b> cartons");
        }
        out.add("outlet_wise_skus", skus);
        return out;
    }

    private static JsonObject skuOut(JsonObject sku) {
        JsonObject out = sku.deepCopy();
        String unit = " " + sku.get("unit").getAsString();
        out.remove("unit");
        out.addProperty("quantity_label", sku.get("quantity").getAsInt() + unit);
        if (isNull(sku, "dispatch_quantity")) {
            out.add("dispatch_quantity", JsonNull.INSTANCE);
            out.addProperty("dispatch_quantity_label", "");
        } else {
            out.addProperty("dispatch_quantity_label", sku.get("dispatch_quantity").getAsInt() + unit);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Look-ups

    private static JsonObject plan(BackendServer server, Call call) {
        Routes.requireRole(call, "sorter");
        return call.user.getAsJsonObject("sorter_plan");
    }

    private static JsonObject findLoadReport(BackendServer server, Call call, String id) {
        for (JsonElement each : plan(server, call).getAsJsonArray("load_reports")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        throw new Failure(404, "No load report " + id);
    }

    private static JsonObject findDelivery(JsonObject lr, String id) {
        if (!isNull(lr, "deliveries")) {
            for (JsonElement each : lr.getAsJsonArray("deliveries")) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
            }
        }
        throw new Failure(404, "No delivery " + id + " in load report " + lr.get("id").getAsString());
    }

    /** The SKU a pick or dispatch names: of the delivery (outlet-wise) or of the load report's vehicle. */
    private static JsonObject findSku(BackendServer server, Call call, boolean outletWise) {
        JsonObject lr = findLoadReport(server, call, string(call, "plan_route_id"));
        JsonArray skus = outletWise
                ? findDelivery(lr, string(call, "delivery_id")).getAsJsonArray("skus")
                : isNull(lr, "vehicle_wise_skus") ? new JsonArray() : lr.getAsJsonArray("vehicle_wise_skus");
        String id = string(call, "sku_id");
        for (JsonElement each : skus) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        throw new Failure(404, "No SKU " + id);
    }

    // ------------------------------------------------------------------------------------------
    // Small helpers

    private static String string(Call call, String key) {
        if (!call.body.has(key) || call.body.get(key).isJsonNull()) throw new Failure(400, key + " is required");
        return call.body.get(key).getAsString();
    }

    /** A whole number from the text the app sends, or -1. */
    private static int wholeNumber(String text) {
        return text.matches("\\d{1,6}") ? Integer.parseInt(text) : -1;
    }

    private static boolean isNull(JsonObject object, String key) {
        return !object.has(key) || object.get(key).isJsonNull();
    }

    private static boolean bool(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static int pickedCount(JsonArray skus) {
        int picked = 0;
        for (JsonElement sku : skus) if (bool(sku.getAsJsonObject(), "is_picked")) picked++;
        return picked;
    }

    private static String progress(int done, int total, String what) {
        return "<b>" + done + "/" + total + "</b> " + what;
    }
}
