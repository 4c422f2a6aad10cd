/*
 * Gson target for a reply with a token and a status string. The "result" array is read as untyped
 * Objects with no getter, and absent keys leave their fields null.
 */
package com.ixvelio.android.api;

import java.util.List;

public class TokenResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "token")
    private String token;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "result")
    private List<Object> result = null;

    /**
     * @return The token
     */
    public String getToken() {
        return token;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

}
