/*
 * Gson target for a catalog reply: the "products" array becomes Product objects, each holding
 * strings, a boxed rating and a list of ProductOption entries. Product adds two flags, selected
 * and expanded, that can be set and read back on the same object. Both nested types are inner
 * rather than static classes, so constructing one with new needs an enclosing ProductCatalog
 * instance. getPrice() is the only getter that substitutes a value: a missing price reads as a
 * single space.
 */
package com.ixvelio.android.api;

import java.util.List;

public class ProductCatalog {

    /**
     * Read as untyped Objects, so Gson builds generic values such as maps or strings; no getter
     * returns them.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "categories")
    private List<Object> categories = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "products")
    private List<Product> products = null;

    /**
     *
     * @return
     * The products
     */
    public List<Product> getProducts() {
        return products;
    }

    public class Product {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "product_id")
        private String productId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "thumb")
        private String thumb;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "description")
        private String description;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price")
        private String price;
        /**
         * Boxed Integer, so a missing "rating" is null, and unboxing it into an int throws
         * NullPointerException.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "rating")
        private Integer rating;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "options")
        private List<ProductOption> options = null;

        /**
         * These flags carry no Gson annotations and start false. setSelected and setExpanded
         * change them in place on the same Product.
         */
        boolean selected;
        boolean expanded;

        public void setSelected (boolean flag)
        {
            selected = flag;
        }

        public boolean isSelected() {
            return selected;
        }
        public void setExpanded (boolean flag)
        {
            expanded = flag;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         *
         * @return
         * The productId
         */
        public String getProductId() {
            return productId;
        }

        /**
         *
         * @return
         * The thumb
         */
        public String getThumb() {
            return thumb;
        }

        /**
         *
         * @return
         * The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @return
         * The description
         */
        public String getDescription() {
            return description;
        }

        /**
         *
         * @return
         * The price, or a single space when none is set
         */
        public String getPrice() {
            // Returning a single space instead of null lets the result go straight into text
            // without a null check. For example, a null price gives " ", while an empty string
            // from JSON is returned as is.
            return price == null ? " " : price;
        }

        /**
         *
         * @return
         * The rating
         */
        public Integer getRating() {
            return rating;
        }

        /**
         *
         * @return
         * The options
         */
        public List<ProductOption> getOptions() {
            // Returns the list Gson built, not a copy, so changes made through it alter this
            // product; the result is null if the key was absent.
            return options;

        }

    }

    /**
     * Has the same fields and keys as ProductListResponse.ProductOption, but it is a separate
     * type, so the two are not interchangeable.
     */
    public class ProductOption {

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
        /**
         * The price and its prefix stay strings; nothing here parses the price or applies the
         * prefix.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price")
        private String price;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "price_prefix")
        private String pricePrefix;

        /**
         *
         * @return
         * The productOptionValueId
         */
        public String getProductOptionValueId() {
            return productOptionValueId;
        }

        /**
         *
         * @return
         * The optionValueId
         */
        public String getOptionValueId() {
            return optionValueId;
        }

        /**
         *
         * @return
         * The name
         */
        public String getName() {
            return name;
        }

        /**
         *
         * @return
         * The price
         */
        public String getPrice() {
            return price;
        }

        /**
         *
         * @return
         * The pricePrefix
         */
        public String getPricePrefix() {
            return pricePrefix;
        }
        /**
         *
         * @return
         * The productOptionId
         */
        public String getProductOptionId() {
            return productOptionId;
        }

    }

}
