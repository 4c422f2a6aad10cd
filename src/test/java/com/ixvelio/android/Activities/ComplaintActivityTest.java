/*
 * Robolectric tests of ComplaintActivity against ShopTestSupport's server. One checks that the
 * form is filled from the stored profile, links to the contact screen, and closes with a toast
 * after a successful send. The other checks that a refused complaint keeps the screen open and the
 * typed text in place.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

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
public class ComplaintActivityTest extends ShopTestSupport {

    private static String text(ComplaintActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void isPrefilledForTheUserAndSendsTheComplaint() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // The name field shows first and last name, not this stored name, which is why Demo User
        // is expected.
        preferences.setName("Al Sadd");
        preferences.setFirstName("Demo");
        preferences.setLastName("User");
        preferences.setTelephone("55512345");
        preferences.setEmail("demo@ixvelio.test");
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        assertEquals("Demo User", text(activity, R.id.edt_name_value));
        assertEquals("55512345", text(activity, R.id.edt_mobile));
        assertEquals("demo@ixvelio.test", text(activity, R.id.edt_email_address));

        activity.findViewById(R.id.tv_contact).performClick();
        assertEquals(ContactUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Cold food");
        activity.findViewById(R.id.tv_send_feedback).performClick();
        // The screen finishes itself after the send succeeds, and the toast is checked once it
        // has.
        waitFor(activity::isFinishing);
        assertEquals("Complaint added successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepsTheComplaintWhenTheServerRefusesIt() throws Exception {
        String token = logIn("demo@ixvelio.test", "secret123");
        // The server logs the token out while the app keeps it stored, so the complaint sent with
        // it is refused.
        post("account/logout", "token", token);
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_name_value)).setText("Demo User");
        ((EditText) activity.findViewById(R.id.edt_mobile)).setText("55512345");
        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Cold food");
        activity.findViewById(R.id.tv_send_feedback).performClick();
        waitFor(() -> "Complaint could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must not close the screen or clear the comment, so the user can try again.
        assertFalse(activity.isFinishing());
        assertEquals("Cold food", text(activity, R.id.edt_comments));
    }
}
