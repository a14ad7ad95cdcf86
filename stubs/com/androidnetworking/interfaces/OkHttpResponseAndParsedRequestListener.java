// Stand-in for Fast Android Networking's OkHttpResponseAndParsedRequestListener: receives the
// OkHttp response together with the body parsed (with Gson) into the requested class, or the
// error; called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public interface OkHttpResponseAndParsedRequestListener<T> {
    void onResponse(Response okHttpResponse, T response);

    void onError(ANError anError);
}
