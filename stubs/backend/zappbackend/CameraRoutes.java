/*
 * Routes of the backend stand-in for the stock videos (camera/upload/UploadViewModel.kt through
 * ApiClient2.addDeliveryStockVideo; body api/dto/AddExcessStockVideoReq.kt). A video is recorded in
 * the user's "full_in_load_reports" (api/dto/LoadReport2.kt shapes): an excess-stock video in the load
 * report's "excess_stock_videos", a delivery's video in that delivery's "delivery_stock_videos", each
 * an api/dto/FullinVideo.kt whose thumb_url names the thumbnail the app uploaded
 * (images/thumbs/<filename>.png under the seed's "video_thumbs_base_url").
 */
package zappbackend;

import static zappbackend.Json.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import zappbackend.BackendServer.Call;

final class CameraRoutes {

    private CameraRoutes() {
    }

    static void register(BackendServer server) {
        server.route("POST", "/zapp/v1/full-in/load-reports/excess-stock-videos", call -> addVideo(server, call, false));
        server.route("POST", "/zapp/v1/full-in/load-reports/deliveries/stock-videos", call -> addVideo(server, call, true));
    }

    private static JsonObject find(JsonObject owner, String arrayKey, String id) {
        if (owner == null || !owner.has(arrayKey)) return null;
        for (JsonElement each : owner.getAsJsonArray(arrayKey)) {
            if (text(each.getAsJsonObject(), "id").equals(id)) return each.getAsJsonObject();
        }
        return null;
    }

    /** POST {duration, filename, load_report_id, delivery_id}: the video is listed under its load report or delivery. */
    private static Object addVideo(BackendServer server, Call call, boolean ofDelivery) {
        Routes.requireRole(call, "fullIn");
        String filename = text(call.body, "filename");
        if (filename.isEmpty()) return BackendServer.failureBody("No video file name");
        JsonObject owner = find(call.user, "full_in_load_reports", text(call.body, "load_report_id"));
        if (owner == null) return BackendServer.failureBody("Unknown load report");
        if (ofDelivery) {
            owner = find(owner, "full_in_deliveries", text(call.body, "delivery_id"));
            if (owner == null) return BackendServer.failureBody("Unknown delivery");
        }
        int duration = call.body.has("duration") ? call.body.get("duration").getAsInt() : 0;
        JsonObject video = new JsonObject();
        video.addProperty("id", server.newToken("video-"));
        video.addProperty("path_file", filename + ".mp4");
        video.addProperty("thumb_url", server.seed.get("video_thumbs_base_url").getAsString() + "images/thumbs/" + filename + ".png");
        video.addProperty("duration_label", String.format("%d:%02d", duration / 60, duration % 60));
        video.addProperty("time_uploaded_label", java.time.LocalTime.now().withNano(0).withSecond(0).toString());
        owner.getAsJsonArray(ofDelivery ? "delivery_stock_videos" : "excess_stock_videos").add(video);
        if (ofDelivery) {
            owner.addProperty("has_recorded_single_video", true);
            owner.addProperty("videos_recorded_html", owner.getAsJsonArray("delivery_stock_videos").size() + " video(s) recorded");
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", "Video saved");
        return out;
    }
}
