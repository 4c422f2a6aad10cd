package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for the list of products to rate, each with its rating.
 */
public class ProductSummaryResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_list")
    private List<ProductSummary> productList = null;

    /**
     * @return The productList
     */
    public List<ProductSummary> getProductList() {
        return productList;
    }

    /**
     * The fields of the stored product summary plus the rating.
     */
    public static class ProductSummary extends com.ixvelio.android.api.ProductSummary {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "rating")
        private Integer rating;

        public ProductSummary() {
            super(null, null, null, null, null);
        }

        /**
         * @return The rating
         */
        public Integer getRating() {
            return rating;
        }
    }
}
