/*
 * Tests the new-password screen for the demo account. Empty or mismatched passwords must be
 * refused with snackbars. Matching passwords must also be refused when no code was verified for
 * that email, and the screen must not start another activity.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest extends ShopTestSupport {

    private static void save(ResetPasswordActivity activity, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.edt_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edt_confirm_password)).setText(confirm);
        activity.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void refusesEmptyOrDifferentPasswordsAndAnUnverifiedReset() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("email", "demo@ixvelio.test");
        final ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent)
                .setup().get();

        // Order of checks: both empty gives "fill all fields", an empty new password alone gives
        // "enter new password", and different values give the mismatch message.
        save(activity, "", "");
        waitFor(() -> "Please fill all fields".equals(snackbar(activity)));
        save(activity, "", "newpass99");
        waitFor(() -> "Please enter new password".equals(snackbar(activity)));
        save(activity, "newpass99", "newpass98");
        waitFor(() -> "Please enter confirm password same as new password".equals(snackbar(activity)));

        // These pass every local check, but no code was verified in this test, so the server
        // refuses the reset.
        save(activity, "newpass99", "newpass99");
        waitFor(() -> "Please verify the code sent to your e-mail first".equals(snackbar(activity)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
