/*
 * Tests the feedback screen against the test server. A logged-in user can open the complaint
 * screen and send feedback, after which the screen closes with a success toast. When the token has
 * been logged out on the server, the send is refused; the screen stays open and the typed comment
 * is kept.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends ShopTestSupport {

    @Test
    public void sendsTheFeedbackAndLinksToComplaints() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.tv_contact).performClick();
        assertEquals(ComplaintActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Great app");
        activity.findViewById(R.id.tv_send_feedback).performClick();
        // Sending completes asynchronously, and the screen finishing is the sign that it
        // succeeded.
        waitFor(activity::isFinishing);
        assertEquals("Feedback sent successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepsTheFeedbackWhenTheServerRefusesIt() throws Exception {
        String token = logIn("demo@ixvelio.test", "secret123");
        // Logging out on the server invalidates the token still stored on the device, so the later
        // send is refused.
        post("account/logout", "token", token);
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Great app");
        activity.findViewById(R.id.tv_send_feedback).performClick();
        waitFor(() -> "Feedback could not be sent".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("Great app", ((EditText) activity.findViewById(R.id.edt_comments)).getText().toString());
    }
}
