/*
 * Tests the bottom tabs of NavigationMainActivity and its cart count. The first test saves two
 * banner URLs from the test server under "key" and checks that the home body then uses a
 * UrlPagerAdapter with two pages. It then taps favourites, track and home in turn, checking the
 * body fragment and header title after each tap. The second test adds one item to CartDatabase
 * before start-up, expecting "1", then empties the cart and pauses and resumes the activity,
 * expecting "0". body idles the main looper before looking up the fragment, because a tab switch's
 * fragment transaction runs on that looper.
 */
package com.ixvelio.android.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.adapters.UrlPagerAdapter;
import com.ixvelio.android.fragments.FavouritesListFragment;
import com.ixvelio.android.fragments.HomeFragment;
import com.ixvelio.android.fragments.TrackOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NavigationMainActivityTest extends ShopTestSupport {

    @Test
    public void tabsSwitchTheFragmentInTheBody() {
        // The banners as the splash saved them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key", "[\"" + server.getBaseUrl() + "/image/banner-1.png\",\""
                        + server.getBaseUrl() + "/image/banner-2.png\"]").commit();
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        TextView title = (TextView) main.findViewById(R.id.title_header);

        Fragment home = body(main);
        assertTrue(home instanceof HomeFragment);
        assertEquals(main.getString(R.string.hot_chicken), title.getText().toString());
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof UrlPagerAdapter);
        // Two saved URLs must give exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());

        main.findViewById(R.id.ll_favourites).performClick();
        assertTrue(body(main) instanceof FavouritesListFragment);
        assertEquals(main.getString(R.string.favourite), title.getText().toString());

        main.findViewById(R.id.ll_track_now).performClick();
        assertTrue(body(main) instanceof TrackOrderFragment);
        assertEquals(main.getString(R.string.track_now), title.getText().toString());

        main.findViewById(R.id.ll_home).performClick();
        // Returning to home must bring back a HomeFragment after the other tabs replaced it.
        assertTrue(body(main) instanceof HomeFragment);
    }

    @Test
    public void cartCountShowsZeroOnceTheCartIsEmptied() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key", "[\"\"]").commit();
        CartDatabase cart = CartDatabase.getInstance(RuntimeEnvironment.getApplication());
        // One item is added before the activity is built, so the count read at start-up should be
        // "1".
        cart.addItem("50", "0", "Masala Dosa", "", 1, "18", "", "", "", "", "", "", "", "", "", "", "");
        ActivityController<NavigationMainActivity> main = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        TextView count = (TextView) main.get().findViewById(R.id.tv_cart_value);
        assertEquals("1", count.getText().toString());

        cart.clearAll();
        // Clearing the database does not touch the view by itself, so pause and resume is the step
        // expected to refresh the count to "0".
        main.pause().resume();
        assertEquals("0", count.getText().toString());
    }

    private static Fragment body(NavigationMainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }
}
