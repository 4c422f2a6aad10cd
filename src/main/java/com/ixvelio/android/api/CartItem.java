package com.ixvelio.android.api;

import java.util.ArrayList;

/**
 * Local cart line with its options; every field is public and also reachable through accessors.
 */
public class CartItem {
    public String name;

    public String getName() {
        return name;
    }

    public String imageUrl;
    public String id;
    public int quantity;

    /**
     * Null until setOptions is called; the list is stored, not copied.
     */
    public ArrayList<CartOption> options;

    public void setOptions(ArrayList<CartOption> options) {
        this.options = options;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getQuantity() {
        return quantity;
    }

    public String note;

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<CartOption> getOptions() {
        return options;
    }

    public String getNote() {
        return note;
    }

    /**
     * An order from the order history is kept in the same fields: the store name as name, the
     * date as imageUrl, the total as id, the product count as quantity, the order id as note and
     * its products as options.
     */
    public void setStoreName(String storeName) {
        this.name = storeName;
    }

    public void setDateAdded(String dateAdded) {
        this.imageUrl = dateAdded;
    }

    public void setTotalPrice(String totalPrice) {
        this.id = totalPrice;
    }

    public void setProductsCount(int productsCount) {
        this.quantity = productsCount;
    }

    public void setOrderId(String orderId) {
        this.note = orderId;
    }

    public String getOrderId() {
        return note;
    }

    public void setProducts(ArrayList<CartOption> products) {
        this.options = products;
    }

    public ArrayList<CartOption> getProducts() {
        return options;
    }
}
