/*
 * Gson target for a reply whose only field is the "image" string, which is null when that key is
 * absent.
 */
package com.ixvelio.android.api;

public class ImageResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "image")
    private String image;

    /**
     * @return The image
     */
    public String getImage() {
        return image;
    }


}
