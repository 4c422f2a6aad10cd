/*
 * Gson target for a product listing: the "product_list" array becomes Product objects, each with
 * an id, name, description, image, price text, a boxed rating and a list of ProductOption entries.
 * Nothing is parsed or defaulted, so missing keys read as null. The one exception is the local
 * flags, which start false and change only through their setters.
 */
package com.ixvelio.android.api;

import java.util.List;

public class ProductListResponse {

    /**
     * Null when the reply lacks "product_list", so code that iterates it needs a null check first.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_list")
    private List<Product> productList = null;

    /**
     * @return The productList
     */
    public List<Product> getProductList() {
        return productList;
    }
    /**
     * Static, so Gson can build it without an enclosing response; selected, expanded and favorite
     * are local UI state.
     */
    public static class Product {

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

        /**
         * Price is text with no fallback, unlike ProductCatalog's single space, so a missing key
         * gives null here.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price")
        private String price;

        /**
         * Boxed, so it is null when absent, and unboxing it to an int would throw
         * NullPointerException.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "rating")
        private Integer rating;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "options")
        private List<ProductOption> options = null;

        /**
         * These flags start false. getProductList() returns the stored list, so toggling a flag on
         * one of its elements changes that element for every holder of the list.
         */
        boolean selected;
        boolean expanded;
        boolean favorite;

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * @return The productId
         */
        public String getProductId() {
            return productId;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @return The description
         */
        public String getDescription() {
            return description;
        }

        /**
         * @return The image
         */
        public String getImage() {
            return image;
        }

        /**
         * @return The price
         */
        public String getPrice() {
            return price;
        }

        /**
         * @return The rating
         */
        public Integer getRating() {
            return rating;
        }

        /**
         * @return The options
         */
        public List<ProductOption> getOptions() {
            // Returns the stored list itself, not a copy; it is null if the product had no
            // "options" key.
            return options;
        }

    }

    /**
     * One option value of a product: a name, a price text with its prefix, and three separate ids
     * (product_option_value_id, product_option_id and option_value_id), each kept as text.
     */
    public static class ProductOption {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "product_option_value_id")
        private String productOptionValueId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "product_option_id")
        private String productOptionId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "option_value_id")
        private String optionValueId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price")
        private String price;
        /**
         * The prefix is stored as given; no code here adds the option price to the product price
         * or subtracts it.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price_prefix")
        private String pricePrefix;

        /**
         * @return The productOptionValueId
         */
        public String getProductOptionValueId() {
            return productOptionValueId;
        }

        /**
         * @return The optionValueId
         */
        public String getOptionValueId() {
            return optionValueId;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @return The price
         */
        public String getPrice() {
            return price;
        }

        /**
         * @return The pricePrefix
         */
        public String getPricePrefix() {
            return pricePrefix;
        }

        /**
         * @return ProductOptionId
         */
        public String getProductOptionId(){

            return  productOptionId;

        }
    }
}
