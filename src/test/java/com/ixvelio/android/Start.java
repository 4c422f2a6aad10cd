/*
 * A runnable walk-through rather than a check. It starts the local shop server, grants fine
 * location with GPS enabled, and launches whatever activity the package declares for
 * MAIN/LAUNCHER. It then feeds in a GPS location and waits up to 20 seconds for that first screen
 * to start another activity. It builds that next activity and prints the visible text of each
 * screen to standard out. The only assertion it raises itself is when no next activity starts in
 * time; the server is stopped in every case.
 */
package com.ixvelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.android.webservice.http.HttpClient;
import com.ixvelio.shopstub.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the launcher would, against the shop stand-in, and prints what its first
 * screens show. Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer shop = ShopServer.start(0);
        // The property is set before any activity is built, so the app's HTTP client setting
        // already names the local server when the splash starts.
        System.setProperty(HttpClient.SERVER_SETTING, shop.getBaseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The device: location allowed and a GPS fix.
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            // The launcher: the package's MAIN/LAUNCHER activity.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // Takes the first activity matching MAIN/LAUNCHER; if the package declares none,
            // get(0) throws IndexOutOfBoundsException.
            ResolveInfo entry = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, entry.activityInfo.name);
            // Building with the launch intent hands the activity the same intent a launcher would;
            // setup drives it through create, start and resume.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(entry.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Shop stand-in on " + shop.getBaseUrl());
            print("Splash (" + splash.getClass().getSimpleName() + ")", splash.getWindow().getDecorView());

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(25.2854);
            fix.setLongitude(51.5310);
            fix.setTime(System.currentTimeMillis());
            // Idling first lets anything the splash posted during setup run before the location
            // arrives.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(locationManager).simulateLocation(fix);

            Intent next = null;
            // Each pass sleeps 50 ms for background threads and advances the main looper's clock
            // by 100 ms, so delayed posts also fire. The loop stops at the first started intent or
            // after 20 seconds.
            for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash did not open the main screen");
            }
            // Builds whichever activity class the splash's intent names, passing that intent so
            // its extras reach the new screen.
            Activity main = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View body = main.findViewById(R.id.container_body);
            // The body container is skipped here and printed on its own next, so the home
            // fragment's text is not listed twice.
            print("Main screen (" + main.getClass().getSimpleName() + ")", main.findViewById(R.id.drawer_layout), body);
            print("Home fragment", body);
        } finally {
            shop.stop();
        }
    }

    private static void print(String title, View root, View... skip) {
        System.out.println("== " + title);
        print(root, skip);
    }

    /**
     * Depth-first walk that stops at any view identical to one in skip. It also skips a hidden
     * view's whole subtree, because isShown is false when the view or an ancestor is not visible.
     * Every non-empty TextView is printed, and buttons count as TextViews, so their labels print
     * too.
     */
    private static void print(View view, View... skip) {
        for (View other : skip) {
            if (view == other) {
                return;
            }
        }
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), skip);
            }
        }
    }
}
