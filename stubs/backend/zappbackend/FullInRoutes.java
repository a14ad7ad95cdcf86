/*
 * Full-in routes of the backend stand-in (see BackendServer). JSON keys follow api/dto (Plan.kt,
 * LoadReport2.kt, Delivery.kt, Sku.kt, ExcessStockFullIn.kt, FullinVideo.kt) and the full-in requests
 * (VehicleReturnReq, AddExcessStockReq, UpdateExcessStockReq, DeleteExcessStockReq, FullInSkuReq,
 * model/UpdatePartialSkuRequest, MarkDamageReq, ResetDeliveryReq). The load reports live in the user's
 * "full_in_load_reports", the same records CameraRoutes adds stock videos to; returns, excess stock,
 * checks, partial quantities and damages are written there, and the counts, labels and flags the app
 * shows are worked out from them on every read (a key missing from a record reads as empty).
 */
package zappbackend;

import static zappbackend.Json.flag;
import static zappbackend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.util.Iterator;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

final class FullInRoutes {

    private FullInRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/full-in/load-reports", FullInRoutes::loadReports);
        server.route("GET", "/zapp/v1/full-in/load-report", call -> ok(null, "load_report", loadReportOut(loadReport(call, "load_report_id"))));
        server.route("GET", "/zapp/v1/full-in/load-report/delivery", call ->
                ok(null, "delivery", deliveryOut(find(loadReport(call, "load_report_id"), "full_in_deliveries", text(call.body, "delivery_id"), "delivery"))));
        server.route("PATCH", "/zapp/v1/full-in/plan-routes", FullInRoutes::vehicleReturned);
        server.route("POST", "/zapp/v1/full-in/excess-stocks", call -> addExcessStock(server, call));
        server.route("PUT", "/zapp/v1/full-in/excess-stock", call -> excessStock(call, false));
        server.route("DELETE", "/zapp/v1/full-in/excess-stock", call -> excessStock(call, true));
        server.route("PUT", "/zapp/v1/full-in/plan-routes/deliveries/skus", FullInRoutes::updateSku);
        server.route("POST", "/zapp/v1/full-in/load-reports/deliveries/undo", FullInRoutes::resetDelivery);
    }

    // ------------------------------------------------------------------------------------------
    // Reads

    /** GET /zapp/v1/full-in/load-reports: api.dto.LoadReportsResponse. */
    private static Object loadReports(Call call) {
        JsonArray loadReports = new JsonArray();
        int completed = 0;
        for (JsonElement each : array(records(call), null)) {
            JsonObject lr = loadReportOut(each.getAsJsonObject());
            if (lr.get("vehicle_returned").getAsBoolean() && lr.get("all_full_in_deliveries_are_checked").getAsBoolean()) completed++;
            loadReports.add(lr);
        }
        JsonObject stored = call.user.has("full_in_plan") ? call.user.getAsJsonObject("full_in_plan") : new JsonObject();
        JsonObject plan = new JsonObject();
        plan.addProperty("id", stored.has("id") ? text(stored, "id") : "full-in-plan");
        plan.addProperty("date_label", text(stored, "date_label"));
        plan.addProperty("completed_full_ins_text_html", completed + " / " + loadReports.size() + " full-ins completed");
        plan.addProperty("all_full_ins_are_completed", completed == loadReports.size());
        plan.add("load_reports", loadReports);
        return ok(null, "plan", plan);
    }

    private static JsonObject loadReportOut(JsonObject stored) {
        JsonObject lr = stored.deepCopy();
        boolean returned = flag(stored, "vehicle_returned");
        int checked = 0, unattempted = 0, partial = 0, damaged = 0;
        JsonArray deliveries = array(stored, "full_in_deliveries");
        JsonArray incomplete = new JsonArray();
        for (JsonElement each : deliveries) {
            JsonObject delivery = deliveryOut(each.getAsJsonObject());
            if (delivery.get("all_full_in_skus_checked").getAsBoolean()) checked++;
            else incomplete.add(delivery);
            if (!delivery.get("attempted").getAsBoolean()) unattempted++;
            partial += delivery.remove("partial_count").getAsInt();
            damaged += delivery.remove("damaged_count").getAsInt();
        }
        int excess = array(stored, "excess_stocks").size();
        for (String key : new String[] {"title_html", "lr_label", "vehicle_number", "vehicle_type", "delivery_by_html", "audit_by_html", "full_in_by_html"}) {
            lr.addProperty(key, text(stored, key));
        }
        lr.addProperty("vehicle_returned", returned);
        lr.addProperty("vehicle_status_text_html", returned ? "Vehicle returned" : "Vehicle not returned");
        lr.addProperty("full_in_deliveries_progress_text_html", checked + " / " + deliveries.size() + " deliveries checked");
        lr.addProperty("all_full_in_deliveries_are_checked", checked == deliveries.size());
        lr.addProperty("partial_full_in_skus_text_html", partial + " partial full-in SKUs");
        lr.addProperty("has_partial_full_in_skus", partial > 0);
        lr.addProperty("excess_stock_full_ins_text_html", excess + " excess stock entries");
        lr.addProperty("has_excess_stock_full_ins", excess > 0);
        lr.addProperty("damaged_skus_text_html", damaged + " damaged SKUs");
        lr.addProperty("has_damaged_skus", damaged > 0);
        lr.addProperty("unattempted_deliveries_count_html", unattempted + " deliveries not attempted");
        lr.addProperty("all_deliveries_attempted", unattempted == 0);
        lr.addProperty("allow_undo_return_button", returned && checked == 0);
        lr.addProperty("hand_cart_included", flag(stored, "hand_cart_included"));
        lr.addProperty("is_second_load", flag(stored, "is_second_load"));
        if (!stored.has("warning_html")) lr.add("warning_html", JsonNull.INSTANCE);
        lr.add("full_in_deliveries", incomplete);
        lr.add("excess_stocks", array(stored, "excess_stocks").deepCopy());
        lr.add("excess_stock_videos", array(stored, "excess_stock_videos").deepCopy());
        return lr;
    }

    /**
     * A delivery is complete once it has SKUs and all are checked. partial_count and damaged_count
     * are for loadReportOut, which removes them.
     */
    private static JsonObject deliveryOut(JsonObject stored) {
        JsonObject delivery = stored.deepCopy();
        int skus = 0, checked = 0, partial = 0, damaged = 0;
        for (String section : new String[] {"outlet_wise_skus", "vehicle_wise_skus"}) {
            JsonArray out = new JsonArray();
            for (JsonElement each : array(stored, section)) {
                JsonObject sku = skuOut(each.getAsJsonObject());
                skus++;
                if (sku.get("is_checked").getAsBoolean()) checked++;
                if (!sku.get("partial_full_in_quantity").isJsonNull()) partial++;
                if (!sku.get("damaged_quantity").isJsonNull()) damaged++;
                out.add(sku);
            }
            delivery.add(section, out);
        }
        for (String key : new String[] {"delivery_label", "outlet_name", "auditor_comment_text_html"}) {
            delivery.addProperty(key, text(stored, key));
        }
        int videos = array(stored, "delivery_stock_videos").size();
        delivery.addProperty("attempted", flag(stored, "attempted"));
        delivery.addProperty("full_in_skus_progress_html", checked + " / " + skus + " SKUs checked");
        delivery.addProperty("all_full_in_skus_checked", skus > 0 && checked == skus);
        delivery.addProperty("partial_full_in_skus_text_html", partial + " partial full-in SKUs");
        delivery.addProperty("has_partial_full_in_skus", partial > 0);
        delivery.addProperty("damaged_skus_text_html", damaged + " damaged SKUs");
        delivery.addProperty("has_damaged_skus", damaged > 0);
        delivery.addProperty("videos_recorded_html", videos == 0 ? "No videos recorded" : videos + " video(s) recorded");
        delivery.addProperty("has_recorded_single_video", videos > 0);
        delivery.add("delivery_stock_videos", array(stored, "delivery_stock_videos").deepCopy());
        delivery.addProperty("allow_undo_button", checked + partial + damaged > 0);
        delivery.addProperty("partial_count", partial);
        delivery.addProperty("damaged_count", damaged);
        return delivery;
    }

    private static JsonObject skuOut(JsonObject stored) {
        JsonObject sku = stored.deepCopy();
        int quantity = stored.has("quantity") ? stored.get("quantity").getAsInt() : 0;
        for (String key : new String[] {"serial_label", "english_name", "urdu_name", "image_url", "damaged_comment"}) {
            sku.addProperty(key, text(stored, key));
        }
        for (String key : new String[] {"partial_full_in_quantity", "damaged_quantity"}) {
            if (!stored.has(key)) sku.add(key, JsonNull.INSTANCE);
            JsonElement value = sku.get(key);
            sku.addProperty(key.replace("quantity", "quantity_label"), value.isJsonNull() ? "" : value.getAsInt() + " units");
        }
        sku.addProperty("quantity", quantity);
        sku.addProperty("quantity_label", quantity + " units");
        sku.addProperty("is_checked", flag(stored, "is_checked"));
        sku.addProperty("can_partial_full_in", flag(stored, "can_partial_full_in"));
        sku.addProperty("can_mark_as_damaged", flag(stored, "can_mark_as_damaged"));
        return sku;
    }

    // ------------------------------------------------------------------------------------------
    // Writes

    /** PATCH /zapp/v1/full-in/plan-routes {plan_route_id, vehicle_returned}. */
    private static Object vehicleReturned(Call call) {
        JsonObject lr = loadReport(call, "plan_route_id");
        if (!call.body.has("vehicle_returned")) return BackendServer.failureBody("Nothing to update");
        boolean returned = call.body.get("vehicle_returned").getAsBoolean();
        if (!returned && !loadReportOut(lr).get("allow_undo_return_button").getAsBoolean()) {
            return BackendServer.failureBody("Return can't be undone after full-in has started");
        }
        lr.addProperty("vehicle_returned", returned);
        return ok(returned ? "Vehicle marked returned" : "Vehicle return undone", null, null);
    }

    /** POST /zapp/v1/full-in/excess-stocks {plan_route_id, comment}. */
    private static Object addExcessStock(BackendServer server, Call call) {
        JsonObject lr = loadReport(call, "plan_route_id");
        String comment = text(call.body, "comment").trim();
        if (comment.isEmpty()) return BackendServer.failureBody("Comment is required");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", server.newToken("excess-"));
        entry.addProperty("comment", comment);
        if (!lr.has("excess_stocks")) lr.add("excess_stocks", new JsonArray());
        lr.getAsJsonArray("excess_stocks").add(entry);
        return ok("Excess stock entry added", null, null);
    }

    /** PUT (comment) or DELETE /zapp/v1/full-in/excess-stock {excess_stock_full_in_id}. */
    private static Object excessStock(Call call, boolean delete) {
        Routes.requireRole(call, "fullIn");
        String id = text(call.body, "excess_stock_full_in_id");
        String comment = text(call.body, "comment").trim();
        if (!delete && comment.isEmpty()) return BackendServer.failureBody("Comment is required");
        for (JsonElement lr : array(records(call), null)) {
            for (Iterator<JsonElement> it = array(lr.getAsJsonObject(), "excess_stocks").iterator(); it.hasNext(); ) {
                JsonObject entry = it.next().getAsJsonObject();
                if (!text(entry, "id").equals(id)) continue;
                if (delete) it.remove();
                else entry.addProperty("comment", comment);
                return ok(delete ? "Excess stock entry deleted" : "Excess stock entry updated", null, null);
            }
        }
        return BackendServer.failureBody("Unknown excess stock entry");
    }

    /**
     * PUT /zapp/v1/full-in/plan-routes/deliveries/skus {plan_route_id, delivery_id, sku_id} with
     * is_checked (check), quantity (partial full-in) or damaged_quantity + damaged_comment (damages).
     */
    private static Object updateSku(Call call) {
        JsonObject lr = loadReport(call, "plan_route_id");
        JsonObject delivery = find(lr, "full_in_deliveries", text(call.body, "delivery_id"), "delivery");
        JsonObject sku = null;
        for (String section : new String[] {"outlet_wise_skus", "vehicle_wise_skus"}) {
            for (JsonElement each : array(delivery, section)) {
                if (text(each.getAsJsonObject(), "id").equals(text(call.body, "sku_id"))) sku = each.getAsJsonObject();
            }
        }
        if (sku == null) return BackendServer.failureBody("Unknown SKU");
        int quantity = sku.has("quantity") ? sku.get("quantity").getAsInt() : 0;
        if (call.body.has("is_checked")) {
            if (!flag(sku, "can_partial_full_in")) return BackendServer.failureBody("You are not allowed to full-in this SKU");
            boolean checked = call.body.get("is_checked").getAsBoolean();
            sku.addProperty("is_checked", checked);
            return ok(checked ? "SKU checked" : "SKU unchecked", null, null);
        }
        String key = call.body.has("damaged_quantity") ? "damaged_quantity" : call.body.has("quantity") ? "quantity" : null;
        if (key == null) return BackendServer.failureBody("Nothing to update");
        int value;
        try {
            value = Integer.parseInt(text(call.body, key).trim());
        } catch (NumberFormatException e) {
            value = -1;
        }
        if (value < 0 || value > quantity) return BackendServer.failureBody("Quantity must be between 0 and " + quantity);
        if (key.equals("quantity")) {
            if (!flag(sku, "can_partial_full_in")) return BackendServer.failureBody("Partial full-in is not allowed for this SKU");
            sku.addProperty("partial_full_in_quantity", value);
            return ok("Partial full-in saved", null, null);
        }
        if (!flag(sku, "can_mark_as_damaged")) return BackendServer.failureBody("Damages can't be recorded for this SKU");
        String comment = text(call.body, "damaged_comment").trim();
        if (value > 0 && comment.isEmpty()) return BackendServer.failureBody("Describe the damage");
        sku.addProperty("damaged_quantity", value);
        sku.addProperty("damaged_comment", comment);
        return ok("Damages recorded", null, null);
    }

    /** POST /zapp/v1/full-in/load-reports/deliveries/undo {load_report_id, delivery_id}: checks, partial quantities and damages cleared. */
    private static Object resetDelivery(Call call) {
        JsonObject delivery = find(loadReport(call, "load_report_id"), "full_in_deliveries", text(call.body, "delivery_id"), "delivery");
        for (String section : new String[] {"outlet_wise_skus", "vehicle_wise_skus"}) {
            for (JsonElement each : array(delivery, section)) {
                JsonObject sku = each.getAsJsonObject();
                sku.addProperty("is_checked", false);
                sku.add("partial_full_in_quantity", JsonNull.INSTANCE);
                sku.add("damaged_quantity", JsonNull.INSTANCE);
                sku.addProperty("damaged_comment", "");
            }
        }
        return ok("Delivery reset", null, null);
    }

    // ------------------------------------------------------------------------------------------
    // Helpers

    private static JsonObject records(Call call) {
        Routes.requireRole(call, "fullIn");
        return call.user;
    }

    /** The user's array under key, or records' "full_in_load_reports" when key is null; empty when missing. */
    private static JsonArray array(JsonObject owner, String key) {
        String name = key == null ? "full_in_load_reports" : key;
        return owner != null && owner.has(name) && owner.get(name).isJsonArray() ? owner.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject loadReport(Call call, String idKey) {
        return find(records(call), "full_in_load_reports", text(call.body, idKey), "load report");
    }

    private static JsonObject find(JsonObject owner, String arrayKey, String id, String what) {
        for (JsonElement each : array(owner, arrayKey)) {
            if (text(each.getAsJsonObject(), "id").equals(id)) return each.getAsJsonObject();
        }
        throw new Failure(404, "Unknown " + what + " " + id);
    }

    private static JsonObject ok(String message, String key, JsonObject value) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", message == null ? "" : message);
        if (key != null) out.add(key, value);
        return out;
    }
}
