/*
 * Collects a free-text feedback comment and posts it to a REST endpoint. onCreate binds and styles
 * the views, builds the ApiCallback, then wires the click handlers. The send handler reads the
 * comment, shows a progress dialog and hands a POST to ApiRequestTask, which reports its outcome
 * through the shared responseCallback field. Every callback path hides the progress dialog.
 * Success also shows a toast and closes the screen, while errors and cancellation show a failure
 * toast and leave the typed comment in place.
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
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

    private TextView feedbackTitle;
    private TextView shareIdeaText;
    private TextView commentsText;
    private EditText commentsInput;
    private TextView sendFeedbackButton;
    private TextView needQueryText;
    private TextView contactText;
    /**
     * Set to this activity in onCreate and used for AppPreferences lookups and for constructing
     * ApiRequestTask.
     */
    private Context context;
    private ApiCallback responseCallback;
    /**
     * Holds the trimmed comment from the last send tap. The request itself reads commentsInput
     * again and sends that text untrimmed as description.
     */
    private String feedbackText;

    /**
     * Shows a long Snackbar on the root content view, with bold white text on the accent colour
     * and an OK action that dismisses it. Any exception while building or styling it is caught and
     * printed, so the message is then simply not shown.
     */
    private void showSnackbar(String message) {
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindViews() {
        feedbackTitle = (TextView) findViewById(R.id.tv_feedback);
        shareIdeaText = (TextView) findViewById(R.id.tv_share_idea);
        commentsText = (TextView) findViewById(R.id.tv_comments);
        sendFeedbackButton = (TextView) findViewById(R.id.tv_send_feedback);
        needQueryText = (TextView) findViewById(R.id.tv_need_querey);
        contactText = (TextView) findViewById(R.id.tv_contact);
        commentsInput = (EditText) findViewById(R.id.edt_comments);

        /*****************************Set font style*******************/
        feedbackTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        shareIdeaText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        commentsText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        commentsInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        needQueryText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        contactText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
    }


    private void setListeners() {
        contactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, ComplaintActivity.class);
                startActivity(intent);
            }
        });
        // The back arrow closes the screen without sending, whereas contactText opens
        // ComplaintActivity on top and keeps this screen on the stack.
        findViewById(R.id.ll_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        sendFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackText = commentsInput.getText().toString().trim();

                // An empty or whitespace-only comment stops here with a prompt. For example, "   "
                // trims to length 0, so no dialog is shown and no request is made.
                if (commentsInput.getText().toString().trim().length() == 0) {
                    showSnackbar("Please fill feedback fields");
                } else {
                    if (commentsInput.getText().toString().trim().length() == 0) {
                        showSnackbar("Please enter feedback");
                    } else {
                        showProgressDialog("Please wait...");
                        // The session token from AppPreferences is sent twice: in the query string
                        // and again in the POST params.
                        String url = "https://203.0.113.10/app/index.php?route=restapi/information/feedback/submit&token=" + AppPreferences.getInstance(context).getToken();

                        HashMap<String, String> params = new HashMap<>();
                        // The rating is always sent as the fixed value "5", whatever the user
                        // typed.
                        params.put("rating", "5");
                        params.put("token", AppPreferences.getInstance(context).getToken());
                        params.put("description", commentsInput.getText().toString());
                        ApiRequestTask task = new ApiRequestTask(context, responseCallback, params);
                        // Besides the URL, execute gets an empty second argument and "POST" as the
                        // method. The outcome arrives through responseCallback, not as a return
                        // value.
                        task.execute(url, "", "POST");
                    }
                }

            }
        });
    }

    private void initCallback() {
        responseCallback = new ApiCallback() {
            @Override
            public void onResult(String tag, String response) {
                // A response counts as success only when its JSON parses into SimpleResponse with
                // status exactly "success". Any other status goes to onError, so the user sees the
                // same failure toast. The dialog is hidden only after this check, on either path.
                if (!new Gson().fromJson(response, SimpleResponse.class).getStatus().equals("success")) {
                    onError(tag, response);
                    return;
                }
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Feedback sent successfully", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String tag, String response) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Feedback could not be sent", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(String tag, String response) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "Feedback could not be sent", Toast.LENGTH_SHORT).show();

            }

            // A timeout only dismisses the dialog. Unlike onError and onCancel, it shows no toast,
            // and the screen stays open.
            @Override
            public void onTimeout() {
                hideProgressDialog();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_feedback);
        bindViews();
        // initCallback runs before setListeners, so responseCallback is already built by the time
        // the send button can be tapped.
        initCallback();
        setListeners();
    }
}
