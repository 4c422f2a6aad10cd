/*
 * Gson target that reads just the "status" string of a reply, leaving it null when that key is
 * absent.
 */
package com.ixvelio.android.api;

public class StatusOnly {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }


}
