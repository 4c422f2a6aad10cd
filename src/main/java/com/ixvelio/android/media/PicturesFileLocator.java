/*
 * Resolves a path relative to the shared public Pictures directory on external storage; for
 * example, "a.jpg" becomes <Pictures>/a.jpg.
 */
package com.ixvelio.android.media;

import android.os.Environment;

import java.io.File;

public final class PicturesFileLocator extends FileLocator {
    @Override
    public File resolveFile(String path) {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), path);
    }
}
