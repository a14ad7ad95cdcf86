// Stand-in for Fast Android Networking's ANError: the error a request ends with. errorCode is the
// HTTP status (0 when no response arrived), errorBody the response text, errorDetail one of the
// ANConstants strings ("connectionError", "responseFromServerError", "parseError").
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorBody;
    private String errorDetail;
    private transient Response response;

    public ANError() {
        super();
    }

    public ANError(String message) {
        super(message);
    }

    /** Also used by the app to carry a server status and message: the status becomes the message. */
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }

    public ANError(Throwable throwable) {
        super(throwable);
    }

    public ANError(Response response) {
        super();
        this.response = response;
        if (response != null) {
            this.errorCode = response.code();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
