/*
 * Receiving routes of the backend stand-in (see BackendServer): the day's purchase orders, one PO's
 * SKUs, start / complete receiving and marking a SKU received. JSON keys follow receiving/data/models
 * (ReceivingsResponse, PurchaseOrder, PoContentResponse, Sku, ReceivingStatusUpdateRequest,
 * MarkSkuReceivedRequest, PoContentRequest). The POs of the receiver's warehouse live in the user's
 * "receiving" object (seed-receiving.json), each with its SKUs; what the app sends changes them until
 * the next reset.
 */
package zappbackend;

import static zappbackend.Json.flag;
import static zappbackend.Json.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;

final class ReceivingRoutes {

    private static final String[] STATUS_LABELS = {"Not started", "Receiving started", "Received"};

    private ReceivingRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/receiving/homepage", ReceivingRoutes::homepage);
        server.route("GET", "/zapp/v1/receiving/purchase-order", ReceivingRoutes::poContent);
        server.route("PUT", "/zapp/v1/receiving/purchase-order/receiving", ReceivingRoutes::updateReceiving);
        server.route("PUT", "/zapp/v1/receiving/purchase-order/skus", ReceivingRoutes::markReceived);
    }

    private static JsonObject receiving(Call call) {
        return call.user.has("receiving") ? call.user.getAsJsonObject("receiving") : new JsonObject();
    }

    private static JsonArray orders(Call call) {
        JsonObject receiving = receiving(call);
        return receiving.has("purchase_orders") ? receiving.getAsJsonArray("purchase_orders") : new JsonArray();
    }

    private static JsonObject order(Call call, String key) {
        String id = text(call.body, key);
        for (JsonElement each : orders(call)) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        return null;
    }

    /** The PO as PurchaseOrder reads it: counts, label and the all-received flag worked out from its SKUs. */
    private static JsonObject purchaseOrder(JsonObject po) {
        int ordered = 0;
        int received = 0;
        for (JsonElement each : po.getAsJsonArray("skus")) {
            JsonObject sku = each.getAsJsonObject();
            if (sku.get("expected_procurement_units").getAsInt() <= 0) continue;
            ordered++;
            if (flag(sku, "received")) received++;
        }
        int status = po.get("status").getAsInt();
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "type", "code", "vendor", "category"}) out.addProperty(key, text(po, key));
        out.addProperty("completed_at_text_html", po.has("completed_at") ? "Completed at <b>" + text(po, "completed_at") + "</b>" : "");
        out.addProperty("received_skus_text_html", "<b>" + received + "/" + ordered + "</b> ordered SKUs received");
        out.addProperty("status_label", STATUS_LABELS[status]);
        out.addProperty("all_ordered_skus_received", received == ordered);
        out.addProperty("status", status);
        return out;
    }

    /** A SKU as receiving's Sku reads it: every string present, units received as text. */
    private static JsonObject sku(JsonObject sku) {
        JsonObject out = new JsonObject();
        out.addProperty("sku_id", text(sku, "sku_id"));
        out.addProperty("image_url", "/images/skus/sku.png");
        out.addProperty("name", text(sku, "name"));
        out.addProperty("received_selling_units", text(sku, "received_selling_units"));
        out.addProperty("received_procurement_units", text(sku, "received_procurement_units"));
        int procurement = sku.get("expected_procurement_units").getAsInt();
        int selling = sku.get("expected_selling_units").getAsInt();
        out.addProperty("expected_procurement_units_text_html", "Procurement units: <b>" + procurement + "</b>");
        out.addProperty("expected_selling_units_text_html", "Selling units: <b>" + selling + "</b>");
        out.addProperty("tierage_text_html", text(sku, "tierage"));
        for (String key : new String[]{"received", "mrp_different", "grammage_different",
                "selling_tierage_different", "procurement_tierage_different"}) {
            out.addProperty(key, flag(sku, key));
        }
        out.addProperty("expected_procurement_units", procurement);
        out.addProperty("expected_selling_units", selling);
        return out;
    }

    private static String count(int n, String what) {
        return "<b>" + n + "</b> " + what;
    }

    /** GET /zapp/v1/receiving/homepage: the day's POs and the summary counts of each group. */
    private static Object homepage(Call call) {
        Routes.requireRole(call, "receiving");
        JsonArray list = new JsonArray();
        int scheduled = 0;
        int late = 0;
        int completed = 0;
        for (JsonElement each : orders(call)) {
            JsonObject po = purchaseOrder(each.getAsJsonObject());
            list.add(po);
            String type = po.get("type").getAsString();
            if (type.equals("scheduled")) scheduled++;
            if (type.equals("late")) late++;
            if (type.equals("completed")) completed++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("date_text_html", text(receiving(call), "date_text_html"));
        out.addProperty("scheduled_receivings_text_html", count(scheduled, "scheduled"));
        out.addProperty("late_receivings_text_html", count(late, "late"));
        out.addProperty("completed_receivings_text_html", count(completed, "completed"));
        out.add("purchase_orders", list);
        return out;
    }

    /** GET /zapp/v1/receiving/purchase-order?id=: the PO and its SKUs. */
    private static Object poContent(Call call) {
        Routes.requireRole(call, "receiving");
        JsonObject po = order(call, "id");
        if (po == null) return BackendServer.failureBody("No purchase order " + text(call.body, "id"));
        JsonArray skus = new JsonArray();
        for (JsonElement each : po.getAsJsonArray("skus")) skus.add(sku(each.getAsJsonObject()));
        JsonObject out = new JsonObject();
        out.add("purchase_order", purchaseOrder(po));
        out.add("skus", skus);
        return out;
    }

    /** PUT /zapp/v1/receiving/purchase-order/receiving {id, action: start|complete}. */
    private static Object updateReceiving(Call call) {
        Routes.requireRole(call, "receiving");
        JsonObject po = order(call, "id");
        if (po == null) return BackendServer.failureBody("No purchase order " + text(call.body, "id"));
        int status = po.get("status").getAsInt();
        String action = text(call.body, "action");
        if (action.equals("start")) {
            if (status != 0) return BackendServer.failureBody("Receiving of " + text(po, "code") + " has already started");
            po.addProperty("status", 1);
            return message("Receiving of " + text(po, "code") + " started");
        }
        if (action.equals("complete")) {
            if (status != 1) return BackendServer.failureBody("Receiving of " + text(po, "code") + " is not in progress");
            if (!purchaseOrder(po).get("all_ordered_skus_received").getAsBoolean()) {
                return BackendServer.failureBody("Every ordered SKU must be received first");
            }
            po.addProperty("status", 2);
            po.addProperty("type", "completed");
            po.addProperty("completed_at", java.time.LocalTime.now().withNano(0).withSecond(0).toString());
            return message("Receiving of " + text(po, "code") + " completed");
        }
        return BackendServer.failureBody("Unknown action " + action);
    }

    /** PUT /zapp/v1/receiving/purchase-order/skus {po_id, sku_id, four flags, procurement_units, selling_units}. */
    private static Object markReceived(Call call) {
        Routes.requireRole(call, "receiving");
        JsonObject po = order(call, "po_id");
        if (po == null) return BackendServer.failureBody("No purchase order " + text(call.body, "po_id"));
        if (po.get("status").getAsInt() != 1) return BackendServer.failureBody("Receiving of " + text(po, "code") + " is not in progress");
        JsonObject sku = null;
        for (JsonElement each : po.getAsJsonArray("skus")) {
            if (text(each.getAsJsonObject(), "sku_id").equals(text(call.body, "sku_id"))) sku = each.getAsJsonObject();
        }
        if (sku == null) return BackendServer.failureBody("No SKU " + text(call.body, "sku_id") + " in " + text(po, "code"));
        int procurement = call.body.get("procurement_units").getAsInt();
        int selling = call.body.get("selling_units").getAsInt();
        if (procurement < 0 || selling < 0) return BackendServer.failureBody("Units cannot be negative");
        for (String key : new String[]{"mrp_different", "grammage_different", "selling_tierage_different",
                "procurement_tierage_different"}) {
            sku.addProperty(key, flag(call.body, key));
        }
        sku.addProperty("received", true);
        sku.addProperty("received_procurement_units", String.valueOf(procurement));
        sku.addProperty("received_selling_units", String.valueOf(selling));
        return message(text(sku, "name") + " received");
    }

    private static JsonObject message(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", message);
        return out;
    }
}
