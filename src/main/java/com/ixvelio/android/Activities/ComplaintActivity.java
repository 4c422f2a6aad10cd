/*
 * Lets a user send a complaint from a form. onCreate binds the form views, builds the submit
 * callback and then wires the click listeners. When the user is logged in, the name, phone and
 * email fields are prefilled from AppPreferences. Tapping send validates the trimmed fields, shows
 * a progress indicator and posts the form, together with the stored customer id and token, to a
 * server endpoint through ApiRequestTask. The callback then hides the progress and either toasts
 * success and closes the screen, or toasts a failure.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.SimpleResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

public class ComplaintActivity extends BaseActivity {
    private TextView complaintLabel, nameLabel, nameDotLabel, emailDotLabel, mobileDotLabel, mobileLabel, emailLabel, commentsLabel, sendFeedbackLabel;
    private TextView needQueryLabel, contactLabel;
    private EditText commentsEditText, nameEditText, mobileEditText, emailEditText;
    /**
     * Built once in createSubmitCallback and handed to the request task on every send tap.
     */
    private ApiCallback submitCallback;
    /**
     * Trimmed copies of the inputs, refreshed on each send tap; the checks and the request read
     * the EditTexts again instead of these.
     */
    private String complaintText, nameText, mobileText, emailText;
    /**
     * Assigned in onCreate before bindViews, which reads AppPreferences through it.
     */
    private Context context;

    /**
     * Shows msg in a long snackbar on the root content view, with an accent background and bold
     * white text; its OK action only dismisses it. Any exception while building or styling the
     * snackbar is printed, and the message is then not shown.
     */
    private void showSnackbar(String msg) {

        try {


            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    snackbar.dismiss();

                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // The message view is found by the design library's own id so its colour and weight
            // can be changed.
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);

            snackbar.show();

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Must run after setContentView, since every lookup here searches the inflated
     * activity_complaint layout.
     */
    private void bindViews() {
        complaintLabel = (TextView) this.findViewById(R.id.tv_complaint);
        nameLabel = (TextView) this.findViewById(R.id.tv_name);
        nameDotLabel = (TextView) this.findViewById(R.id.tv_name_dot);
        mobileLabel = (TextView) this.findViewById(R.id.tv_mobile);
        mobileDotLabel = (TextView) this.findViewById(R.id.tv_mobile_dot);
        emailLabel = (TextView) findViewById(R.id.tv_email_address);
        emailDotLabel = (TextView) findViewById(R.id.tv_email_address_dot);
        commentsLabel = (TextView) findViewById(R.id.tv_comments);
        sendFeedbackLabel = (TextView) findViewById(R.id.tv_send_feedback);
        needQueryLabel = (TextView) findViewById(R.id.tv_need_querey);
        contactLabel = (TextView) findViewById(R.id.tv_contact);
        commentsEditText = (EditText) findViewById(R.id.edt_comments);
        nameEditText = (EditText) findViewById(R.id.edt_name_value);
        mobileEditText = (EditText) findViewById(R.id.edt_mobile);
        emailEditText = (EditText) findViewById(R.id.edt_email_address);

        // Each call asks TypefaceCache for an asset font. The title uses OpenSans, the comments
        // field uses Roboto-Medium, and every other view here uses Roboto-Regular.
        complaintLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        nameLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        nameDotLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        mobileLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        mobileDotLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailDotLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailEditText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        mobileEditText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        nameEditText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        commentsLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        commentsEditText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        sendFeedbackLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        needQueryLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        contactLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

        // for load data in field name,mobile and email
        if (AppPreferences.getInstance(context).isLoggedIn()) {
            // First and last name are joined by one space, e.g. "Ana" and "Lee" give "Ana Lee".
            nameEditText.setText(AppPreferences.getInstance(context).getFirstName() + " " + AppPreferences.getInstance(context).getLastName());
            mobileEditText.setText(AppPreferences.getInstance(context).getTelephone());
            emailEditText.setText(AppPreferences.getInstance(context).getEmail());
        }
    }

    /**
     * Wires three taps: the contact link opens ContactUsActivity, the back arrow closes this
     * screen, and send validates and submits.
     */
    private void setClickListeners() {
        contactLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent in = new Intent(ComplaintActivity.this, ContactUsActivity.class);
                startActivity(in);


            }
        });

        findViewById(R.id.img_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sendFeedbackLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                complaintText = commentsEditText.getText().toString().trim();
                nameText = nameEditText.getText().toString().trim();
                mobileText = mobileEditText.getText().toString().trim();
                emailText = emailEditText.getText().toString().trim();

                // The checks run in order and only the first failing one is shown. The all-blank
                // message needs comments, name and mobile all empty. Length counts characters
                // after trimming: a 5-character mobile such as "12345" gets the 7-digit message,
                // and a 14-character one gets the 13-digit message. Spaces or a plus sign inside
                // the number count too.
                if (commentsEditText.getText().toString().trim().length() == 0 && nameEditText.getText().toString().trim().length() == 0 && mobileEditText.getText().toString().trim().length() == 0) {


                    showSnackbar("Please fill all field");
                } else if (nameEditText.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter your name");


                } else if (mobileEditText.getText().toString().trim().length() < 7) {
                    showSnackbar("Please enter phone number atleast 7 digits");


                } else if (mobileEditText.getText().toString().trim().length() > 13) {
                    showSnackbar("Please enter phone number less than or equals 13 digits");

                } else if (commentsEditText.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter your complaints");

                } else {

                    // Every callback path hides this progress again, including a non-success
                    // status, which goes through onError.
                    showProgress("Please wait...");
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("customer_id", AppPreferences.getInstance(context).getUserId());
                    hashMap.put("token", AppPreferences.getInstance(context).getToken());
                    // The request sends the untrimmed field text, not the trimmed copies used for
                    // the checks.
                    hashMap.put("complaint", commentsEditText.getText().toString());
                    hashMap.put("author", nameEditText.getText().toString());
                    hashMap.put("email", emailEditText.getText().toString());
                    hashMap.put("phone", mobileEditText.getText().toString());
                    // The array carries the URL, an empty second argument and the HTTP method; the
                    // task reports back through submitCallback.
                    new ApiRequestTask(context, submitCallback, hashMap).execute(new String[]{"https://203.0.113.10/store/index.php?route=restapi/information/complaints/submit", "", "POST"});
                }
            }

        });
    }

    /**
     * onResult parses the response with Gson as SimpleResponse. A status other than "success" is
     * passed to onError, so the failure toast and the progress hide are handled in one place. Only
     * a "success" status closes the screen.
     */
    private void createSubmitCallback() {
        submitCallback = new ApiCallback() {
            @Override
            public void onResult(String tag, String response) {
                if (!new Gson().fromJson(response, SimpleResponse.class).getStatus().equals("success")) {
                    onError(tag, response);
                    return;
                }
                hideProgress();
                Toast.makeText(getApplicationContext(), "Complaint added successfully", Toast.LENGTH_SHORT).show();

                finish();

            }

            @Override
            public void onError(String tag, String msg) {
                hideProgress();
                Toast.makeText(getApplicationContext(), "Complaint could not be sent", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(String tag, String msg) {
                hideProgress();

                Toast.makeText(getApplicationContext(), "Complaint could not be sent", Toast.LENGTH_SHORT).show();

            }

            // A timeout only hides the progress, without a toast, and the screen stays open with
            // the form still filled in for another try.
            @Override
            public void onTimeout() {
                hideProgress();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before bindViews so the prefill can read AppPreferences.
        context = this;

        setContentView(R.layout.activity_complaint);

        // Binding must come first, because setClickListeners attaches listeners to the views it
        // finds.
        bindViews();
        createSubmitCallback();
        setClickListeners();
    }
}
