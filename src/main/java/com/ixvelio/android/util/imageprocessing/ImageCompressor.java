/*
 * Reads an image file's dimensions first, then decodes it at a power-of-two reduction that keeps
 * the longer side at 800 pixels or more. It scales the result so that side is at most 800 and
 * returns the JPEG at quality 80 as single-line Base64. It returns null when the file cannot be
 * decoded.
 */
package com.ixvelio.android.util.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Scales a photo down and compresses it as JPEG, for upload as Base64 text.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 800;
    private static final int QUALITY = 80;

    public String compressImageToBase64(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still leaves the longer side at or above
        // 800. For 3264: 3264/2 = 1632 gives 2, 3264/4 = 816 gives 4, and 3264/8 = 408 stops the
        // loop, so decoding yields 816.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // For the 816 case the scale is 800/816. Both sides use the same factor, so the aspect
            // ratio is kept.
            float scale = (float) MAX_SIDE / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // NO_WRAP leaves out line breaks, so the whole image is one line of text.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
