/*
 * Smoke-checks two screens with Robolectric. The home screen must create its action bar and
 * navigation drawer fragment, and pressing back must send the launcher home intent and finish. The
 * main activity must put some layout into its content view.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ixvelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void homeScreenSetsUpItsDrawerAndBackLeavesTheApp() {
        HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
        assertNotNull(home.getSupportActionBar());
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer));
        // Back on this screen does not simply close it. The test expects an ACTION_MAIN intent
        // with CATEGORY_HOME to be started and the activity to be finishing.
        home.onBackPressed();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A child count above zero shows that setContentView inflated a layout into
        // android.R.id.content.
        assertTrue(((ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
