/*
 * Drives the splash screen with fine location granted and GPS enabled, then feeds it simulated
 * location fixes. launchWithFixes waits until a banner list is saved in default shared preferences
 * under "key", then advances the main looper past the splash delay. The first test checks the
 * saved banner URLs, the stored latitude and a single start of NavigationMainActivity. The second
 * points the server setting at a closed address and expects the app to move on anyway.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;
import com.ixvelio.android.webservice.http.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest extends ShopTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashSavesTheBannersAndOpensTheMainScreenOnce() throws Exception {
        // Two fixes arrive before the reply: the banners are asked for once, the main screen opens once.
        LauncherActivity splash = launchWithFixes(fix(25.2854, 51.5310, 0), fix(25.2860, 51.5320, 4));

        // The expected value is a JSON array of three image URLs built from the server's base URL
        // plus "/image/".
        String base = server.getBaseUrl() + "/image/";
        assertEquals("[\"" + base + "banner-1.png\",\"" + base + "banner-2.png\",\"" + base + "banner-3.png\"]",
                savedBanners());
        // "25.286" is the second fix, 25.2860, written without its trailing zero, so the later fix
        // is the one kept.
        assertEquals("25.286", AppPreferences.getInstance(app).getLat());
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The queue holds only one started activity, even though two fixes arrived.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashMovesOnWithoutBannersWhenTheServerIsDown() throws Exception {
        // The system property named by HttpClient.SERVER_SETTING is set to port 1 on loopback.
        // Connecting there fails, so the banner request gets no reply.
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:1");
        LauncherActivity splash = launchWithFixes(fix(25.2854, 51.5310, 0));

        // When the request fails, the saved value is an array holding one empty string.
        assertEquals("[\"\"]", savedBanners());
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private LauncherActivity launchWithFixes(Location... fixes) throws Exception {
        // Permission and the GPS provider are set up before the activity is built, so they are
        // already in place when its setup runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, LauncherActivity.class);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Running what setup posted to the main looper comes before the fixes are simulated.
        shadowOf(Looper.getMainLooper()).idle();
        for (Location fix : fixes) {
            shadowOf(locationManager).simulateLocation(fix);
        }
        waitFor(() -> savedBanners() != null);
        // Lets any further reply arrive, then the splash delay pass.
        Thread.sleep(500);
        // idleFor moves Robolectric's looper clock forward three seconds and runs whatever falls
        // due, such as the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private String savedBanners() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("key", null);
    }

    private static Location fix(double latitude, double longitude, int secondsLater) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // secondsLater shifts the fix's elapsed time. For example, 4 gives 4 × 1000000000 =
        // 4,000,000,000 ns later. The long literal matters because that product would overflow an
        // int.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + secondsLater * 1000000000L);
        return location;
    }
}
