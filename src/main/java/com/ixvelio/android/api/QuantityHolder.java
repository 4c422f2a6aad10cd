package com.ixvelio.android.api;

/**
 * Holds one int; the slide pagers keep a drawable id in it.
 */
public class QuantityHolder {

    private int quantity;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
