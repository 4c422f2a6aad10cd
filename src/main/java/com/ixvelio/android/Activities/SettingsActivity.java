/*
 * Settings screen that binds its labels, applies fonts, and wires the contact, terms, privacy and
 * FAQ labels to open their own screens. Some social icons open web pages through ACTION_VIEW
 * intents. A language spinner is filled from the language string array, with row 0 acting as a
 * gray, non-selectable hint, and the chosen entry is kept in selectedLanguage. All setup happens
 * in onCreate.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    private ImageView arrowImage;
    private ImageView facebookIcon;
    private ImageView twitterIcon;
    private ImageView instagramIcon;
    private TextView settingsTitle;
    private TextView pushNotificationLabel;
    private TextView shareLocationLabel;
    private TextView languageLabel;
    private TextView termsLabel;
    private TextView faqLabel;
    private TextView contactLabel;
    private TextView privacyLabel;
    private TextView versionLabel;
    private TextView versionNumLabel;
    private Spinner languageSpinner;
    /**
     * Text of the last language reported by the spinner; it is null until the first selection
     * event.
     */
    private String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        facebookIcon = (ImageView) findViewById(R.id.img_fb);
        twitterIcon = (ImageView) findViewById(R.id.img_tweet);
        instagramIcon = (ImageView) findViewById(R.id.img_insta);

        settingsTitle = (TextView) findViewById(R.id.tv_setting);
        pushNotificationLabel = (TextView) findViewById(R.id.tv_push_notification);
        shareLocationLabel = (TextView) findViewById(R.id.tv_share_location);
        languageLabel = (TextView) findViewById(R.id.tv_language);
        termsLabel = (TextView) findViewById(R.id.tv_terms);
        faqLabel = (TextView) findViewById(R.id.tv_faq);
        contactLabel = (TextView) findViewById(R.id.tv_contact);
        privacyLabel = (TextView) findViewById(R.id.tv_privacy);
        versionLabel = (TextView) findViewById(R.id.tv_version);
        versionNumLabel = (TextView) findViewById(R.id.tv_version_num);

        settingsTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        pushNotificationLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        shareLocationLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        languageLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termsLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        contactLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        privacyLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        versionLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        versionNumLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

        contactLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each info screen starts on top of this one without finishing it, so back returns
                // here.
                Intent intent = new Intent(getApplicationContext(), ContactUsActivity.class);
                startActivity(intent);

            }
        });
        termsLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TermsAndConditionActivity.class);
                startActivity(intent);
            }
        });
        privacyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                startActivity(intent);

            }
        });

        faqLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FaqActivity.class);
                startActivity(intent);
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the address to whichever installed app handles web links;
                // startActivity throws if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecafe/"));
                startActivity(intent);
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        instagramIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/samplegrill/"));
                startActivity(intent);
            }
        });


        languageSpinner = (Spinner) findViewById(R.id.spinner);

        // Only the back container finishes the screen; no other listener here ends the activity.
        findViewById(R.id.ll_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Row 0 of this array is treated as the hint by the adapter below.
        String[] languages = getResources().getStringArray(R.array.language);

        List<String> languageList = new ArrayList<>(Arrays.asList(languages));


        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.setting_spinner_item, languageList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Row 0 is drawn gray to mark it as the hint; every other row is drawn black.
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;

                textView.setTypeface(TypefaceCache.loadTypeface(SettingsActivity.this, "fonts/Roboto-Regular.ttf"));
                if (position == 0) {
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }


            @Override
            public boolean isEnabled(int position) {

                // Returning false for row 0 keeps the hint from being picked in the drop-down. The
                // spinner still shows row 0 at first and reports it on first layout, so
                // selectedLanguage can hold the hint text.
                if (position == 0) {
                    // Disable the hint for the spinner
                    return false;
                } else {
                    return true;
                }

            }
        };
        languageAdapter.setDropDownViewResource(R.layout.spinner_item_language);
        languageSpinner.setAdapter(languageAdapter);

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the text is kept; nothing here applies the language.
                selectedLanguage = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
