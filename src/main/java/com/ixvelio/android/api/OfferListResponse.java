/*
 * Gson model of the offer list reply: a status string and a list of offered products, each with
 * the product fields, a special price and its options. Options reuse the product option fields
 * through OfferOption. The two flags on each item are not read from JSON by name and change only
 * through their setters.
 */
package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for the offer list reply: products that have a special price.
 */
public class OfferListResponse {

    /**
     * Kept as the raw string sent; nothing here checks its value.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    /**
     * Stays null when the reply has no offer_list key, so a caller must check it before iterating.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "offer_list")
    private List<OfferItem> offerList = null;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The offerList
     */
    public List<OfferItem> getOfferList() {
        return offerList;
    }

    /**
     * An offered product: the fields of ProductListResponse.Product plus its special price;
     * selected and favorite are local UI state.
     */
    public static class OfferItem {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "product_id")
        private String productId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "description")
        private String description;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "image")
        private String image;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price")
        private String price;
        /**
         * A string as sent, like price; nothing here parses it or compares it with price.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "special_price")
        private String specialPrice;
        /**
         * Boxed, so a missing rating stays null, and unboxing it to an int would then throw a
         * NullPointerException.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "rating")
        private Integer rating;
        /**
         * Null when the reply has no options key.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "options")
        private List<OfferOption> options = null;

        boolean selected;
        boolean favorite;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getSpecialPrice() {
            return specialPrice;
        }

        /**
         * Returns the boxed value, which may be null; see the rating field.
         */
        public Integer getRating() {
            return rating;
        }

        public List<OfferOption> getOptions() {
            return options;
        }
    }

    /**
     * An option of an offered product: the same fields as a product option.
     */
    public static class OfferOption extends ProductListResponse.ProductOption {
    }
}
