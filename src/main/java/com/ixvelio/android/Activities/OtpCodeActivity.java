/*
 * Collects a four-digit one-time code for either registration or password reset, as set by the
 * "activity_type" intent extra, together with an "email" extra. The verify button checks each box,
 * joins the digits and posts the code and activity type through ApiRequestTask tagged
 * verifyRequestTag. The resend button posts the email tagged resendRequestTag. Replies come back
 * through the ApiCallback methods, which always hide the progress dialog first and then branch on
 * the tag. On a verified code, registration goes to the login screen and password reset goes to
 * ResetPasswordActivity with the email; both finish this screen. Text watchers move focus forward
 * from box to box as digits are typed.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelio.android.R;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.util.NetworkHelper;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.HashMap;

import org.json.JSONObject;

public class OtpCodeActivity extends BaseActivity implements ApiCallback {

    private ImageView arrowImage;
    private TextView otpTitleText;
    private TextView pleaseEnterText;
    private TextView pleaseEnterTwoText;
    private TextView enterCodeText;
    private TextView verifyButton;
    private TextView receiveOtpText;
    private TextView resendButton;
    private EditText codeDigitOne;
    private EditText codeDigitTwo;
    private EditText codeDigitThree;
    private EditText codeDigitFour;
    /**
     * Built in onCreate with this activity; the fourth-box watcher calls the static
     * NetworkHelper.isNetworkAvailable instead.
     */
    private NetworkHelper connectivityHelper;
    private Context context;
    /**
     * Sent as the second request parameter and compared in every callback to tell which request
     * replied; resendRequestTag plays the same role for resend.
     */
    private String verifyRequestTag = "otp_verify";
    private String resendRequestTag = "resend_otp";
    /**
     * These digit fields and enteredCode are overwritten by both the fourth-box watcher and the
     * verify click.
     */
    String firstDigit;
    String secondDigit;
    String thirdDigit;
    String fourthDigit;
    String enteredCode;
    String email;
    /**
     * The empty default is replaced in onCreate by the extra, which is null when the extra is
     * absent.
     */
    String activityType = "";

    /**
     * Same snackbar as on other screens but with inverted colours, white text on accent.
     */
    private void showSnackbar(String message){
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Status is compared ignoring case, so "SUCCESS" also counts; a body that is not JSON or has
     * no "status" falls into the catch and shows the failure message.
     */
    @Override
    public void onResult(String tag, String result) {

        hideProgressDialog();

        if(tag.equals(verifyRequestTag)){
            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("success")){
                    // A null activityType throws here; the catch then shows the verify-failed
                    // message instead of navigating.
                    if(activityType.equals("registration")){
                        Toast.makeText(getApplicationContext(), "User have successfully registered", Toast.LENGTH_LONG).show();
                        // user Registered
                        Intent homeIntent = new Intent(OtpCodeActivity.this,MainLoginActivity.class);
                        // Opens the login screen and finishes this one so Back does not return to
                        // code entry.
                        startActivity(homeIntent);
                        finish();
                    }
                    // A separate if rather than else-if; the two values are exclusive, so at most
                    // one branch runs, and any other value only hides the dialog.
                    if(activityType.equals("password_reset")){
                        Intent resetPasswordIntent = new Intent(OtpCodeActivity.this,ResetPasswordActivity.class);
                        // Passes along the email received from the starting screen.
                        resetPasswordIntent.putExtra("email",email);
                        startActivity(resetPasswordIntent);
                        finish();
                    }
                }else{
                    showSnackbar(getString(R.string.otp_verify_failed));
                }

            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(getString(R.string.otp_verify_failed));
            }

        }else if(tag.equals(resendRequestTag)){
            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("success")){
                    // Shows the server's own message; if "message" is missing, the exception path
                    // shows the generic resend failure.
                    showSnackbar(jsonObject.getString("message"));
                }else{
                    showSnackbar(getString(R.string.failed_resend_otp));
                }

            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(getString(R.string.failed_resend_otp));
            }
        }
    }

    /**
     * Parses the error body the same way as a resend reply; a body reporting success shows its
     * message, and anything else, including non-JSON, shows the generic text. It never navigates.
     */
    @Override
    public void onError(String tag, String result) {

        hideProgressDialog();

        if(tag.equals(verifyRequestTag)){
            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("success")){
                    showSnackbar(jsonObject.getString("message"));
                }else{
                    showSnackbar(getString(R.string.otp_verify_failed));
                }

            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(getString(R.string.otp_verify_failed));
            }

        }else if(tag.equals(resendRequestTag)){
            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("success")){
                    showSnackbar(jsonObject.getString("message"));
                }else{
                    showSnackbar(getString(R.string.failed_resend_otp));
                }

            } catch (Exception e) {
                e.printStackTrace();
                showSnackbar(getString(R.string.failed_resend_otp));
            }
        }
    }

    /**
     * The result body is not read; only the tag picks the message.
     */
    @Override
    public void onCancel(String tag, String result) {

        hideProgressDialog();

        if(tag.equals(verifyRequestTag)){
            showSnackbar(getString(R.string.otp_verify_failed));
        }else if(tag.equals(resendRequestTag)){
            showSnackbar(getString(R.string.failed_resend_otp));
        }
    }

    /**
     * No tag is passed, so one network message covers both requests.
     */
    @Override
    public void onTimeout() {

        hideProgressDialog();
        showSnackbar(getString(R.string.network_error));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_code);

        context = this;
        // getStringExtra returns null when the extra is missing; both values feed the requests and
        // the navigation below.
        activityType = getIntent().getStringExtra("activity_type");
        email = getIntent().getStringExtra("email");
        connectivityHelper = new NetworkHelper(OtpCodeActivity.this);


        arrowImage=(ImageView)findViewById(R.id.img_arrow);
        otpTitleText =(TextView) findViewById(R.id.tv_otp_code);
        pleaseEnterText=(TextView)findViewById(R.id.tv_please_enter);
        pleaseEnterTwoText=(TextView)findViewById(R.id.tv_please_enter_two);
        enterCodeText=(TextView)findViewById(R.id.tv_enter_code);
        verifyButton=(TextView)findViewById(R.id.tv_verify_code);
        receiveOtpText=(TextView)findViewById(R.id.tv_receive_otp);
        resendButton=(TextView)findViewById(R.id.tv_resend_code);
        codeDigitOne=(EditText) findViewById(R.id.edt_code_one);
        codeDigitTwo=(EditText) findViewById(R.id.edt_code_two);
        codeDigitThree=(EditText) findViewById(R.id.edt_code_three);
        codeDigitFour=(EditText) findViewById(R.id.edt_code_four);

        otpTitleText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        pleaseEnterText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        pleaseEnterTwoText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        enterCodeText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        verifyButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        receiveOtpText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        resendButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        codeDigitOne.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        codeDigitTwo.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        codeDigitThree.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        codeDigitFour.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));


        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OtpCodeActivity.this.finish();
            }
        });


        // Each watcher moves focus forward once its box is non-empty; clearing a box fires the
        // watcher too, but the length check keeps focus where it is, and focus never moves back.
        codeDigitOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int digitLength = codeDigitOne.getText().length();
                if(digitLength>=1)
                    codeDigitTwo.requestFocus();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        codeDigitTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int digitLength = codeDigitTwo.getText().length();
                if(digitLength>=1)
                    codeDigitThree.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        codeDigitThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int digitLength = codeDigitThree.getText().length();
                if(digitLength>=1)
                    codeDigitFour.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        codeDigitFour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                int digitLength = codeDigitFour.getText().length();
                // The else pairs with the inner network check, so the toast appears only when this
                // box has text and no network is found.
                if (digitLength >= 1)
                    if (NetworkHelper.isNetworkAvailable())

                        try {

                            // This only fills the digit fields and enteredCode; no request is sent
                            // here, and verifying still needs the button, which rebuilds the code
                            // itself.
                            firstDigit = codeDigitOne.getText().toString();
                            secondDigit = codeDigitTwo.getText().toString();
                            thirdDigit = codeDigitThree.getText().toString();
                            fourthDigit = codeDigitFour.getText().toString();

                            enteredCode = firstDigit + secondDigit + thirdDigit + fourthDigit;

                        } catch (Exception ex) {

                        } else {
                        Toast.makeText(OtpCodeActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The digits are trimmed here, unlike in the fourth-box watcher.
                firstDigit = codeDigitOne.getText().toString().trim();
                secondDigit = codeDigitTwo.getText().toString().trim();
                thirdDigit = codeDigitThree.getText().toString().trim();
                fourthDigit = codeDigitFour.getText().toString().trim();


                // The all-empty case is tested first so one general message replaces "first code";
                // otherwise the first empty box in order is reported, e.g. "1","","","" gives the
                // second-code message.
                if (codeDigitOne.getText().toString().trim().length() == 0 && codeDigitTwo.getText().toString().trim().length() == 0 && codeDigitThree.getText().toString().trim().length() == 0 && codeDigitFour.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter otp code");
                } else if (codeDigitOne.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter first code");

                } else if (codeDigitTwo.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter second code");

                } else if (codeDigitThree.getText().toString().trim().length() == 0) {

                    showSnackbar("Please enter third code");

                } else if (codeDigitFour.getText().toString().trim().length() == 0) {

                    showSnackbar(  "Please enter fourth code");

                }
                else {
                    // Each box's whole trimmed text is joined, e.g. "1","2","3","4" become "1234".
                    enteredCode = firstDigit+secondDigit+thirdDigit+fourthDigit;

                    // The dialog is shown before the request; every callback method hides it.
                    OtpCodeActivity.this.showProgressDialog("Please wait...");

                    HashMap<String,String> dataMap = new HashMap<>();

                    dataMap.put("code",enteredCode);
                    // A null activityType is put into the map as is.
                    dataMap.put("activity",activityType);
                    Log.d("mslog","activity: "+activityType);

                    // This activity is passed as the callback; the parameters are, in order, the
                    // URL, the tag the callbacks match on, and the HTTP method.
                    ApiRequestTask apiRequestTask=new ApiRequestTask(context, OtpCodeActivity.this,dataMap);
                    String url = "https://203.0.113.10/shop/index.php?route=restapi/account/account/codeVerification";
                    String[] requestParams = {url,verifyRequestTag,"POST"};
                    apiRequestTask.execute(requestParams);
                }

            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resend does no checks on the email, which is null when the starting screen did
                // not supply one.
                OtpCodeActivity.this.showProgressDialog("Please wait...");

                HashMap<String,String> dataMap = new HashMap<>();

                dataMap.put("email",email);

                ApiRequestTask apiRequestTask=new ApiRequestTask(context, OtpCodeActivity.this,dataMap);
                String url = "https://203.0.113.10/shop/index.php?route=restapi/account/account/resendcode";
                String[] requestParams = {url,resendRequestTag,"POST"};
                apiRequestTask.execute(requestParams);

            }
        });

    }
}
