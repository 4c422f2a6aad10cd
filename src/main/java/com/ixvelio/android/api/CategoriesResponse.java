package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for the category list reply with its status.
 */
public class CategoriesResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "status")
    private String status;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "categories")
    private List<Category> categories = null;

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return The categories
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * The same fields as a category of CategoryListResponse.
     */
    public static class Category extends CategoryListResponse.Category {
    }
}
