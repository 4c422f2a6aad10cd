/*
 * Gson target for a reply carrying status, message and an order id as strings. The "result" array
 * is read as untyped Objects, and any absent key leaves its field null.
 */
package com.ixvelio.android.api;

import java.util.List;

public class OrderResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "order_id")
    private String orderId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "result")
    private List<Object> result = null;

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The orderId
     */
    public String getOrderId() {
        // Null when the reply has no "order_id" key.
        return orderId;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

}
