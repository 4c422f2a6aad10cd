package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for the subcategory list reply with its status.
 */
public class SubcategoryListResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "categories")
    private List<CategoryEntry> categories = null;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The categories
     */
    public List<CategoryEntry> getCategories() {
        return categories;
    }

    /**
     * A subcategory: the same fields as a category.
     */
    public static class CategoryEntry extends CategoryListResponse.Category {
    }
}
