package com.ixvelio.android.api;

/**
 * One slide of the slide pagers: the drawable id of its image.
 */
public class SlideImage {

    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
