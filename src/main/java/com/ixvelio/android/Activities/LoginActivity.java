/*
 * Login screen that posts the entered user name and password, loads the signed-in user's profile
 * into AppPreferences, and returns RESULT_OK to its caller. onCreate binds the views, applies a
 * shared font and wires the click handlers. The login button checks the fields and sends the
 * request tagged loginTag. A successful login stores the token and user id, then sends two profile
 * requests that reuse that token. onResult routes each reply by its tag, saves the returned fields
 * and finishes the activity. Errors, cancellation and timeouts hide the progress dialog and report
 * through showSnackbar.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixvelio.android.R;
import com.ixvelio.android.api.LoginSliderResponse;
import com.ixvelio.android.api.UserProfileResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements
        ApiCallback {

    //region declarations
    private TextView loginButton, createAccountButton, guestButton, checkoutText, accountText, forgotText, orText, withoutAccountText;
    private EditText userNameField, passwordField;
    private ImageView backArrow;
    private Context context;
    /**
     * Tags that route each ApiRequestTask response to its branch in onResult; every request sent
     * from this screen carries one of them.
     */
    private final String loginTag = "login";
    private final String customerDetailsTag = "get_customer_details";
    private final String userDetailsTag = "get_user_details";
    /**
     * Trimmed copies of the input, taken when login is pressed; they form the body of the login
     * request.
     */
    private String userName, password;
    //endregion

    //region override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        // Views must be bound before listeners are attached, because setClickListeners uses the
        // bound fields.
        bindViews();
        setClickListeners();

    }

    @Override
    public void onResult(String tag, String response) {
        // Login reply. On "success" the token and user id are saved first, because
        // fetchUserDetails reads the token back from AppPreferences. The progress dialog stays up
        // while the follow-up requests run.
        if(tag.equals(loginTag)){
            LoginSliderResponse loginResponse = new Gson()
                    .fromJson(response, LoginSliderResponse.class);
            if (loginResponse.getStatus().equals("success")) {

                AppPreferences.getInstance(context).setToken(loginResponse.getToken());
                AppPreferences.getInstance(context).setUserId(loginResponse.getUserId());

                // Both follow-up requests carry the new token in the query string; this one is
                // tagged customerDetailsTag and has an empty parameter map.
                String customerDetailsUrl = "https://203.0.113.10/shop/index.php?route=restapi/account/account/getuser&token="+loginResponse.getToken();
                HashMap<String, String> userMap = new HashMap<>();
                new ApiRequestTask(LoginActivity.this, userMap).execute(customerDetailsUrl, customerDetailsTag, "GET");

                // Sends the second profile request, tagged userDetailsTag. Each of the two
                // branches below saves what it receives and calls finish() on success.
                fetchUserDetails();



            } else {
                // A non-success status shows the server's message and leaves the form open for
                // another try.
                hideProgressDialog();
                showSnackbar( loginResponse.getMessage());
            }
        }else if(tag.equals(customerDetailsTag)){
            // On success this reply sets the logged-in flag and the basic profile and address
            // fields. Unlike the userDetailsTag branch, it stores no country name, loyalty points
            // or order history. A non-success status only hides the dialog.
            hideProgressDialog();
            UserProfileResponse userProfileResponse = new Gson()
                    .fromJson(response,
                            UserProfileResponse.class);
            if (userProfileResponse.getStatus().equals("success")) {
                AppPreferences.getInstance(context).setLoggedIn(true);
                AppPreferences.getInstance(context).setFirstName(userProfileResponse.getUserDetails().getFirstname());
                AppPreferences.getInstance(context).setLastName(userProfileResponse.getUserDetails().getLastname());
                AppPreferences.getInstance(context).setEmail(userProfileResponse.getUserDetails().getEmail());
                AppPreferences.getInstance(context).setTelephone(userProfileResponse.getUserDetails().getTelephone());
                AppPreferences.getInstance(context).setQatarId(userProfileResponse.getUserDetails().getQatarId());
                AppPreferences.getInstance(context).setAddress1(userProfileResponse.getUserDetails().getAddress1());
                AppPreferences.getInstance(context).setAddress2(userProfileResponse.getUserDetails().getAddress2());
                AppPreferences.getInstance(context).setCity(userProfileResponse.getUserDetails().getCity());
                AppPreferences.getInstance(context).setPostcode(userProfileResponse.getUserDetails().getPostcode());
                AppPreferences.getInstance(context).setCountryId(userProfileResponse.getUserDetails().getCountryId());
                AppPreferences.getInstance(context).setZoneId(userProfileResponse.getUserDetails().getZoneId());

                AppPreferences.getInstance(context).setProfileImage(userProfileResponse.getUserDetails().getProfileImage());

                // RESULT_OK with no Intent tells the caller that the login completed.
                setResult(RESULT_OK);
                finish();
            }
        }
        else if(tag.equals(userDetailsTag)){
            hideProgressDialog();
            UserProfileResponse userProfileResponse = new Gson()
                    .fromJson(response,
                            UserProfileResponse.class);
            // Fuller profile reply: besides the fields stored by the branch above, it also saves
            // the country name, loyalty points and order history.
            if (userProfileResponse.getStatus().equals("success")) {

                AppPreferences.getInstance(context).setLoggedIn(true);
                AppPreferences.getInstance(context).setFirstName(userProfileResponse.getUserDetails().getFirstname());
                AppPreferences.getInstance(context).setLastName(userProfileResponse.getUserDetails().getLastname());
                AppPreferences.getInstance(context).setEmail(userProfileResponse.getUserDetails().getEmail());
                AppPreferences.getInstance(context).setTelephone(userProfileResponse.getUserDetails().getTelephone());
                AppPreferences.getInstance(context).setQatarId(userProfileResponse.getUserDetails().getQatarId());
                AppPreferences.getInstance(context).setAddress1(userProfileResponse.getUserDetails().getAddress1());
                AppPreferences.getInstance(context).setAddress2(userProfileResponse.getUserDetails().getAddress2());
                AppPreferences.getInstance(context).setCity(userProfileResponse.getUserDetails().getCity());
                AppPreferences.getInstance(context).setPostcode(userProfileResponse.getUserDetails().getPostcode());
                AppPreferences.getInstance(context).setCountryId(userProfileResponse.getUserDetails().getCountryId());
                AppPreferences.getInstance( context ).setCountryName( userProfileResponse.getUserDetails().getCountryName() );
                AppPreferences.getInstance(context).setZoneId(userProfileResponse.getUserDetails().getZoneId());
                AppPreferences.getInstance(context).setProfileImage(userProfileResponse.getUserDetails().getProfileImage());
                AppPreferences.getInstance(context).setLoyaltyPoint( userProfileResponse.getUserDetails().getLoyalityPoints() );
                AppPreferences.getInstance(context).setOrderHistory( userProfileResponse.getUserDetails().getOrderHistory() );
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public void onError(String tag, String response) {
        // The error body is parsed as a login response, and a status of "error" shows its message.
        // A body that cannot be parsed is caught and logged, so only the dialog is hidden.
        hideProgressDialog();
        try{
            LoginSliderResponse loginResponse = new Gson()
                    .fromJson(response, LoginSliderResponse.class);
            if (loginResponse.getStatus().equals("error")) {
                showSnackbar(loginResponse.getMessage());
            }
        }catch (Exception ex){ex.printStackTrace();}


    }

    @Override
    public void onCancel(String tag, String response) {
        // Cancel and timeout bring no server message, so the fixed text "Login Failed" is shown
        // instead.
        hideProgressDialog();
        showSnackbar( "Login Failed" );
    }

    @Override
    public void onTimeout() {
        hideProgressDialog();
        showSnackbar( "Login Failed" );


    }
    //endregion

    //region private methods

    private void bindViews() {

        // bind the view
        checkoutText = (TextView) findViewById(R.id.tv_checkout);
        // Each lookup is cast to the widget type its field declares. If activity_login lacks one
        // of these ids, the typeface calls below throw a NullPointerException.
        accountText = (TextView) findViewById(R.id.tv_account);
        forgotText = (TextView) findViewById(R.id.tv_forgot);
        orText = (TextView) findViewById(R.id.tv_or);
        withoutAccountText = (TextView) findViewById(R.id.tv_withoutAccount);
        userNameField = (EditText) findViewById(R.id.edt_userName);
        passwordField = (EditText) findViewById(R.id.edt_password);
        backArrow = (ImageView) findViewById(R.id.img_arrow);
        loginButton = (TextView) findViewById(R.id.img_login);
        createAccountButton = (TextView) findViewById(R.id.img_creatAccount);
        guestButton = (TextView) findViewById(R.id.img_guestUser);

        // set the Type face for all the texts.
        checkoutText.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        // All ten text views get the same Roboto Regular face, loaded from the assets path through
        // TypefaceCache.
        accountText.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        forgotText.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        orText.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        withoutAccountText.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        userNameField.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        passwordField.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        loginButton.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        createAccountButton.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));
        guestButton.setTypeface(TypefaceCache.loadTypeface(LoginActivity.this, "fonts/Roboto-Regular.ttf"));

    }

    private void setClickListeners() {

        // The back arrow closes the screen without setting a result, so the caller receives
        // RESULT_CANCELED.
        backArrow.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        } );

        createAccountButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The create-account and forgot-password screens are started on top of this one,
                // and this activity stays in the stack beneath them.
                Intent createAccount = new Intent( getApplicationContext(), CreateAccountActivity.class );
                startActivity( createAccount );

            }
        } );

        forgotText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgotPassword = new Intent( getApplicationContext(), ForgotPasswordActivity.class );
                startActivity( forgotPassword );

            }
        } );

        guestButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest choice returns RESULT_OK with an empty "result" extra, unlike a completed
                // login, which sets RESULT_OK with no Intent.
                Intent intent = new Intent();
                intent.putExtra("result", "");
                setResult(RESULT_OK, intent);

                finish();
            }
        } );

        loginButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password = passwordField.getText().toString().trim();
                userName = userNameField.getText().toString().trim();

                // The checks run in order: both trimmed fields empty gives the combined message;
                // otherwise an empty user name, then an empty password, gets its own message. For
                // example, a filled user name with a blank password shows only the password
                // message.
                if (userNameField.getText().toString().trim().length() == 0  && passwordField.
                        getText().toString().trim().length()== 0)
                {
                    showSnackbar( "Please fill all fields" );
                }else if (userNameField.getText().toString().length() == 0){
                    showSnackbar( "Please enter email address or phone number as user name ");
                }else if (passwordField.getText().toString().length()==0){
                    showSnackbar( "Please enter valid Password ");
                }
                else
                {
                    // Only this branch shows the dialog, which is why every outcome handler calls
                    // hideProgressDialog.
                    showProgressDialog(getString(R.string.pls_wait));
                    String android_id = Settings.Secure.getString( LoginActivity.this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // define parameter string
                    HashMap<String, String> userMap = new HashMap<>();

                    userMap.put("email", userName);
                    userMap.put("password", password);
                    // The token from FirebaseInstanceId is sent as device_id; getToken() may
                    // return null before a token has been generated.
                    userMap.put("device_id", FirebaseInstanceId.getInstance().getToken());
                    // Posted with loginTag so that onResult routes the reply to the login branch.
                    new ApiRequestTask(LoginActivity.this, userMap).execute("https://203.0.113.10/shop/index.php?route=restapi/account/login", loginTag, "POST");
                }

            }
        } );

    }

    /**
     * Reads the token saved by the login branch and sends it both in the query string and as a
     * "token" parameter. This ApiRequestTask constructor takes the context as an extra first
     * argument.
     */
    private void fetchUserDetails(){
        String url = "https://203.0.113.10/shop/index.php?route=restapi/account/account/userdetails&token="+AppPreferences.getInstance(context).getToken();
        HashMap<String, String> userMap = new HashMap<>();
        userMap.put("token", AppPreferences.getInstance(context).getToken());
        new ApiRequestTask(context, LoginActivity.this, userMap).execute(url, userDetailsTag, "GET");


    }

    /**
     * Builds a long snackbar on the content root with an OK action that dismisses it, an accent
     * background and white bold text. Any exception, such as snackbar_text not being found, is
     * caught and logged, so the response handlers that call this are not interrupted.
     */
    public void showSnackbar(String snackbarText){
        try{
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), snackbarText, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();

            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    snackbar.dismiss();


                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            sbView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface( Typeface.DEFAULT_BOLD);
            snackbar.show();
        }catch (Exception e){e.printStackTrace();}
    }

    //endregion
}
