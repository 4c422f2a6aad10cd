/*
 * Lets a user request a password reset by email. A submit tap checks that the trimmed input is not
 * empty, posts it to the shop API behind a progress dialog, and on a success status opens
 * OtpCodeActivity in password-reset mode with the same email. Results go to an anonymous
 * ApiCallback built in initCallback, which must exist before any tap sends a request; onCreate
 * builds it before attaching the listeners. Failures reported with a "fail" status appear in a
 * styled snackbar.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.MessageResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

public class ForgotPasswordActivity extends BaseActivity {
    private ImageView arrowImage;
    private LinearLayout arrowLayout;
    private TextView titleText;
    private TextView emailHintText;
    private TextView emailHintTextTwo;
    private TextView submitText;
    private EditText emailInput;
    private Context context;
    private ApiCallback callback;


    /**
     * Trimmed email captured at tap time; the success callback forwards this value, so an edit
     * made after the tap does not change what is passed on.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        context = this;

        // Bind UI views
        bindViews();

        initCallback();

        setClickListeners();
    }

    /**
     * Shows a long-duration snackbar on the content view, with an OK action that dismisses it; any
     * exception while building or styling it is logged and nothing is shown.
     */
    private void showSnackbar(String text) {

        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            snackbar.setAction("OK",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);

            snackbar.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private void bindViews() {
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        titleText = (TextView) findViewById(R.id.tv_forgot_password);
        emailHintText = (TextView) findViewById(R.id.tv_type_email);
        emailHintTextTwo = (TextView) findViewById(R.id.tv_type_email_two);
        submitText = (TextView) findViewById(R.id.tv_submit);
        emailInput = (EditText) findViewById(R.id.edt_email);

        arrowLayout = (LinearLayout) findViewById(R.id.linear_arrow);

        // Fonts are loaded through TypefaceCache by asset path; the title uses Open Sans and the
        // other texts use Roboto.
        titleText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        emailHintText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailHintTextTwo.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        submitText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }

    private void setClickListeners() {
        // The back listener sits on arrowLayout, not arrowImage, so a tap anywhere in that layout
        // closes the screen.
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgotPasswordActivity.this.finish();
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString().trim();
                // Whitespace-only input counts as empty: "   " trims to length 0 and shows the
                // snackbar instead of sending.
                if (emailInput.getText().toString().trim().length() != 0) {
                    if (emailInput.getText().toString().length() == 0) {
                        showSnackbar("Please enter registered email address or phone number");
                    } else {

                        showProgressDialog("Please wait...");
                        HashMap<String, String> params = new HashMap<>();
                        // The only parameter is "email"; the POST response goes to callback, not
                        // to this activity.
                        params.put("email", email);
                        ApiRequestTask task = new ApiRequestTask(context, callback, params);
                        task.execute(new String[]{"https://203.0.113.10/shop/index.php?route=restapi/account/forgotten", "", "POST"});
                    }
                } else {
                    showSnackbar("Please enter registered email address or phone number");
                }
            }
        });
    }

    private void initCallback() {
        callback = new ApiCallback() {
            @Override
            public void onResult(String tag, String response) {
                hideProgressDialog();
                // Only a "success" status moves on; any other status just closes the dialog with
                // no message.
                MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                if (messageResponse.getStatus().equals("success")) {
                    Intent intent = new Intent(ForgotPasswordActivity.this, OtpCodeActivity.class);
                    intent.putExtra("activity_type", "password_reset");
                    // OtpCodeActivity receives "activity_type" set to "password_reset" plus the
                    // email, and this screen stays on the back stack.
                    intent.putExtra("email", email);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String tag, String response) {
                hideProgressDialog();
                // The error body may not parse as a MessageResponse, so parsing is wrapped; a
                // status other than "fail", or a parse error, shows nothing beyond the logged
                // trace.
                try {
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse.getStatus().equals("fail")) {
                        showSnackbar(messageResponse.getMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCancel(String tag, String response) {
                // Cancel and timeout only close the dialog.
                hideProgressDialog();
            }

            @Override
            public void onTimeout() {
                hideProgressDialog();
            }
        };
    }
}
