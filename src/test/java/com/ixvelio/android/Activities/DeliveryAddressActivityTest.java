/*
 * Tests the delivery-address screen, which shows the user's position on a map and geocodes a fix
 * into an area and an address line. A place can be picked instead, and the chosen place is passed
 * on to the customer-details screen. Helpers grant location permissions and build fixes with a
 * given latitude and time. The tests cover the geocoded path, the picked path, restarting updates
 * when the screen comes back, and a declined location-settings prompt.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivityTest extends ShopTestSupport {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Grants the location permissions and turns every provider on or off. */
    private static LocationManager location(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(enabled);
        // Every provider is switched, not just GPS, so with enabled false no provider is on; the
        // settings test relies on this to see the screen open the system location settings.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setProviderEnabled(provider, enabled);
        }
        return locationManager;
    }

    /**
     * Builds a GPS fix at a fixed longitude. The second argument becomes the elapsed-realtime
     * stamp, so 20 gives 20_000_000_000 ns, and a call with more seconds reads as a newer fix.
     */
    private static Location fix(double latitude, long second) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(51.53);
        fix.setElapsedRealtimeNanos(second * 1_000_000_000L);
        return fix;
    }

    @Test
    public void showsTheCurrentPlaceOrAPickedOneAndPassesItToTheCustomerDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.3200);
        fix.setLongitude(51.5300);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.US);
        address.setLocality("West Bay");
        address.setAddressLine(0, "Tower 5, West Bay, Doha");
        address.setLatitude(25.32);
        address.setLongitude(51.53);

        DeliveryAddressActivity activity = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        // Robolectric's geocoder answers per instance: give the screen's one the address, then a
        // new fix, which is geocoded again while no address has been found.
        Field geocoder = DeliveryAddressActivity.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        shadowOf((Geocoder) geocoder.get(activity)).setFromLocation(Collections.singletonList(address));
        shadowOf(locationManager).simulateLocation(fix);
        // Geocoding completes asynchronously, so the test waits until the area text shows the
        // locality before checking the rest.
        waitFor(() -> text(activity, R.id.edt_current_location).equals("West Bay"));
        assertEquals("Tower 5, West Bay, Doha", text(activity, R.id.edt_address));
        LatLng marker = RestaurantActivityTest.map(activity).getMarkers().get(0).getPosition();
        assertEquals(25.32, marker.latitude, 1e-9);
        assertEquals(51.53, marker.longitude, 1e-9);

        // Confirming passes the area and the address, plus the coordinates joined as "lat,long" in
        // latlong.
        activity.findViewById(R.id.img_confirm_location).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("West Bay", details.getStringExtra("locationMessage"));
        assertEquals("Tower 5, West Bay, Doha", details.getStringExtra("message"));
        assertEquals("25.32,51.53", details.getStringExtra("latlong"));

        // Search starts a picker for a result. Returning place_name, place_address and the two
        // double coordinates must replace the area text and move the marker.
        activity.findViewById(R.id.img_search).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        Intent place = new Intent().putExtra("place_name", "The Pearl").putExtra("place_address", "Porto Arabia")
                .putExtra("place_latitude", 25.37).putExtra("place_longitude", 51.551);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, place);
        assertEquals("The Pearl", text(activity, R.id.edt_current_location));
        assertEquals(25.37, RestaurantActivityTest.map(activity).getMarkers().get(0).getPosition().latitude, 1e-9);

        // After a pick, confirm sends the picked address, the coordinates as latt/longt strings,
        // and a LatLng under latlo.
        activity.findViewById(R.id.img_confirm_location).performClick();
        details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Porto Arabia", details.getStringExtra("message"));
        assertEquals("25.37", details.getStringExtra("latt"));
        assertEquals("51.551", details.getStringExtra("longt"));
        assertEquals(51.551, ((LatLng) details.getParcelableExtra("latlo")).longitude, 1e-9);

        // Skip starts a screen whose intent carries no latlong extra.
        activity.findViewById(R.id.img_skip).performClick();
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("latlong"));
    }

    @Test
    public void locationUpdatesStartAgainWhenTheScreenComesBack() throws Exception {
        LocationManager locationManager = location(true);
        ActivityController<DeliveryAddressActivity> controller = Robolectric.buildActivity(DeliveryAddressActivity.class).setup();
        // Idling after setup lets queued main-looper work run before the screen is paused and
        // stopped.
        ShadowLooper.idleMainLooper();
        controller.pause().stop();
        // This fix is delivered while the screen is stopped, at second 20. After resume, a newer
        // fix at second 40 must move the marker to 25.34, which only happens if updates were
        // requested again.
        shadowOf(locationManager).simulateLocation(fix(25.30, 20));
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        shadowOf(locationManager).simulateLocation(fix(25.34, 40));
        ShadowLooper.idleMainLooper();
        assertEquals(25.34, RestaurantActivityTest.map(controller.get()).getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void decliningTheLocationSettingsDoesNotAskAgain() throws Exception {
        // With every provider off, setup starts the system location-settings screen for a result.
        location(false);
        DeliveryAddressActivity activity = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // Cancelling that screen and idling must not open the settings prompt a second time.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
