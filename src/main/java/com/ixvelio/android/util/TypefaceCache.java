/*
 * Loads a font from the app's assets on the first request for its path and returns the same
 * Typeface object on later requests. The three public methods all go through loadTypeface and
 * share one static map keyed by asset path.
 */
package com.ixvelio.android.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from the assets once and hands out the cached Typeface.
 */
public class TypefaceCache {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized on the class, so two threads asking for the same uncached path cannot both
     * create and store a Typeface.
     */
    public static synchronized Typeface loadTypeface(Context context, String assetPath) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            cache.put(assetPath, typeface);
        }
        return typeface;
    }

    public static Typeface getTypeface(Context context, String assetPath) {
        return loadTypeface(context, assetPath);
    }

    public static Typeface get(Context context, String assetPath) {
        return loadTypeface(context, assetPath);
    }
}
