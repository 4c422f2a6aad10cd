/*
 * Gson target describing one selectable option value of a product: its display name, price, price
 * prefix and three identifiers. Every field is a String, including option_price, so the price must
 * be parsed before any arithmetic, and a missing key yields null. product_option_value_id,
 * option_value_id and product_option_id each map to their own field and getter.
 */
package com.ixvelio.android.api;

public class OptionValue {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "option_name")
    private String optionName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "option_price")
    private String optionPrice;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_option_value_id")
    private String productOptionValueId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "option_value_id")
    private String optionValueId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_option_id")
    private String productOptionId;
    /**
     * Read from "price_prefix" and returned unchanged; nothing here applies it to the price.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "price_prefix")
    private String pricePrefix;

    /**
     * @return The optionName
     */
    public String getOptionName() {
        return optionName;
    }

    /**
     * @return The optionPrice
     */
    public String getOptionPrice() {
        return optionPrice;
    }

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
     * @return The productOptionId
     */
    public String getProductOptionId() {
        return productOptionId;
    }

    /**
     * @return The pricePrefix
     */
    public String getPricePrefix() {
        return pricePrefix;
    }


}
