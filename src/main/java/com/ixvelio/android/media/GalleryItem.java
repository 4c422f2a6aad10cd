/*
 * Mutable record of one media file's path and whether it is selected, which it is not by default.
 */
package com.ixvelio.android.media;

public class GalleryItem {

    public String path;
    public boolean selected = false;

}
