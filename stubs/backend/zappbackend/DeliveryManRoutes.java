/*
 * Delivery-man routes of the backend stand-in (see BackendServer): the day's deliveries with their
 * SKUs and the stock summary, completing or failing a delivery, an outlet location request, and the
 * cash deposit instructions. JSON keys follow model/delivery (HomepageResponse, DeliveryStatusRequest,
 * OutletLocationRequest, GeoLocation, DepositInstructionsResponse, BankAccount) and model/Contact.
 * The deliveries live in the user's "delivery_man" object (seed-deliveryman.json); what the app sends
 * changes them until the next reset. A "homepage_failure_code" of 500-599 there makes the homepage
 * answer with that code, so the app falls back to its cached copy.
 */
package zappbackend;

import static zappbackend.Json.success;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

final class DeliveryManRoutes {

    private DeliveryManRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v2/delivery-man/home-page", DeliveryManRoutes::homepage);
        server.route("PUT", "/zapp/v1/delivery-man/delivery", DeliveryManRoutes::updateDelivery);
        server.route("POST", "/zapp/v1/delivery-man/outlet-location-request", DeliveryManRoutes::outletLocation);
        server.route("GET", "/zapp/v1/delivery-man/deposit-instructions", call -> depositInstructions(server, call));
    }

    private static JsonObject deliveryMan(Call call) {
        Routes.requireRole(call, "deliveryMan");
        return call.user.has("delivery_man") ? call.user.getAsJsonObject("delivery_man") : new JsonObject();
    }

    private static JsonArray deliveries(JsonObject deliveryMan) {
        return deliveryMan.has("deliveries") ? deliveryMan.getAsJsonArray("deliveries") : new JsonArray();
    }

    private static JsonObject delivery(Call call) {
        String id = call.body.has("delivery_id") ? call.body.get("delivery_id").getAsString() : "";
        for (JsonElement each : deliveries(deliveryMan(call))) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) return each.getAsJsonObject();
        }
        return null;
    }

    /** GET /zapp/v2/delivery-man/home-page: the deliveries; SKUs of completed ones count as delivered. */
    private static Object homepage(Call call) {
        JsonObject deliveryMan = deliveryMan(call);
        int failureCode = deliveryMan.has("homepage_failure_code") ? deliveryMan.get("homepage_failure_code").getAsInt() : 0;
        if (failureCode >= 500) throw new Failure(failureCode, "Server unavailable");
        JsonArray inVehicle = new JsonArray();
        JsonArray delivered = new JsonArray();
        for (JsonElement each : deliveries(deliveryMan)) {
            JsonObject delivery = each.getAsJsonObject();
            (delivery.get("status").getAsString().equals("accepted") ? delivered : inVehicle).addAll(delivery.getAsJsonArray("skus"));
        }
        JsonObject out = new JsonObject();
        out.add("deliveries", deliveries(deliveryMan).deepCopy());
        out.add("skus_in_vehicle", inVehicle);
        out.add("delivered_skus", delivered);
        out.add("comment_text_html_v2", deliveryMan.get("comment_text_html_v2"));
        out.add("poc", deliveryMan.get("poc"));
        return out;
    }

    /** PUT /zapp/v1/delivery-man/delivery {delivery_id, delivery_complete, delivery_failure_reason, location}. */
    private static Object updateDelivery(Call call) {
        JsonObject delivery = delivery(call);
        if (delivery == null) return BackendServer.failureBody("No such delivery");
        if (!call.body.has("location")) return BackendServer.failureBody("The delivery's location is missing");
        boolean complete = call.body.has("delivery_complete") && call.body.get("delivery_complete").getAsBoolean();
        String reason = call.body.has("delivery_failure_reason") ? call.body.get("delivery_failure_reason").getAsString().trim() : "";
        if (!complete && reason.isEmpty()) return BackendServer.failureBody("A reason is needed for a failed delivery");
        delivery.addProperty("status", complete ? "accepted" : "attempted");
        if (!complete) delivery.addProperty("delivery_failure_reason", reason);
        delivery.add("delivery_location", call.body.get("location"));
        return success(complete ? "Delivery completed" : "Delivery marked not completed");
    }

    /** POST /zapp/v1/delivery-man/outlet-location-request {delivery_id, location{lat, lng, accuracy}}. */
    private static Object outletLocation(Call call) {
        JsonObject delivery = delivery(call);
        if (delivery == null) return BackendServer.failureBody("No such delivery");
        JsonObject location = call.body.getAsJsonObject("location");
        if (location == null || location.get("accuracy").getAsDouble() > 45) {
            return BackendServer.failureBody("The location is not accurate enough");
        }
        delivery.add("outlet_location_request", location);
        delivery.addProperty("outlet_request_created", true);
        return success("Location request recorded");
    }

    /** GET /zapp/v1/delivery-man/deposit-instructions: the heading and the bank accounts (logos as full URLs, which the app loads as given). */
    private static Object depositInstructions(BackendServer server, Call call) {
        deliveryMan(call);
        JsonObject out = server.seed.getAsJsonObject("deposit_instructions").deepCopy();
        for (JsonElement bank : out.getAsJsonArray("banks")) {
            JsonObject each = bank.getAsJsonObject();
            each.addProperty("bank_logo_url", server.baseUrl() + each.get("bank_logo_url").getAsString());
        }
        return out;
    }
}
