/*
 * Gson target for a login reply, holding status, message, token and user id as strings mapped from
 * their JSON keys. status is a String, so any success check has to compare text, and any absent
 * key reads as null.
 */
package com.ixvelio.android.api;

public class LoginResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "token")
    private String token;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "user_id")
    private String userId;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }
}
