/*
 * Counts live threads named "Timer-…", the default name of java.util.Timer threads, to check that
 * HomeFragment starts one slide timer when shown. It also checks that this timer ends once another
 * tab replaces the home view. With no banners saved, the pager should hold the fragment's own
 * three slides.
 */
package com.ixvelio.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends ShopTestSupport {

    private static long swipeTimers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void withNoSavedBannersHomeShowsItsOwnSlidesAndItsSwipeTimerEndsWithTheView() throws Exception {
        long before = swipeTimers();
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // Idling the main looper lets pending fragment work finish before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(before + 1, swipeTimers());

        main.findViewById(R.id.ll_favourites).performClick();
        // A timer thread exits asynchronously, so the count is polled rather than asserted at
        // once.
        waitFor(() -> swipeTimers() == before);
    }
}
