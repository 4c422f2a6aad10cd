/*
 * Opens four information screens and checks that their text views hold text. For the privacy and
 * terms screens, only the opening words are compared, so the rest of those texts can change
 * without breaking the test.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ixvelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    private static String text(Activity activity, int id) {
        // If the id is missing from the layout, findViewById returns null and getText throws,
        // which fails the test.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theInformationPagesShowTheirTexts() {
        Activity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertFalse(text(about, R.id.tv_exp_about_app).isEmpty());
        Activity faq = Robolectric.setupActivity(FaqActivity.class);
        assertFalse(text(faq, R.id.tv_faq_one).isEmpty());
        assertFalse(text(faq, R.id.tv_faq_one_ans).isEmpty());
        Activity privacy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        assertTrue(text(privacy, R.id.tv_privacy_cont).startsWith("This privacy policy governs your use"));
        Activity terms = Robolectric.setupActivity(TermsAndConditionActivity.class);
        assertTrue(text(terms, R.id.tv_term_cont).startsWith("These terms and conditions apply"));
    }
}
