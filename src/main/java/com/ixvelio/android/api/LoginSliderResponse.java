package com.ixvelio.android.api;

import java.util.List;

/**
 * Gson model for a login reply that may also carry the banner slides (the offer slide reply has
 * the same shape).
 */
public class LoginSliderResponse extends LoginResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName(value = "slider")
    private List<ImageResponse> slider = null;

    /**
     * @return The slider
     */
    public List<ImageResponse> getSlider() {
        return slider;
    }

    /**
     * @return The slider, under the name the banner list reads it by
     */
    public List<ImageResponse> getData() {
        return slider;
    }
}
