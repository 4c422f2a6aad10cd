/*
 * Gson target for a category listing: the "category_list" array becomes a list of Category
 * objects, each exposing four strings. Nothing is validated or defaulted, so getCategories()
 * returns null when the key is absent, and any missing category field reads as null.
 */
package com.ixvelio.android.api;

import java.util.List;

public class CategoryListResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "category_list")
    private List<Category> categories = null;

    /**
     * @return The categories
     */
    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Static, so instances need no enclosing CategoryListResponse and can be created on their own.
     */
    public static class Category {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "category_id")
        private String categoryId;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "image")
        private String image;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName(value = "description")
        private String description;

        /**
         * @return The categoryId
         */
        public String getCategoryId() {
            return categoryId;
        }

        /**
         * @return The image
         */
        public String getImage() {
            return image;
        }

        /**
         * @return The name
         */
        public String getName() {
            return name;
        }

        /**
         * @return The description
         */
        public String getDescription() {
            return description;
        }

    }

}
