/*
 * Gson target holding a status string and a message string, read from keys of the same names and
 * each null when its key is missing. Field for field, it matches SimpleResponse.
 */
package com.ixvelio.android.api;

public class StatusMessage {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;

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

}
