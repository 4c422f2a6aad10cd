/*
 * Gson target for a store listing: a status string plus a "restaurants" array whose elements
 * become Restaurant objects. Each Restaurant exposes its store id, name, image, a boxed rating, an
 * already_rated value sent as text, and four config_ strings: address, geocode, telephone and
 * open. Nothing is parsed or defaulted here, so every missing key reads as null.
 */
package com.ixvelio.android.api;

import java.util.List;

public class RestaurantList {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    /**
     * Null, not an empty list, when the "restaurants" key is absent.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "restaurants")
    private List<Restaurant> restaurants = null;

    /**
     * @return The restaurants
     */
    public List<Restaurant> getRestaurants() {
        // Returns the stored list itself, so changes made through it affect this response.
        return restaurants;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * Static, so Gson can build it without an enclosing list.
     */
    public static class Restaurant {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "store_id")
        private String storeId;
        /**
         * Arrives as a string rather than a boolean, so checking it means comparing text.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "already_rated")
        private String alreadyRated;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "store_image")
        private String storeImage;
        /**
         * Boxed Integer: null when absent, and unboxing that null throws NullPointerException.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "rating")
        private Integer rating;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "config_address")
        private String configAddress;
        /**
         * The geocode stays a single unparsed string and is not split into parts here.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "config_geocode")
        private String configGeocode;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "config_telephone")
        private String configTelephone;
        /**
         * Kept as raw text from "config_open"; nothing here interprets it.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "config_open")
        private String configOpen;

        /**
         * @return The storeId
         */
        public String getStoreId() {
            return storeId;
        }

        /**
         * @return The alreadyRated
         */
        public String getAlreadyRated() {
            return alreadyRated;
        }

        /**
         * @return The storeImage
         */
        public String getStoreImage() {
            return storeImage;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @return The rating
         */
        public Integer getRating() {
            return rating;
        }

        /**
         * @return The configAddress
         */
        public String getConfigAddress() {
            return configAddress;
        }

        /**
         * @return The configGeocode
         */
        public String getConfigGeocode() {
            return configGeocode;
        }

        /**
         * @return The configTelephone
         */
        public String getConfigTelephone() {
            return configTelephone;
        }

        /**
         * @return The configOpen
         */
        public String getConfigOpen() {
            return configOpen;
        }

    }

}
