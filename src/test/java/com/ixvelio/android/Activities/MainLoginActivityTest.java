/*
 * Tests the first login screen. This covers its slide pager, filled from banner URLs saved under
 * "key", login through to MenuItemsActivity, the registration and forgotten-password links, the
 * slide timer thread ending on destroy, and the refusal messages. The snackbar helper is static
 * and package-visible, and ForgotPasswordActivityTest and LoginActivityTest import it.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainLoginActivityTest extends ShopTestSupport {

    /** Text of the latest snackbar the screen shows. */
    static String snackbar(Activity activity) {
        // Each snackbar is added as a child of the content view, so scanning from the last child
        // backward finds the newest one. Null means none is shown.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            // findViewById on a child searches only that child's subtree.
            TextView text = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    private static void logIn(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.edt_userName)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        activity.findViewById(R.id.img_login).performClick();
    }

    @Test
    public void showsTheSavedSlidesAndLogsInToTheMenu() throws Exception {
        String image = server.getBaseUrl() + "/image/slide-";
        // commit writes synchronously, so the two URLs are saved before the activity is built. The
        // pager should then have two pages.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key", "[\"" + image + "1.png\",\"" + image + "2.png\"]").commit();
        final MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        logIn(activity, "demo@ixvelio.test", "secret123");
        waitFor(() -> activity.isFinishing());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuItemsActivity.class.getName(), next.getComponent().getClassName());
        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertTrue(preferences.isLoggedIn());
        assertEquals("Demo", preferences.getFirstName());
        // The telephone comes from the server's account data, even though the login used the
        // e-mail address.
        assertEquals("55512345", preferences.getTelephone());
    }

    @Test
    public void linksOpenRegistrationAndForgottenPassword() {
        MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        activity.findViewById(R.id.img_creatAccount).performClick();
        assertEquals(CreateAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.tv_forgot).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stopsTheSlideTimerWhenClosed() throws Exception {
        // A snapshot of live threads is taken before setup, so only threads the screen starts are
        // counted. java.util.Timer names its thread "Timer-" followed by a number, which is how
        // the slide timer is recognised.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        ActivityController<MainLoginActivity> screen = Robolectric.buildActivity(MainLoginActivity.class).setup();
        final List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        // After the full shutdown, the test expects that same timer thread to end.
        screen.pause().stop().destroy();
        waitFor(() -> !timers.get(0).isAlive());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPasswordWithoutSavedSlides() throws Exception {
        final MainLoginActivity activity = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        // With nothing saved under "key", the pager has zero pages.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());

        logIn(activity, "", "");
        waitFor(() -> "Please fill all fields".equals(snackbar(activity)));
        logIn(activity, "demo@ixvelio.test", "");
        // An address with an empty password gives its own message, compared exactly, including the
        // trailing space.
        waitFor(() -> "Please enter valid password ".equals(snackbar(activity)));

        logIn(activity, "demo@ixvelio.test", "wrong");
        waitFor(() -> "Warning: No match for E-Mail Address and/or Password.".equals(snackbar(activity)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance(activity).isLoggedIn());
    }
}
