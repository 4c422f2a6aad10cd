/*
 * Carries one product line that Gson reads from or writes to JSON, with each annotated field
 * mapped to the key in its SerializedName. The constructor fills every field except discounts,
 * which stays null until Gson reads a "discounts" array. After construction, only quantity can
 * change, through setQuantity. shortName and longName have no Gson annotations and get their
 * values from the constructor.
 */
package com.ixvelio.android.api;

import java.util.List;

public class CartProduct {


    /**
     * The constructor leaves this at null, so it holds something only when Gson fills it from a
     * "discounts" array of untyped values.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "discounts")
    private List<Object> discounts = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "name")
    private String name;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "product_id")
    private String productId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "same_item_id")
    private String sameItemId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "description")
    private String description;
    /**
     * Boxed Double rather than double, so a missing "price" key leaves it null instead of 0.0.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "price")
    private Double price;
    /**
     * Kept as text, unlike price, and it is the only field with a setter.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "quantity")
    private String quantity;
    /**
     * Unlike the fields around them, shortName and longName carry no Expose or SerializedName
     * annotation; the constructor's seventh and eighth arguments set them.
     */
    private String shortName;
    private String longName;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "image")
    private String image;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "sidedish")
    private String sidedish;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "specialrequests")
    private String specialRequests;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "size")
    private String size;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "sizeLength")
    private String sizeLength;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "sizeOptions")
    private String sizeOptions;
    /**
     * JSON keys are case-sensitive. This field and the two after it are read from the capitalised
     * keys "Prefix", "OptionPrices" and "ProductOptionValueItems", unlike the snake_case keys
     * above.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "Prefix")
    private String prefix;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "OptionPrices")
    private String optionPrices;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "ProductOptionValueItems")
    private String productOptionValueItems;

    /**
     * Seventeen positional arguments, sixteen of them Strings, are assigned one to one with no
     * checks, so nulls pass straight through and two swapped String arguments still compile. price
     * is the fifth argument and the only Double.
     */
    public CartProduct(String name, String productId,String sameItemId,String description, Double price, String quantity, String shortName, String longName, String image, String sidedish, String specialRequests,String size,String sizeLength,String sizeOptions,String prefix,String optionPrices,String productOptionValueItems) {
    this.name=name;
        this.productId=productId;
        this.sameItemId=sameItemId;
        this.description=description;
        this.price=price;
        this.quantity=quantity;
        this.shortName=shortName;
        this.longName=longName;
        this.image=image;
        this.sidedish=sidedish;
        this.specialRequests=specialRequests;
        this.size=size;
        this.sizeLength=sizeLength;
        this.sizeOptions=sizeOptions;
        this.prefix=prefix;
        this.optionPrices=optionPrices;
        this.productOptionValueItems=productOptionValueItems;

    }


    public String getShortName() {
        return shortName;
    }

    /**
     * Replaces the quantity text in place; every other field is fixed once the constructor has
     * run.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getLongName() {
        return longName;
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

    /**
     * Can return null when no price was set, and unboxing that into a double throws
     * NullPointerException.
     */
    public Double getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSidedish() {
        return sidedish;
    }

    public String getSpecialRequests() {
        return specialRequests;
    }

    public String getSize() {
        return size;
    }
    public String getSizeLength() {
        return this.sizeLength;
    }
    public String getSizeOptions() {
        return this.sizeOptions;
    }
    public String getPrefix() {
        return this.prefix;
    }
    public String getOptionPrices() {
        return optionPrices;
    }
    public String getSameItemId() {
        return sameItemId;
    }

    public String getProductOptionValueItems() {
        return this.productOptionValueItems;
    }


}
