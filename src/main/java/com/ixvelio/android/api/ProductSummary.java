/*
 * Product summary built either by Gson from the annotated keys or directly through the
 * five-argument constructor. There are no setters, so changing a value means building a new
 * object.
 */
package com.ixvelio.android.api;

public class ProductSummary {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "name")
    private String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_id")
    private String productId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "description")
    private String description;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "image")
    private String image;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "price")
    private String price;

    /**
     * The arguments come in the order name, productId, description, price, image. All five are
     * Strings, so swapping price and image still compiles and is stored as given.
     */
    public ProductSummary(String name, String productId, String description, String price, String image) {

        this.name = name;
        this.productId = productId;
        this.description = description;
        this.image = image;
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
