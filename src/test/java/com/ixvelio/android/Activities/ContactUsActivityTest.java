/*
 * Checks ContactUsActivity's two actions without a server. The call row opens the dialer with the
 * number shown on screen. The email row opens a chooser around a send intent addressed to the
 * support mailbox.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixvelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Test
    public void dialsTheShownNumberAndWritesAnEmail() {
        ContactUsActivity activity = Robolectric.setupActivity(ContactUsActivity.class);
        activity.findViewById(R.id.ll_call_us).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        String number = ((TextView) activity.findViewById(R.id.tv_call_number)).getText().toString();
        // The expected URI is built from the displayed text, so the dialed number must match what
        // the screen shows.
        assertEquals("tel:" + number, dial.getData().toString());

        activity.findViewById(R.id.ll_emai).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
