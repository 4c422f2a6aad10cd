/*
 * Plain mutable holder for one cart option or one product of a past order. Every field starts as
 * an empty string, so reads return "" rather than null until a setter stores something else.
 */
package com.ixvelio.android.api;

public class CartOption {
    public String name = "";
    public String value = "";
    public String price = "";
    public String prefix = "";


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * A product of a past order keeps its quantity in value, where the order list reads it.
     */
    public void setQuantity(String quantity) {
        this.value = quantity;
    }

    /**
     * Defaults to empty, so an option that is not tied to an order still reads as a string.
     */
    public String orderId = "";

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
