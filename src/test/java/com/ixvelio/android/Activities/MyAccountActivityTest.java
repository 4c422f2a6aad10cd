/*
 * Robolectric tests drive the account screen against the test server provided by ShopTestSupport.
 * openLoaded logs in, builds the activity and waits for the fetched profile. Each test then edits
 * fields, presses save and checks toasts, the stored AppPreferences values and the server's own
 * account record, read back through accountField. save always sets first name and phone together,
 * so each call in the validation test replaces both fields before clicking.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.ForgotPasswordActivityTest.accountField;
import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends ShopTestSupport {

    /**
     * Logging in first gives the screen a token for its profile request. Waiting until tv_name_new
     * shows "Demo User" means the reply has been applied, so later reads and edits do not race an
     * empty form.
     */
    private MyAccountActivity openLoaded() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        final MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitFor(() -> "Demo User".equals(text(activity, R.id.tv_name_new)));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(Activity activity, String firstName, String phone) {
        ((EditText) activity.findViewById(R.id.tv_name)).setText(firstName);
        ((EditText) activity.findViewById(R.id.tv_mobile_value)).setText(phone);
        // Both fields are set before the click, so validation sees this exact pair and not a
        // leftover value from an earlier call.
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void showsTheProfileAndSavesAnEditedOne() throws Exception {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setOfferCount("2");
        final MyAccountActivity activity = openLoaded();
        assertEquals("120", text(activity, R.id.tv_loyality_num));
        assertEquals("1", text(activity, R.id.tv_order_num));
        assertEquals("2", text(activity, R.id.tv_offer_num));
        // The ids do not match their contents: tv_gender_value_org holds the gender, and
        // tv_gender_value holds the city.
        assertEquals("Male", text(activity, R.id.tv_gender_value_org));
        assertEquals("Doha", text(activity, R.id.tv_gender_value));
        assertEquals("demo@ixvelio.test", text(activity, R.id.tv_email_value));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(3);
        // Spinner position 3 ends up as country id "3" on the server and "Egypt" in preferences,
        // as the asserts below check.
        save(activity, "Demo", "55512399");
        // A successful save closes the screen, so finishing is the signal that the server reply
        // has arrived.
        waitFor(() -> activity.isFinishing());

        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertEquals("55512399", preferences.getTelephone());
        assertEquals("Egypt", preferences.getCountryName());
        // accountField reads the server's stored record, which shows the edit reached the server
        // and not only local preferences.
        assertEquals("55512399", accountField(server, "demo@ixvelio.test", "telephone"));
        assertEquals("3", accountField(server, "demo@ixvelio.test", "countryId"));
    }

    @Test
    public void savesAnEditedGenderAlone() throws Exception {
        final MyAccountActivity activity = openLoaded();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.tv_gender_value_org)).setText("Female");
        // Only the gender differs from the loaded profile, and that is enough to count as a change
        // and save.
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("Female", AppPreferences.getInstance(activity).getGender());
        assertEquals("Female", accountField(server, "demo@ixvelio.test", "gender"));
    }

    @Test
    public void refusesNoChangeMissingNameAndPhonesOutsideSevenToThirteenDigits() throws Exception {
        MyAccountActivity activity = openLoaded();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // Position 1, "Demo" and "55512345" re-enter the loaded values, so the screen reports no
        // change instead of sending a request.
        save(activity, "Demo", "55512345");
        assertEquals("No change in your profile", ShadowToast.getTextOfLatestToast());
        save(activity, "", "55512345");
        assertEquals("Please enter first name", ShadowToast.getTextOfLatestToast());
        save(activity, "Demo", "555123");
        assertEquals("Please enter phone number atleast 7 digits", ShadowToast.getTextOfLatestToast());
        save(activity, "Demo", "55512345678901");
        assertEquals("Please enter phone number less than or equals 13 digits", ShadowToast.getTextOfLatestToast());
        // This phone passes every local check, but the server rejects it as another account's
        // number. The warning arrives asynchronously in a snackbar, and the screen stays open.
        save(activity, "Demo", "55598765");
        waitFor(() -> "Warning: this telephone belongs to another account!".equals(snackbar(activity)));
        assertFalse(activity.isFinishing());
    }
}
