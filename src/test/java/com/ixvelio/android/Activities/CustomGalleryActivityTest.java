/*
 * Checks that the gallery screen's image-loading threads finish once the images are shown. After
 * setup, the test runs pending main-looper work every 20 ms until no such thread is alive or five
 * seconds pass, then asserts that none remain.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomGalleryActivityTest {

    @Test
    public void threadThatLoadsTheImagesEndsOnceTheyAreShown() throws Exception {
        Robolectric.buildActivity(CustomGalleryActivity.class).setup();
        long end = System.currentTimeMillis() + 5000;
        while (loaderThreads() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, loaderThreads());
    }

    /**
     * Counts live threads whose class name starts with the activity's class name, which matches
     * classes nested in it (names such as CustomGalleryActivity$1).
     */
    private static long loaderThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith(CustomGalleryActivity.class.getName()))
                .count();
    }
}
