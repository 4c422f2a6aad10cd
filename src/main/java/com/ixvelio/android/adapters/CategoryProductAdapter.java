/*
 * Maps each ProductCatalog.Product onto the row fields that ProductRowAdapter reads: name,
 * description, price, thumb image and rating. The product's selected flag serves as the in-cart
 * mark and its expanded flag as the favourite mark.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;

import com.ixvelio.android.api.ProductCatalog;
import com.ixvelio.android.callback.CartListener;

import java.util.List;

/**
 * Row adapter for a category's products, shown with their thumb images.
 */
public class CategoryProductAdapter extends ProductRowAdapter<ProductCatalog.Product> {

    public CategoryProductAdapter(Activity a, List<ProductCatalog.Product> products, CartListener listener) {
        super(a, products, listener);
    }

    String name(ProductCatalog.Product product) {
        return product.getName();
    }

    String description(ProductCatalog.Product product) {
        return product.getDescription();
    }

    /**
     * Passes on the price string exactly as the product holds it, with no formatting here.
     */
    String price(ProductCatalog.Product product) {
        return product.getPrice();
    }

    String image(ProductCatalog.Product product) {
        return product.getThumb();
    }

    int rating(ProductCatalog.Product product) {
        return product.getRating();
    }

    boolean inCart(ProductCatalog.Product product) {
        return product.isSelected();
    }

    boolean favourite(ProductCatalog.Product product) {
        return product.isExpanded();
    }
}
