/*
 * Tests the branch picker. It sets the user's location and a cart item, opens the screen and waits
 * for the nearest branch to be chosen automatically. It then checks the spinner order, the shown
 * details and the map marker, switches branch, draws a drop-down row and leaves through the menu
 * button. map helps by fetching the GoogleMap of the map fragment synchronously.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RestaurantActivityTest extends ShopTestSupport {

    // Robolectric's own spinner selection calls the listener on every setSelection, even for the
    // selected item; the real one notifies only a change, which this screen's listener relies on.
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnerSelection() {
        // Clearing the property after each test restores Robolectric's default for later tests in
        // the same run.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * getMapAsync delivers the map through a callback run on the main looper. Idling the looper
     * runs it before returning. The one-element array lets the anonymous class store the result,
     * because it can only capture effectively final locals.
     */
    static GoogleMap map(android.app.Activity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNearestBranchFirstOnTheMapAndChoosingOneSetsTheStore() throws Exception {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A location near 25.37, 51.55 makes The Pearl the nearest branch, so it is listed first
        // and selected.
        preferences.setLat("25.37");
        preferences.setLongt("51.55");
        CartDatabase.getInstance(RuntimeEnvironment.getApplication()).addItem("50", "0", "Masala Dosa", "", 1, "18",
                "", "", "", "", "", "", "", "", "", "", "");
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        final Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // Store id "11" in preferences shows that the screen picked the nearest branch on its own.
        waitFor(() -> spinner.getAdapter() != null && "11".equals(preferences.getStoreId()));

        assertEquals("The Pearl", spinner.getAdapter().getItem(0));
        assertEquals("Al Sadd", spinner.getAdapter().getItem(1));
        assertEquals("The Pearl", text(activity, R.id.tv_rest_name));
        assertEquals("Porto Arabia, The Pearl, Doha", text(activity, R.id.tv_rest_address));
        assertEquals("+974 4400 1011", text(activity, R.id.tv_rest_phone));
        assertEquals("12:00 PM - 11:30 PM", text(activity, R.id.tv_rest_time));
        // The marker is expected at The Pearl's coordinates, 25.37 and 51.551, with a 1e-9
        // tolerance.
        LatLng marker = map(activity).getMarkers().get(0).getPosition();
        assertEquals(25.37, marker.latitude, 1e-9);
        assertEquals(51.551, marker.longitude, 1e-9);

        // With real spinner behavior, this is a change of selection, so the listener fires and the
        // store becomes "9".
        spinner.setSelection(1);
        waitFor(() -> "9".equals(preferences.getStoreId()));
        assertEquals("Al Sadd", text(activity, R.id.tv_rest_name));
        assertEquals("Al Sadd", preferences.getStoreName());
        // After the switch, the map holds exactly one marker, at the new branch.
        assertEquals(1, map(activity).getMarkers().size());
        assertEquals(25.284, map(activity).getMarkers().get(0).getPosition().latitude, 1e-9);

        // Drawing the drop-down keeps the cart.
        android.widget.SpinnerAdapter adapter = spinner.getAdapter();
        // A throwaway parent is enough for building the row. Drawing position 2 must leave it
        // enabled and the cart unchanged.
        adapter.getDropDownView(2, null, new FrameLayout(activity));
        assertTrue(((android.widget.ArrayAdapter<?>) adapter).isEnabled(2));
        assertEquals(1, CartDatabase.getInstance(activity).getItemCount());

        // Show menu closes this screen and opens MenuItemsActivity.
        activity.findViewById(R.id.tv_show_menu).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MenuItemsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
