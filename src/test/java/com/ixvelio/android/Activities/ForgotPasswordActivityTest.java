/*
 * Walks the forgotten-password flow across three screens. Each screen is built with Robolectric,
 * its fields are filled and its button is clicked, and the Intent it starts is handed to the next
 * screen. The reset code is not fixed in the test: accountField reads it by reflection from the
 * server object inherited from ShopTestSupport, after the submit has produced it. The second test
 * checks that an empty or unknown address is refused with a snackbar and that no screen is
 * started.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends ShopTestSupport {

    /** A field (such as the reset code) the stand-in keeps for the account with this e-mail address. */
    static String accountField(Object server, String email, String name) throws Exception {
        // The lookup goes two levels down, first to the server's "data" field and then to its
        // "accounts" list. If that field is not a List, the cast throws ClassCastException.
        Object data = field(server, "data");
        for (Object account : (List<?>) field(data, "accounts")) {
            // Calling equals on the argument means an account whose email field is null is skipped
            // instead of throwing, but the email argument itself must not be null.
            if (email.equals(field(account, "email"))) {
                return (String) field(account, name);
            }
        }
        // Null means no account has this address. Passed on to typeCode, it would throw
        // NullPointerException at code.length().
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException. setAccessible allows private fields to be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void typeCode(Activity activity, String code) {
        // Each box takes one character of the code. For example, "4821" puts "4", "8", "2" and "1"
        // into the four boxes. A shorter code leaves the later boxes empty, and characters past
        // the fourth are ignored.
        int[] digits = {R.id.edt_code_one, R.id.edt_code_two, R.id.edt_code_three, R.id.edt_code_four};
        for (int i = 0; i < digits.length; i++) {
            ((EditText) activity.findViewById(digits[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        // The verify click comes only after all four boxes have been set, so the screen reads the
        // whole code at once.
        activity.findViewById(R.id.tv_verify_code).performClick();
    }

    static Intent waitForStart(final Activity activity) throws Exception {
        // A one-element array lets the lambda keep the Intent it found. This matters because
        // getNextStartedActivity removes the Intent from the queue, so calling it again would not
        // return the same one.
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void resetsThePasswordFromCodeToLogin() throws Exception {
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("demo@ixvelio.test");
        forgot.findViewById(R.id.tv_submit).performClick();
        Intent toOtp = waitForStart(forgot);
        assertEquals(OtpCodeActivity.class.getName(), toOtp.getComponent().getClassName());
        assertEquals("password_reset", toOtp.getStringExtra("activity_type"));
        assertEquals("demo@ixvelio.test", toOtp.getStringExtra("email"));

        OtpCodeActivity otp = Robolectric.buildActivity(OtpCodeActivity.class, toOtp).setup().get();
        // The code is read from the server only after the submit, so it is the one that this reset
        // request produced.
        typeCode(otp, accountField(server, "demo@ixvelio.test", "resetCode"));
        Intent toReset = waitForStart(otp);
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        assertEquals("demo@ixvelio.test", toReset.getStringExtra("email"));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        ((EditText) reset.findViewById(R.id.edt_new_password)).setText("newpass99");
        ((EditText) reset.findViewById(R.id.edt_confirm_password)).setText("newpass99");
        reset.findViewById(R.id.tv_save).performClick();
        Intent toLogin = waitForStart(reset);
        assertEquals(MainLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertEquals("Password have reset successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrUnknownAddressSendsNoCode() throws Exception {
        final ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Submitting with the address field untouched should produce the prompt snackbar and
        // nothing else.
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "Please enter registered email address or phone number".equals(snackbar(activity)));

        ((EditText) activity.findViewById(R.id.edt_email)).setText("nobody@ixvelio.test");
        activity.findViewById(R.id.tv_submit).performClick();
        // The unknown-address request goes to the server, so the test waits for the progress
        // dialog to close before reading the snackbar. assertNull then confirms that no next
        // screen was started.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Warning: The E-Mail Address was not found in our records, please try again!", snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
