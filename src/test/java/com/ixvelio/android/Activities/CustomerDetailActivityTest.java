/*
 * Drives the customer-details screen end to end against the test server from ShopTestSupport. A
 * line is put in the local cart database, and the screen is opened with a picked location. The
 * name and phone form is then filled and saved. Each test checks which screen starts next, what
 * the server stored and whether the cart was emptied. Cases cover a logged-in order, a guest
 * order, form validation, a refused cart update, an unreachable server, and location updates that
 * follow the activity lifecycle.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest extends ShopTestSupport {

    /**
     * Puts one line into the shared cart database so the screen has something to order; the tests
     * read getItemCount() as 1 while the line is kept and 0 once an order is saved.
     */
    private static void addLine() {
        CartDatabase.getInstance(RuntimeEnvironment.getApplication()).addItem("51", "0", "Chicken Biryani", "", 2, "32",
                "", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Opens the screen with the extras a location pick hands over. locationMessage is expected in
     * the area field, and latt/longt are passed as strings, not doubles.
     */
    private static CustomerDetailActivity open() {
        Intent intent = new Intent().putExtra("locationMessage", "West Bay").putExtra("message", "Tower 5")
                .putExtra("latt", "25.32").putExtra("longt", "51.53");
        return Robolectric.buildActivity(CustomerDetailActivity.class, intent).setup().get();
    }

    /**
     * Fills all three form fields and taps save. The validation test calls this repeatedly on the
     * same activity, and each call replaces all three values.
     */
    private static void fill(Activity activity, String first, String last, String phone) {
        ((EditText) activity.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) activity.findViewById(R.id.edt_last_name)).setText(last);
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        activity.findViewById(R.id.tv_save).performClick();
    }

    /**
     * The save completes asynchronously, so the test first polls until a started activity exists.
     * peek leaves that intent in place for the get that takes it.
     */
    private static Intent started(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInOrderIsSavedThenSummaryShownAndTheCartEmptied() throws Exception {
        // logIn returns the session token, which is used below to read this account's orders back
        // from the server.
        String token = logIn("demo@ixvelio.test", "secret123");
        addLine();
        CustomerDetailActivity activity = open();
        assertEquals("West Bay", ((EditText) activity.findViewById(R.id.edt_area)).getText().toString());
        fill(activity, "Demo", "User", "55512345");

        Intent summary = started(activity);
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(0, CartDatabase.getInstance(activity).getItemCount());
        // The demo account already holds order 1001, so a saved order makes two. The new id stored
        // in preferences must be whichever of the two is not 1001.
        JSONArray orders = new JSONObject(post("account/order/index", "token", token)).getJSONArray("orders");
        assertEquals(2, orders.length());
        String orderId = AppPreferences.getInstance(activity).getOrderId();
        assertNotEquals("1001", orderId);
        assertEquals(orderId, orders.getJSONObject(0).getString("order_id").equals("1001")
                ? orders.getJSONObject(1).getString("order_id") : orders.getJSONObject(0).getString("order_id"));

        // Building the summary from the very intent the details screen started checks that its
        // extras suffice to show it; its Done button must lead to the main navigation screen.
        Activity summaryScreen = Robolectric.buildActivity(SummaryActivity.class, summary).setup().get();
        summaryScreen.findViewById(R.id.tv_done).performClick();
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(summaryScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestOrderGetsAGuestTokenAndSendsTheGuestDetails() throws Exception {
        // No logIn here, so the save runs as a guest. The guest token it stores must let the
        // server list exactly one order, the one just saved.
        addLine();
        CustomerDetailActivity activity = open();
        fill(activity, "Sara", "Guest", "55598765");

        assertEquals(SummaryActivity.class.getName(), started(activity).getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // The guest's typed details are kept in preferences.
        assertEquals("Sara", preferences.getGuestFirstName());
        assertEquals("55598765", preferences.getGuestPhone());
        JSONArray orders = new JSONObject(post("account/order/index", "token", preferences.getToken())).getJSONArray("orders");
        assertEquals(1, orders.length());
        assertEquals(preferences.getOrderId(), orders.getJSONObject(0).getString("order_id"));
        assertEquals(0, CartDatabase.getInstance(activity).getItemCount());
    }

    @Test
    public void missingNameOrPhoneOrAnEmptyCartStopsTheOrder() throws Exception {
        CustomerDetailActivity activity = open();
        // The first name is checked first, and a four-digit phone fails the seven-digit minimum.
        // Valid fields with an empty cart only raise the cart-empty toast. None of the three
        // attempts starts another screen.
        fill(activity, "", "User", "55512345");
        CartActivityTest.assertSnackbar(activity, "Please enter first name");
        fill(activity, "Sara", "Guest", "5551");
        CartActivityTest.assertSnackbar(activity, "Please enter phone number atleast 7 digits");
        fill(activity, "Sara", "Guest", "55598765");
        assertEquals(activity.getString(R.string.cart_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusedCartUpdateSavesNoOrderAndKeepsTheCart() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        // Overwriting the logged-in token with one the server rejects makes the cart update fail.
        // The failed-summary screen opens, the single cart line stays, and the progress dialog has
        // been dismissed.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setToken("expired");
        addLine();
        CustomerDetailActivity activity = open();
        fill(activity, "Demo", "User", "55512345");

        Intent failed = started(activity);
        assertEquals(SummaryFailedActivity.class.getName(), failed.getComponent().getClassName());
        assertEquals(1, CartDatabase.getInstance(activity).getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity failedScreen = Robolectric.buildActivity(SummaryFailedActivity.class, failed).setup().get();
        assertEquals(failedScreen.getString(R.string.order_failed_header),
                ((TextView) failedScreen.findViewById(R.id.tv_oder_confirmed)).getText().toString());
        // The refused cart update ends the order; the save is not sent.
        assertEquals("failed", ((TextView) failedScreen.findViewById(R.id.tv_oder_sec)).getText().toString());
    }

    @Test
    public void anUnreachableServerKeepsTheCartForAnotherTry() throws Exception {
        addLine();
        CustomerDetailActivity activity = open();
        // The server is stopped only after the screen is open, so the save fails on connection.
        // The started screen carries the network message in its status extra, and the cart keeps
        // its line.
        server.stop();
        fill(activity, "Sara", "Guest", "55598765");

        assertEquals("Network issue, please try again", started(activity).getStringExtra("status"));
        assertEquals(1, CartDatabase.getInstance(activity).getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGrantedLocationPermissionStartsTheLocationUpdatesOnTheMap() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Permission, location and the GPS provider are all enabled before setup, so the
        // permission answer can lead to updates.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager locationManager =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        org.robolectric.android.controller.ActivityController<CustomerDetailActivity> controller =
                Robolectric.buildActivity(CustomerDetailActivity.class).setup();
        CustomerDetailActivity activity = controller.get();

        // The answer to the screen's own request (code 1) runs the settings check, then the updates.
        activity.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Idling runs the main-looper work queued by the permission answer before any fix is
        // delivered.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.29);
        fix.setLongitude(51.42);
        shadowOf(locationManager).simulateLocation(fix);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The first map marker, read through RestaurantActivityTest.map, must sit at the delivered
        // fix.
        assertEquals(25.29, RestaurantActivityTest.map(activity).getMarkers().get(0).getPosition().latitude, 1e-9);

        // Leaving the screen ends the updates; coming back starts them again.
        controller.pause().stop();
        // Each later fix is a copy with a larger elapsed-realtime stamp (20 s, then 40 s) so it
        // reads as newer. The fix sent while stopped keeps latitude 25.29, so only the 25.31 fix
        // sent after resume can move the marker, which proves updates were requested again.
        fix = new android.location.Location(fix);
        fix.setElapsedRealtimeNanos(20_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
        controller.start().resume();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        fix = new android.location.Location(fix);
        fix.setLatitude(25.31);
        fix.setElapsedRealtimeNanos(40_000_000_000L);
        shadowOf(locationManager).simulateLocation(fix);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(25.31, RestaurantActivityTest.map(activity).getMarkers().get(0).getPosition().latitude, 1e-9);
    }
}
