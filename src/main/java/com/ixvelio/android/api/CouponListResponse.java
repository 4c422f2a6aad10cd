package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for the coupon list reply.
 */
public class CouponListResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "coupons")
    private List<Coupon> coupons = null;

    /**
     * @return The coupons
     */
    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * @return The coupons, under the name the promotion list reads them by
     */
    public List<Coupon> getData() {
        return coupons;
    }

    /**
     * One coupon; type is "F" for a fixed amount off or "P" for a percentage, discount stays a
     * string as sent.
     */
    public static class Coupon {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "code")
        private String code;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "description")
        private String description;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "date_end")
        private String dateEnd;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "type")
        private String type;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "discount")
        private String discount;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getDateEnd() {
            return dateEnd;
        }

        public String getType() {
            return type;
        }

        public String getDiscount() {
            return discount;
        }
    }
}
