/*
 * Feeds the fields of a ProductListResponse.Product to the shared product row. ProductRowAdapter
 * calls these accessors each time it binds a row and hands row taps to the given CartListener.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;

import com.ixvelio.android.api.ProductListResponse;
import com.ixvelio.android.callback.CartListener;

import java.util.List;

/**
 * Row adapter for the product list.
 */
public class ProductAdapter extends ProductRowAdapter<ProductListResponse.Product> {

    public ProductAdapter(Activity a, List<ProductListResponse.Product> products, CartListener listener) {
        super(a, products, listener);
    }

    String name(ProductListResponse.Product product) {
        return product.getName();
    }

    String description(ProductListResponse.Product product) {
        return product.getDescription();
    }

    String price(ProductListResponse.Product product) {
        return product.getPrice();
    }

    String image(ProductListResponse.Product product) {
        return product.getImage();
    }

    int rating(ProductListResponse.Product product) {
        return product.getRating();
    }

    /**
     * FilteredListFragment sets this when the product id is among the cart database ids, and flips
     * it on each cart tap.
     */
    boolean inCart(ProductListResponse.Product product) {
        return product.isSelected();
    }

    /**
     * Set when the id is in favourite storage, and flipped on each fav tap or favourite reply.
     */
    boolean favourite(ProductListResponse.Product product) {
        return product.isExpanded();
    }
}
