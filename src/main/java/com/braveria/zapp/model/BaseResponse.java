package com.braveria.zapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every backend response: a status ("success", "failure" or "downtime") and a
 * message for the user.
 */
public class BaseResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }
}
