/*
 * Base type for strategies that turn a relative path into a File under some storage root.
 */
package com.ixvelio.android.media;

import java.io.File;

public abstract class FileLocator {
    public abstract File resolveFile(String path);
}
