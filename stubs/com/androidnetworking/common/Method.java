// Stand-in for Fast Android Networking's Method: the HTTP verbs a request builder can carry.
package com.androidnetworking.common;

public final class Method {

    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int HEAD = 4;
    public static final int PATCH = 5;
    public static final int OPTIONS = 6;

    private Method() {
    }

    static String verb(int method) {
        switch (method) {
            case GET: return "GET";
            case POST: return "POST";
            case PUT: return "PUT";
            case DELETE: return "DELETE";
            case HEAD: return "HEAD";
            case PATCH: return "PATCH";
            case OPTIONS: return "OPTIONS";
            default: throw new IllegalArgumentException("Unknown method " + method);
        }
    }
}
