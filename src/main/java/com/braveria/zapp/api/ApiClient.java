package com.braveria.zapp.api;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import f.b.c.a;

import g.a.q.c;

import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method reads the token from Session at call time and catches anything a callback throws,
 * printing the stack trace instead.
 */
public class ApiClient {

    public <T> void postJson(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {
        JSONObject jsonBody;
        // A body that Gson does not render as a JSON object, null included, throws here. The call
        // then returns without invoking either callback.
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        f.g.a.e_2 request;

        a.k_2 g = f.g.b.a(endpoint.getUrl());
        // The token is read on each call, so a token stored after login applies to the very next
        // request.
        g.s("token", Session.getToken());
        g.t(jsonBody);

        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                // A null or throwing onSuccess ends in a caught exception, so nothing propagates
                // out of the response handler.
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    // onError is guarded the same way, so a failing error handler is only printed.
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * The body is passed as is, without Gson, so this method has no early return on a conversion
     * failure.
     */
    public <T> void postForm(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {

        f.g.a.c request;


        a.j_2 g = f.g.b.b(endpoint.getUrl());
        g.p("token", Session.getToken());
        g.q(body);

        request = (f.g.a.c) g;

        request.t().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public <T> void putJson(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        f.g.a.e_2 request;


        a.k_2 g = f.g.b.c(endpoint.getUrl());
        g.s("token", Session.getToken());
        g.t(jsonBody);

        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // Sends the body to <url>/<id> and lists all of its keys in the "fields" query parameter
    public <T> void putWithFields(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {

        JSONObject jsonBody;
        StringBuilder fields = new StringBuilder();
        String id;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));

            // getString throws when "id" is absent. Gson omits null fields by default, so a null
            // id also ends the call with no callback.
            id = jsonBody.getString("id");

            // For {"id":"7","qty":3}, fields becomes "id,qty". "id" itself is always listed, and
            // the order is whatever keys() yields.
            Iterator<String> keys = jsonBody.keys();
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

        f.g.a.e_2 request;


        // The id is appended as is, e.g. <url>/7.
        a.k_2 g = f.g.b.c(endpoint.getUrl() + "/" + id);
        g.s("token", Session.getToken());
        g.u(Collections.singletonMap("fields", fields));
        g.t(jsonBody);

        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public <T> void getJson(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        f.g.a.e_2 request;


        a.k_2 g = f.g.b.d(endpoint.getUrl());
        g.s("token", Session.getToken());
        g.t(jsonBody);
        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * This works like getJson except for the credential: firebaseToken replaces the session token,
     * and Session is never read.
     */
    public <T> void getWithFirebaseToken(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError, String firebaseToken) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        f.g.a.e_2 request;


        a.k_2 g = f.g.b.d(endpoint.getUrl());
        g.s("firebase-authorization-token", firebaseToken);
        g.t(jsonBody);
        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public <T> void patchJson(Endpoint endpoint, Object body, Class<T> responseType, final c<T> onSuccess,  final c<ANError> onError) {

        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(new Gson().toJson(body));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        f.g.a.e_2 request;


        a.k_2 g = f.g.b.e(endpoint.getUrl());
        g.s("token", Session.getToken());
        g.t(jsonBody);

        request = (f.g.a.e_2) g;

        request.x().p(responseType,new f.b.f.n<T>() {
            @Override
            public void b(T response) {
                try {
                    onSuccess.d(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void a(ANError anError) {
                try {
                    onError.d(anError);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



}
