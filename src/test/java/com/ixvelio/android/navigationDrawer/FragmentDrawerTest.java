/*
 * Tests the navigation drawer header of NavigationMainActivity for a signed-in user and a guest,
 * plus sign-out and profile photo upload. openMain builds the main activity and returns the drawer
 * fragment's view. signIn logs in and stores the name the header shows. reply parses a server
 * body, so results can be checked against the server itself. Values that arrive from the server,
 * such as reward points, offer count and the uploaded image URL, are awaited with waitFor before
 * they are asserted.
 */
package com.ixvelio.android.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FragmentDrawerTest extends ShopTestSupport {
    private Application app;
    private AppPreferences preferences;

    @Before
    public void saveBanners() {
        app = RuntimeEnvironment.getApplication();
        preferences = AppPreferences.getInstance(app);
        // A banner list holding one empty string is saved under "key" before any activity is
        // built, so every test starts from the same banner setting.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key", "[\"\"]").commit();
    }

    @Test
    public void headerShowsTheUsersNamePointsAndBadge() throws Exception {
        signIn();
        final View drawer = openMain();
        // Points come from the server after start-up, so the header is polled until it reads 120.
        // The badge checks then expect the bronze badge drawable for that user.
        waitFor(() -> text(drawer, R.id.tv_reward_point_value).equals("120"));

        assertEquals("Demo User", text(drawer, R.id.tv_name));
        View badge = drawer.findViewById(R.id.img_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(R.drawable.bronze_badge, shadowOf(badge.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.img_profile_edit).getVisibility());

        // Opening the drawer shows the cart count and the offer count the main screen fetched.
        String offers = String.valueOf(reply(post("product/product/getofferlist")).getAsJsonArray("offer_list").size());
        waitFor(() -> preferences.getOfferCount().equals(offers));
        ((DrawerLayout) ((Activity) drawer.getContext()).findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        assertEquals(offers, text(drawer, R.id.tv_offer_value));
        assertEquals("0", text(drawer, R.id.tv_cart_value));
    }

    @Test
    public void guestHeaderShowsNoNameNoBadgeAndAsksForLogin() throws Exception {
        View drawer = openMain();

        assertEquals(app.getString(R.string.guest_user), text(drawer, R.id.tv_name));
        assertEquals("0", text(drawer, R.id.tv_reward_point_value));
        assertEquals(View.GONE, drawer.findViewById(R.id.img_badge).getVisibility());
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.img_profile_edit).getVisibility());
        // A guest tapping the account entry gets a toast instead of the account screen.
        drawer.findViewById(R.id.ll_account).performClick();
        assertEquals("Please login to view your account", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signOutEndsTheServerSessionAndClearsTheUser() throws Exception {
        final String token = signIn();
        final View drawer = openMain();
        waitFor(() -> text(drawer, R.id.tv_reward_point_value).equals("120"));

        drawer.findViewById(R.id.ll_signout).performClick();
        // Sign-out completes asynchronously, so the login flag is polled before token, name and
        // header are checked.
        waitFor(() -> !preferences.isLoggedIn());

        assertEquals("", preferences.getToken());
        assertEquals("", preferences.getFirstName());
        assertEquals(app.getString(R.string.guest_user), text(drawer, R.id.tv_name));
        assertEquals("You have successfully logged out", ShadowToast.getTextOfLatestToast());
        // Reusing the old token against userdetails and getting "failed" shows the server session
        // ended too, not just the local one.
        assertEquals("failed", reply(post("account/account/userdetails", "token", token)).get("status").getAsString());
    }

    @Test
    public void pickedPhotoIsUploadedAndItsUrlKept() throws Exception {
        final String token = signIn();
        View drawerView = openMain();
        FragmentDrawer drawer = (FragmentDrawer) ((NavigationMainActivity) drawerView.getContext())
                .getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        // A real 8 by 6 JPEG is written so the upload path has a decodable image file to send.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // What CustomGalleryActivity hands back for a tapped image.
        drawer.onActivityResult(6, 6, new Intent().putExtra("image", photo.getAbsolutePath()));
        // The upload is done once the stored profile URL contains "/image/profile-".
        waitFor(() -> preferences.getProfileImage().contains("/image/profile-"));

        assertEquals("Your profile has been uploaded", ShadowToast.getTextOfLatestToast());
        // The locally kept URL must equal what the server reports for the same token.
        assertEquals(preferences.getProfileImage(), reply(post("account/account/userdetails", "token", token))
                .getAsJsonObject("user_details").get("profile_image").getAsString());
    }

    private View openMain() {
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A session as the login screen leaves it. */
    private String signIn() throws Exception {
        // The names are set by hand beside the token so the header has "Demo User" to show.
        String token = logIn("demo@ixvelio.test", "secret123");
        preferences.setFirstName("Demo");
        preferences.setLastName("User");
        return token;
    }

    private static JsonObject reply(String body) {
        // Parses a server reply body as a JSON object so single fields can be read in assertions.
        return new JsonParser().parse(body).getAsJsonObject();
    }
}
