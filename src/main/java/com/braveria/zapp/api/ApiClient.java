/*
 * Wraps the Rx2 Fast Android Networking builders in callback-style helpers. Each public method
 * turns the body into a JSONObject through Gson (postForm hands it to addQueryParameter instead),
 * builds a request against the Endpoint URL, adds an auth header and parses the reply into
 * responseType. Every method passes the parsed result to onSuccess or the ANError to onError. The
 * HTTP verb comes from the builder each method calls, not from its name or the Endpoint: postJson
 * sends DELETE, postForm GET, putJson and putWithFields PATCH, getJson and getWithFirebaseToken
 * POST, patchJson PUT. All except getWithFirebaseToken read the token from Session on each call.
 */
package com.braveria.zapp.api;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Sends the serialized body in a DELETE request, with the stored session token in the token
     * header.
     */
    public <T> void postJson(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {
        JSONObject jsonBody;
        try {
            // Gson leaves out null fields by default, and a body that does not serialize to a JSON
            // object fails here: a null body becomes the text null, which JSONObject rejects, so
            // the method prints the trace and returns without calling onSuccess or onError.
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;

        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.delete(endpoint.getUrl());
        // The token is read from Session when the call is made, so a token saved after login
        // applies to the next request.
        g.addHeaders("token", Session.getToken());
        g.addJSONObjectBody(jsonBody);

        request = (Rx2ANRequest.PostRequestBuilder) g;

        // getAsObject parses the reply into responseType and calls back asynchronously; this
        // method returns before either callback runs.
        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                // Consumer.accept can throw a checked Exception; catching it keeps a failing
                // handler from propagating into the networking library, and the trace is only
                // printed.
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The error path is handled the same way: a throwing onError is printed, not
                // rethrown.
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Issues a GET; the body object goes to addQueryParameter, so its values travel in the URL
     * query, and there is no JSON body and no JSONException path.
     */
    public <T> void postForm(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {

        Rx2ANRequest.GetRequestBuilder request;


        ANRequest.GetRequestBuilder g = Rx2AndroidNetworking.get(endpoint.getUrl());
        g.addHeaders("token", Session.getToken());
        g.addQueryParameter(body);

        request = (Rx2ANRequest.GetRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Same flow as postJson, but the builder is PATCH and the URL is the bare endpoint with no id.
     */
    public <T> void putJson(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;


        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.patch(endpoint.getUrl());
        g.addHeaders("token", Session.getToken());
        g.addJSONObjectBody(jsonBody);

        request = (Rx2ANRequest.PostRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Sends the body to <url>/<id> and lists all of its keys in the "fields" query parameter
    public <T> void putWithFields(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {

        JSONObject jsonBody;
        StringBuilder fields = new StringBuilder();
        String id;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));

            // getString throws if the serialized body has no id (a null id is one Gson left out),
            // and the method then ends silently; a numeric id is coerced, so id 42 gives the path
            // <url>/42.
            id = jsonBody.getString("id");

            Iterator<String> keys = jsonBody.keys();
            // Joins every key, id included, and appends a comma only when another key follows:
            // keys id, note, cartons yield id,note,cartons with no trailing comma.
            while (keys.hasNext()) {
                fields.append(keys.next());
                if (keys.hasNext()) {
                    fields.append(",");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;


        // PATCH to the id-suffixed URL; the full body is still sent as well, id included.
        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.patch(endpoint.getUrl() + "/" + id);
        g.addHeaders("token", Session.getToken());
        g.addQueryParameter("fields", fields.toString());
        g.addJSONObjectBody(jsonBody);

        request = (Rx2ANRequest.PostRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a POST that carries the body as JSON, with the session token header.
     */
    public <T> void getJson(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;


        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.post(endpoint.getUrl());
        g.addHeaders("token", Session.getToken());
        g.addJSONObjectBody(jsonBody);
        request = (Rx2ANRequest.PostRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Differs from getJson only in its header: the firebaseToken passed in goes under
     * firebase-authorization-token and no session token is sent, so the call does not depend on a
     * stored Session token.
     */
    public <T> void getWithFirebaseToken(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError, String firebaseToken) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;


        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.post(endpoint.getUrl());
        g.addHeaders("firebase-authorization-token", firebaseToken);
        g.addJSONObjectBody(jsonBody);
        request = (Rx2ANRequest.PostRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a PUT against the bare endpoint URL, with the JSON body and the session token.
     */
    public <T> void patchJson(Endpoint endpoint, Object body, Class<T> responseType, final Consumer<T> onSuccess,  final Consumer<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Rx2ANRequest.PostRequestBuilder request;


        ANRequest.PostRequestBuilder g = Rx2AndroidNetworking.put(endpoint.getUrl());
        g.addHeaders("token", Session.getToken());
        g.addJSONObjectBody(jsonBody);

        request = (Rx2ANRequest.PostRequestBuilder) g;

        request.build().getAsObject(responseType,new ParsedRequestListener<T>() {
            @Override
            public void onResponse(T response) {
                try {
                    onSuccess.accept(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                try {
                    onError.accept(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



}
