/*
 * Checks the settings screen's links and language choice. Each of the four information rows must
 * start its own activity. The two social images must each open a view intent carrying its page
 * address. The language spinner must offer one entry per string in the language array.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;

import com.ixvelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void linksToTheInformationPagesAndSocialSites() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // links and pages are parallel arrays: a click on links[i] must start pages[i], so a new
        // row has to be added to both at the same index.
        int[] links = {R.id.tv_contact, R.id.tv_terms, R.id.tv_privacy, R.id.tv_faq};
        Class<?>[] pages = {ContactUsActivity.class, TermsAndConditionActivity.class, PrivacyPolicyActivity.class,
                FaqActivity.class};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each loop pass
            // sees only the start caused by its own click.
            assertEquals(pages[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.img_fb).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/examplecafe/", facebook.getDataString());
        activity.findViewById(R.id.img_insta).performClick();
        assertEquals("https://www.instagram.com/samplegrill/", shadowOf(activity).getNextStartedActivity().getDataString());

        Spinner languages = (Spinner) activity.findViewById(R.id.spinner);
        // The spinner's adapter count is compared with the resource array's length, so adding a
        // language to the array alone keeps this passing.
        assertEquals(activity.getResources().getStringArray(R.array.language).length, languages.getAdapter().getCount());
    }
}
