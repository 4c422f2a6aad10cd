/*
 * Tests the code-entry screen, opened for a password reset of the demo account. Resend must get a
 * new code, and an incomplete or wrong code must show an error without moving on. typeCode and
 * accountField come from ForgotPasswordActivityTest. accountField reads the code the server
 * stored, so the test can build a code that is certainly wrong.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.ForgotPasswordActivityTest.accountField;
import static com.ixvelio.android.Activities.ForgotPasswordActivityTest.typeCode;
import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtpCodeActivityTest extends ShopTestSupport {

    private OtpCodeActivity open() {
        // These two extras select the reset flow and the account the code belongs to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpCodeActivity.class)
                .putExtra("activity_type", "password_reset").putExtra("email", "demo@ixvelio.test");
        return Robolectric.buildActivity(OtpCodeActivity.class, intent).setup().get();
    }

    @Test
    public void resendAsksForANewCode() throws Exception {
        final OtpCodeActivity activity = open();
        activity.findViewById(R.id.tv_resend_code).performClick();
        waitFor(() -> "A new code has been sent to your e-mail address".equals(snackbar(activity)));
    }

    @Test
    public void refusesMissingDigitsAndAWrongCode() throws Exception {
        final OtpCodeActivity activity = open();
        typeCode(activity, "");
        waitFor(() -> "Please enter otp code".equals(snackbar(activity)));
        // "12" fills only two digits, so the third is reported missing.
        typeCode(activity, "12");
        waitFor(() -> "Please enter third code".equals(snackbar(activity)));

        activity.findViewById(R.id.tv_resend_code).performClick();
        // Resend stores resetCode on the server, and the test waits until it appears there.
        waitFor(() -> accountField(server, "demo@ixvelio.test", "resetCode") != null);
        int code = Integer.parseInt(accountField(server, "demo@ixvelio.test", "resetCode"));
        // Adding 1 mod 10000 and padding to four digits always gives a different valid code, for
        // example 9999 becomes "0000" and 42 becomes "0043".
        String wrong = String.format("%04d", (code + 1) % 10000);
        typeCode(activity, wrong);
        final String failed = activity.getString(R.string.otp_verify_failed);
        waitFor(() -> failed.equals(snackbar(activity)));
        // A wrong code must leave the user on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
