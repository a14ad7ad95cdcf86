/*
 * Part of the backend stand-in (see BackendServer): the answer bodies and field reads the routes share.
 */
package zappbackend;

import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    /** An answer the app reads as done, with the message it may show. */
    static JsonObject success(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", message);
        return out;
    }

    /** A refusal the app shows: HTTP 200 with status failure and the server's message. */
    static JsonObject refusal(String message) {
        return BackendServer.failureBody(message);
    }

    /** The field as text, or "" when it is missing or null. */
    static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** The field as a boolean, false when it is missing or null. */
    static boolean flag(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsBoolean();
    }
}
