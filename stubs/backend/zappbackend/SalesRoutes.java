/*
 * Sales routes of the backend stand-in (see BackendServer): GET /zapp/v1/sales, the sales homepage
 * of sales/SalesHomepageReq (query bdo_id) and SalesHomepageRes (can_select_bdo, selected_bdo, bdos,
 * kpis by month, sales). Seeded per user in seed-sales.json under "sales": a sales rep's own
 * "kpis" and "sales"; or, with "can_select_bdo", a "bdos" list each with its own "kpis" and "sales"
 * and "selected_bdo" naming the default one; or a "status" of "failure" with its "message".
 */
package zappbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;
import zappbackend.BackendServer.Failure;

final class SalesRoutes {

    private SalesRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "/zapp/v1/sales", SalesRoutes::salesHomepage);
    }

    /** GET /zapp/v1/sales?bdo_id=: the orders and facts of the user, or of the BDO asked for (the default one without bdo_id). */
    private static Object salesHomepage(Call call) {
        if (!Routes.hasRole(call.user, "sales") && !Routes.hasRole(call.user, "salesManager")) {
            throw new Failure(403, "This user has no sales role");
        }
        JsonObject sales = call.user.has("sales") ? call.user.getAsJsonObject("sales") : new JsonObject();
        if (sales.has("status")) return sales.deepCopy();
        String bdoId = call.body.has("bdo_id") ? call.body.get("bdo_id").getAsString() : null;
        JsonObject out = new JsonObject();
        boolean canSelectBdo = sales.has("can_select_bdo") && sales.get("can_select_bdo").getAsBoolean();
        out.addProperty("can_select_bdo", canSelectBdo);
        if (!canSelectBdo) {
            if (bdoId != null) throw new Failure(403, "This user cannot choose a BDO");
            out.add("kpis", sales.get("kpis").deepCopy());
            out.add("sales", sales.get("sales").deepCopy());
            return out;
        }
        if (bdoId == null) bdoId = sales.get("selected_bdo").getAsString();
        JsonObject selected = null;
        JsonArray bdos = new JsonArray();
        for (JsonElement element : sales.getAsJsonArray("bdos")) {
            JsonObject bdo = element.getAsJsonObject();
            JsonObject listed = new JsonObject();
            listed.add("id", bdo.get("id"));
            listed.add("name", bdo.get("name"));
            bdos.add(listed);
            if (bdo.get("id").getAsString().equals(bdoId)) selected = bdo;
        }
        if (selected == null) throw new Failure(404, "No BDO with id " + bdoId);
        out.addProperty("selected_bdo", bdoId);
        out.add("bdos", bdos);
        out.add("kpis", selected.get("kpis").deepCopy());
        out.add("sales", selected.get("sales").deepCopy());
        return out;
    }
}
