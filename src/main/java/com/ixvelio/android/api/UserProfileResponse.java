/*
 * Gson target for a user profile reply: a status, a review_recipe_count read as text, and a nested
 * "user_details" object mapped into UserDetails. UserDetails holds sixteen string fields, each
 * read from its own JSON key: names, contact details, profile image, qatar_id, a postal address
 * with country and zone ids, loyalty points, order history and gender. Every value,
 * numeric-looking ones included, is kept as a String, and no field has a setter.
 */
package com.ixvelio.android.api;

public class UserProfileResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    /**
     * The count arrives as text, so parse it before any arithmetic, and expect null when the key
     * is missing.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "review_recipe_count")
    private String reviewRecipeCount;
    /**
     * Null when "user_details" is missing, so code calling getUserDetails() must check before
     * reading any field.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "user_details")
    private UserDetails userDetails;

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The reviewRecipeCount
     */
    public String getReviewRecipeCount() {
        return reviewRecipeCount;
    }

    /**
     *
     * @return
     * The userDetails
     */
    public UserDetails getUserDetails() {
        return userDetails;
    }
    /**
     * Inner, not static, so code that builds one with new needs an enclosing UserProfileResponse.
     */
    public class UserDetails {

        /**
         * country_name and country_id arrive as separate keys, and nothing here checks that they
         * agree.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "country_name")
        private String countryName;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "firstname")
        private String firstname;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "lastname")
        private String lastname;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "email")
        private String email;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "telephone")
        private String telephone;
        /**
         * Stored exactly as delivered; nothing here builds a URL from it or checks it.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "profile_image")
        private String profileImage;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "qatar_id")
        private String qatarId;
        /**
         * The address is split across address_1 and address_2, then city and postcode, each a
         * separate nullable string.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "address_1")
        private String address1;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "address_2")
        private String address2;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "city")
        private String city;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "postcode")
        private String postcode;
        /**
         * country_id and zone_id are kept as strings, not ints.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "country_id")
        private String countryId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "zone_id")
        private String zoneId;
        /**
         * The JSON key is spelled "loyality_points", and the SerializedName must match that exact
         * spelling for Gson to fill the field; the getter keeps the same spelling.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "loyality_points")
        private String loyalityPoints;
        /**
         * A single string, not a list of orders; any structure inside it is left for callers to
         * parse.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "order_history")
        private String orderHistory;
        /**
         * Kept as free text from "gender"; no set of allowed values is checked.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "gender")
        private String gender;

        /**
         *
         * @return
         * The countryName
         */
        public String getCountryName() {
            return countryName;
        }

        /**
         *
         * @return
         * The firstname
         */
        public String getFirstname() {
            return firstname;
        }

        /**
         *
         * @return
         * The lastname
         */
        public String getLastname() {
            return lastname;
        }

        /**
         *
         * @return
         * The email
         */
        public String getEmail() {
            return email;
        }

        /**
         *
         * @return
         * The telephone
         */
        public String getTelephone() {
            return telephone;
        }

        /**
         *
         * @return
         * The profileImage
         */
        public String getProfileImage() {
            return profileImage;
        }

        /**
         *
         * @return
         * The qatarId
         */
        public String getQatarId() {
            return qatarId;
        }

        /**
         *
         * @return
         * The address1
         */
        public String getAddress1() {
            return address1;
        }

        /**
         *
         * @return
         * The address2
         */
        public String getAddress2() {
            return address2;
        }

        /**
         *
         * @return
         * The city
         */
        public String getCity() {
            return city;
        }

        /**
         *
         * @return
         * The postcode
         */
        public String getPostcode() {
            return postcode;
        }

        /**
         *
         * @return
         * The countryId
         */
        public String getCountryId() {
            return countryId;
        }

        /**
         *
         * @return
         * The zoneId
         */
        public String getZoneId() {
            return zoneId;
        }

        /**
         *
         * @return
         * The loyalityPoints
         */
        public String getLoyalityPoints() {
            return loyalityPoints;
        }

        /**
         *
         * @return
         * The orderHistory
         */
        public String getOrderHistory() {
            return orderHistory;
        }

        /**
         *
         * @return
         * The gender
         */
        public String getGender() {
            return gender;
        }

    }

}
