/*
 * Tests the login screen that returns to the cart. Valid credentials must finish it with RESULT_OK
 * after the account profile is stored in AppPreferences. The guest button must finish with
 * RESULT_OK without logging in. Empty fields or a wrong password must show a snackbar, read
 * through MainLoginActivityTest.snackbar, and keep the screen open.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ShopTestSupport {

    private static void logIn(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.edt_userName)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.img_login).performClick();
    }

    @Test
    public void logsInKeepsTheProfileAndReturnsOkToTheCart() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final AppPreferences preferences = AppPreferences.getInstance(activity);

        logIn(activity, "demo@ixvelio.test", "secret123");
        // The test waits for both conditions: the screen finishing and the order history arriving.
        // Only then are the stored profile fields read.
        waitFor(() -> activity.isFinishing() && "1".equals(preferences.getOrderHistory()));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(preferences.isLoggedIn());
        assertEquals("Demo", preferences.getFirstName());
        assertEquals("Qatar", preferences.getCountryName());
        assertEquals("120", preferences.getLoyaltyPoint());
    }

    @Test
    public void guestGoesBackToTheCartWithOk() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.img_guestUser).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(AppPreferences.getInstance(activity).isLoggedIn());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        logIn(activity, "", "");
        // Each refusal is a separate snackbar, and the messages are compared exactly, including
        // any trailing space.
        waitFor(() -> "Please fill all fields".equals(snackbar(activity)));
        logIn(activity, "", "secret123");
        // An empty user name with a filled password gives a different message than both fields
        // empty.
        waitFor(() -> "Please enter email address or phone number as user name ".equals(snackbar(activity)));

        // A phone number is accepted as a user name, so this attempt reaches the server and is
        // refused only for the password.
        logIn(activity, "55512345", "wrong");
        waitFor(() -> "Warning: No match for E-Mail Address and/or Password.".equals(snackbar(activity)));
        // The progress dialog shown for the request must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance(activity).isLoggedIn());
    }
}
