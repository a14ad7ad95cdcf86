// Stand-in for Fast Android Networking's ParsedRequestListener: receives the response body parsed
// (with Gson) into the requested class, or the error; called on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface ParsedRequestListener<T> {
    void onResponse(T response);

    void onError(ANError anError);
}
