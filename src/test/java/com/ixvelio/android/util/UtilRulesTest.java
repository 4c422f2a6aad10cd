/*
 * Checks two helpers under Robolectric. ImageCompressor is given a large PNG file, and its Base64
 * output must decode to a smaller JPEG with the same shape. PermissionHelper must read a
 * permission's grant result from the index where that permission sits in the asked list.
 */
package com.ixvelio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.ixvelio.android.util.imageprocessing.ImageCompressor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void aLargePhotoIsUploadedAsASmallerJpeg() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Bitmap large = Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888);
        large.eraseColor(0xFF336699);
        FileOutputStream out = new FileOutputStream(photo);
        // The input is written as PNG, so JPEG bytes in the output show that the compressor
        // re-encodes the image rather than passing the file through.
        large.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        byte[] jpeg = Base64.decode(new ImageCompressor().compressImageToBase64(photo.getPath()), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // 2400×1200 becomes 800×400, a third in each dimension, so the 2:1 aspect ratio is kept.
        assertEquals(800, decoded.getWidth());
        assertEquals(400, decoded.getHeight());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void thePermissionResultIsReadForTheAskedPermission() {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // Results pair with requests by index: CAMERA at 0 is DENIED, and ACCESS_FINE_LOCATION at
        // 1 is GRANTED.
        int[] granted = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        assertTrue(PermissionHelper.isPermissionGranted(asked, granted, Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(PermissionHelper.isPermissionGranted(asked, granted, Manifest.permission.CAMERA));
        // A permission that was never asked for reads as not granted rather than failing.
        assertFalse(PermissionHelper.isPermissionGranted(asked, granted, Manifest.permission.READ_EXTERNAL_STORAGE));
    }
}
