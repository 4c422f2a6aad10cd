/*
 * Drives the track-order tab of NavigationMainActivity, selected through the "track_now" extra,
 * and the TrackOrderActivity it starts. The first test stores order 1001 so the number field comes
 * prefilled, replays the started intent into TrackOrderActivity, and waits for the history list to
 * load from the server. The second test covers three refusals in turn. An empty field shows a
 * snackbar. An unknown number reaches TrackOrderActivity, which toasts "Order not found!". A
 * logged-out user gets a toast and no activity.
 */
package com.ixvelio.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.Activities.TrackOrderActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackOrderFragmentTest extends ShopTestSupport {

    /**
     * Builds and fully sets up a new activity each call, with the extra choosing the track tab
     * instead of the default home body.
     */
    private static NavigationMainActivity trackTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMainActivity.class)
                .putExtra("target_fragment", "track_now");
        return Robolectric.buildActivity(NavigationMainActivity.class, intent).setup().get();
    }

    @Test
    public void tracksThePrefilledOrderAndShowsItsHistory() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        // The order id is stored before the tab is built so the number field can be filled from it
        // when the fragment starts.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setOrderId("1001");
        NavigationMainActivity tab = trackTab();
        assertEquals("1001", ((EditText) tab.findViewById(R.id.tv_oder_num_value)).getText().toString());
        tab.findViewById(R.id.tv_track).performClick();
        Intent started = shadowOf(tab).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started activities, so the recorded intent is fed back in to
        // actually run TrackOrderActivity.
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class, started).setup().get();
        final ListView list = (ListView) track.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View last = list.getAdapter().getView(2, null, list);
        assertEquals("Complete", ((TextView) last.findViewById(R.id.tv_history_status)).getText().toString());
        // The last of the three history rows should read "Complete" at "20:10".
        assertEquals("20:10", ((TextView) last.findViewById(R.id.tv_history_time)).getText().toString());
    }

    @Test
    public void anEmptyOrUnknownNumberIsRefusedAndAGuestIsAskedToLogIn() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        NavigationMainActivity tab = trackTab();
        tab.findViewById(R.id.tv_track).performClick();
        // The snackbar is shown asynchronously, so the test waits until its support-library text
        // view exists.
        waitFor(() -> tab.findViewById(R.id.snackbar_text) != null);
        assertEquals("Please fill order number", ((TextView) tab.findViewById(R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(tab).getNextStartedActivity());

        ((EditText) tab.findViewById(R.id.tv_oder_num_value)).setText("777");
        tab.findViewById(R.id.tv_track).performClick();
        // "777" passes the tab's own checks and starts TrackOrderActivity, and the rejection only
        // arrives once that activity hears from the server.
        Robolectric.buildActivity(TrackOrderActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        waitFor(() -> "Order not found!".equals(ShadowToast.getTextOfLatestToast()));

        // With a valid number but no login, the tab itself refuses. The toast is shown
        // synchronously and no intent is recorded.
        AppPreferences.getInstance(tab).setLoggedIn(false);
        ((EditText) tab.findViewById(R.id.tv_oder_num_value)).setText("1001");
        tab.findViewById(R.id.tv_track).performClick();
        assertEquals("Please login to track your order", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }
}
