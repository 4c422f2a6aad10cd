/*
 * Gson target for an order's status history: a top-level status and message, plus a "histories"
 * array whose elements become OrderHistory entries. Each entry holds a status with separate date
 * and time strings. Any absent key leaves its field or list null.
 */
package com.ixvelio.android.api;

import java.util.List;

public class OrderHistoryResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "message")
    private String message;
    /**
     * The elements are typed as Object, so Gson builds generic values such as maps, strings or
     * doubles from whatever JSON arrives.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "latest_status")
    private List<Object> latestStatus = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "histories")
    private List<OrderHistory> histories = null;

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
     * @return The histories
     */
    public List<OrderHistory> getHistories() {
        return histories;
    }

    public static class OrderHistory {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "status")
        private String status;
        /**
         * Date and time arrive as two separate strings and are neither parsed nor combined here.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "date_added")
        private String dateAdded;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "time_added")
        private String timeAdded;

        /**
         * @return The status
         */
        public String getStatus() {
            return status;
        }

        /**
         * @return The dateAdded
         */
        public String getDateAdded() {
            return dateAdded;
        }

        /**
         * @return The timeAdded
         */
        public String getTimeAdded() {
            return timeAdded;
        }

    }

}
