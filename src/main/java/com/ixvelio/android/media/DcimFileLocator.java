/*
 * Resolves a relative path under a "dcim" folder of the external storage directory; for example,
 * "a.jpg" becomes <external>/dcim/a.jpg.
 */
package com.ixvelio.android.media;

import android.os.Environment;

import java.io.File;

public final class DcimFileLocator extends FileLocator {
    @Override
    public File resolveFile(String path) {
        return new File(Environment.getExternalStorageDirectory() + "/dcim/" + path);
    }
}
