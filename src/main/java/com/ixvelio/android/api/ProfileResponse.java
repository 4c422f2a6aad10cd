package com.ixvelio.android.api;

/**
 * Gson model for the profile picture upload reply: status, message and the new image URL.
 */
public class ProfileResponse extends SimpleResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "profile_image")
    private String profileImage;

    /**
     * @return The profileImage
     */
    public String getProfileImage() {
        return profileImage;
    }
}
