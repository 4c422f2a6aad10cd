/*
 * Configures the global Universal Image Loader singleton on its first call. Images are cached in
 * memory, scaled exactly to their target size and decoded as RGB_565.
 */
package com.ixvelio.android.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Sets up Universal Image Loader once, as the gallery grid needs it.
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        // Once the loader is initialised, later calls return here and leave the first
        // configuration in place.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The application context is used, so the long-lived loader does not keep an activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
