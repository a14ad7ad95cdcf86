// Stand-in for Fast Android Networking's ANRequest and its GET/POST builders: a request built from
// URL, headers, query parameters and an optional JSON body, run for real on the OkHttpClient given
// to AndroidNetworking.initialize (off the main thread, through OkHttp's enqueue). The body of a
// 2xx response is parsed with Gson into the asked class and the listener is called on the Android
// main thread; a non-2xx response or an IO failure reaches onError as an ANError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseAndParsedRequestListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.internal.InternalNetworking;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    private final int method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> queryParameters;
    private final String jsonBody;

    public ANRequest(GetRequestBuilder<?> builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.queryParameters = new LinkedHashMap<>(builder.queryParameters);
        this.jsonBody = null;
    }

    public ANRequest(PostRequestBuilder<?> builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.headers = new LinkedHashMap<>(builder.headers);
        this.queryParameters = new LinkedHashMap<>(builder.queryParameters);
        this.jsonBody = builder.jsonBody;
    }

    public <T> void getAsObject(Class<T> objectClass, final ParsedRequestListener<T> listener) {
        execute(objectClass, new Delivery() {
            @SuppressWarnings("unchecked")
            @Override
            public void success(Response response, Object parsed) {
                listener.onResponse((T) parsed);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getAsOkHttpResponseAndObject(Class objectClass, final OkHttpResponseAndParsedRequestListener listener) {
        execute(objectClass, new Delivery() {
            @Override
            public void success(Response response, Object parsed) {
                listener.onResponse(response, parsed);
            }

            @Override
            public void error(ANError error) {
                listener.onError(error);
            }
        });
    }

    private interface Delivery {
        void success(Response response, Object parsed);

        void error(ANError error);
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void deliverError(final Delivery delivery, final ANError error) {
        onMainThread(() -> delivery.error(error));
    }

    private Request buildOkHttpRequest() {
        HttpUrl parsedUrl = HttpUrl.parse(url);
        if (parsedUrl == null) {
            throw new IllegalArgumentException("Invalid URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
        for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        String verb = Method.verb(method);
        RequestBody body = null;
        if (jsonBody != null && method != Method.GET && method != Method.HEAD) {
            body = RequestBody.create(MEDIA_TYPE_JSON, jsonBody);
        } else if (method == Method.POST || method == Method.PUT || method == Method.PATCH) {
            body = RequestBody.create(null, new byte[0]);
        }
        return builder.method(verb, body).build();
    }

    private void execute(final Class<?> objectClass, final Delivery delivery) {
        Request request;
        try {
            request = buildOkHttpRequest();
        } catch (RuntimeException e) {
            ANError error = new ANError(e);
            error.setErrorDetail(ANConstants.CONNECTION_ERROR);
            deliverError(delivery, error);
            return;
        }
        InternalNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ANError error = new ANError(e);
                error.setErrorCode(0);
                error.setErrorDetail(ANConstants.CONNECTION_ERROR);
                deliverError(delivery, error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleResponse(response, objectClass, delivery);
            }
        });
    }

    private static void handleResponse(Response response, Class<?> objectClass, final Delivery delivery) {
        byte[] bytes;
        MediaType contentType;
        try (ResponseBody responseBody = response.body()) {
            contentType = responseBody == null ? null : responseBody.contentType();
            bytes = responseBody == null ? new byte[0] : responseBody.bytes();
        } catch (IOException e) {
            ANError error = new ANError(e);
            error.setErrorDetail(ANConstants.CONNECTION_ERROR);
            deliverError(delivery, error);
            return;
        }
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        String text = new String(bytes, charset);
        // The body was read here; the response handed on carries a fresh copy that can be read again.
        final Response copy = response.newBuilder().body(ResponseBody.create(contentType, bytes)).build();

        if (!copy.isSuccessful()) {
            ANError error = new ANError(copy);
            error.setErrorCode(copy.code());
            error.setErrorBody(text);
            error.setErrorDetail(ANConstants.RESPONSE_FROM_SERVER_ERROR);
            deliverError(delivery, error);
            return;
        }

        final Object parsed;
        try {
            parsed = parse(text, objectClass);
            if (parsed == null) {
                throw new JsonParseException("Empty response body for " + objectClass.getName());
            }
        } catch (Exception e) {
            ANError error = new ANError(e);
            error.setErrorBody(text);
            error.setErrorDetail(ANConstants.PARSE_ERROR);
            deliverError(delivery, error);
            return;
        }
        onMainThread(() -> delivery.success(copy, parsed));
    }

    private static Object parse(String text, Class<?> objectClass) throws Exception {
        if (objectClass == String.class) {
            return text;
        }
        if (objectClass == JSONObject.class) {
            return new JSONObject(text);
        }
        if (objectClass == JSONArray.class) {
            return new JSONArray(text);
        }
        // Any class other than String, JSONObject or JSONArray is read here with one shared
        // default Gson, whatever the request; the library instead goes through its parser factory,
        // which AndroidNetworking.setParserFactory can replace.
        return GSON.fromJson(text, objectClass);
    }

    /** Builder of GET requests; T is the concrete builder type its methods return. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class GetRequestBuilder<T extends GetRequestBuilder> {

        private final String url;
        private final int method;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this(url, Method.GET);
        }

        protected GetRequestBuilder(String url, int method) {
            this.url = url;
            this.method = method;
        }

        /** A null key or value adds nothing. A later value for the same key replaces the earlier. */
        public T addHeaders(String key, String value) {
            if (key != null && value != null) {
                headers.put(key, value);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            if (key != null && value != null) {
                queryParameters.put(key, value);
            }
            return (T) this;
        }

        /**
         * Every field of the object that Gson writes as a JSON primitive becomes key=value, under the
         * name Gson gives it. Null, a value that is not a JSON object (or cannot be serialized), and
         * nested objects or arrays add nothing.
         */
        public T addQueryParameter(Object object) {
            if (object == null) {
                return (T) this;
            }
            JsonElement tree;
            try {
                tree = GSON.toJsonTree(object);
            } catch (RuntimeException e) {
                return (T) this;
            }
            if (tree != null && tree.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    if (value != null && value.isJsonPrimitive()) {
                        queryParameters.put(entry.getKey(), ((JsonPrimitive) value).getAsString());
                    }
                }
            }
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }

    /**
     * Builder of requests that may carry a body (POST, and PUT/PATCH/DELETE through the method
     * given by subclasses); T is the concrete builder type its methods return.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static class PostRequestBuilder<T extends PostRequestBuilder> {

        private final String url;
        private final int method;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private String jsonBody;

        public PostRequestBuilder(String url) {
            this(url, Method.POST);
        }

        protected PostRequestBuilder(String url, int method) {
            this.url = url;
            this.method = method;
        }

        /** A null key or value adds nothing. A later value for the same key replaces the earlier. */
        public T addHeaders(String key, String value) {
            if (key != null && value != null) {
                headers.put(key, value);
            }
            return (T) this;
        }

        public T addQueryParameter(String key, String value) {
            if (key != null && value != null) {
                queryParameters.put(key, value);
            }
            return (T) this;
        }

        /** Each entry becomes key=value; values are turned into text with String.valueOf. */
        public T addQueryParameter(Map<String, String> queryParameterMap) {
            if (queryParameterMap != null) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) queryParameterMap).entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        queryParameters.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
            }
            return (T) this;
        }

        /** Sent as application/json with the builder's verb; null clears the body. */
        public T addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject == null ? null : jsonObject.toString();
            return (T) this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
