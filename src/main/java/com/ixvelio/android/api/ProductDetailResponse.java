package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for one product's detail: its description and size options.
 */
public class ProductDetailResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "products")
    private ProductDetail products;

    /**
     * @return The products
     */
    public ProductDetail getProducts() {
        return products;
    }

    public static class ProductDetail {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "description")
        private String description;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "options")
        private List<OptionValue> options = null;

        /**
         * @return The description
         */
        public String getDescription() {
            return description;
        }

        /**
         * @return The options
         */
        public List<OptionValue> getOptions() {
            return options;
        }
    }
}
