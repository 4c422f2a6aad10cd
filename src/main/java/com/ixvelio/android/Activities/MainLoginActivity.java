/*
 * Runs a login screen that also shows an auto-advancing image slider built from a JSON list of
 * strings in the default shared preferences. onCreate stores the context, binds views and fonts,
 * attaches listeners and starts the slider timer. A login tap checks the fields, shows a progress
 * dialog and posts the credentials through ApiRequestTask, which answers through the ApiCallback
 * methods, tagged with an action name. A successful login saves the token and user id, then
 * requests the customer details with that token. A successful details reply saves the profile,
 * opens the menu screen and closes this one.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.UrlPagerAdapter;
import com.ixvelio.android.api.LoginSliderResponse;
import com.ixvelio.android.api.SlideImage;
import com.ixvelio.android.api.UserProfileResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ApiRequestTask reports back through onResult, onError, onCancel or onTimeout, passing the action
 * string that was given to execute, so one activity can handle several chained requests.
 */
public class MainLoginActivity extends BaseActivity implements ApiCallback {


    private TextView loginButton,createAccountButton;
    private EditText userNameEdit,passwordEdit;
    private TextView accountText,forgotText,orText,withoutAccountText;
    private ImageView arrowImage;

    /**
     * These hold the trimmed text taken on each login tap, and they are the values sent to the
     * server.
     */
    private String userName,password;
    /**
     * Set to this activity in onCreate before any setup; getStoredList and every AppPreferences
     * call read it, so using them earlier would pass null.
     */
    private Context context;

    /**
     * Action tags are passed to execute and echoed back to the callbacks; onResult compares them
     * with equals to choose a branch.
     */
    private final String customerDetailsAction="get_customer_details";
    private final String loginAction="login";
    private final String sliderListAction="slder_list";
    private ArrayList<SlideImage> sliderItems;
    private ViewPager pager;
    private Timer swipeTimer;
    private UrlPagerAdapter adapter;
    /**
     * Static, so the slider position is shared by every instance of this activity in the process;
     * the timer runnable and the page listener both write it.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    private int[] sliderImages={R.drawable.banner1,R.drawable.banner2,R.drawable.banner3};

    /**
     * Wraps each drawable id from sliderImages in a SlideImage, in array order, giving three items
     * for the three banners.
     */
    private ArrayList<SlideImage> createSliderItems() {
        ArrayList<SlideImage> items = new ArrayList<SlideImage>();

        for (int i = 0; i < sliderImages.length; i++) {
            SlideImage item = new SlideImage();
            item.setImageId(sliderImages[i]);
            items.add(item);
        }

        return items;
    }


    /**
     * The adapter gets the string list stored under "key", or an empty list when nothing is
     * stored.
     */
    private void setupSlider() {

        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new UrlPagerAdapter(MainLoginActivity.this, getStoredList("key"));
        pager.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);
        // Reads the stored list again for the wrap point; with 3 stored entries, pages run 0, 1, 2
        // and then return to 0.
        pageCount=getStoredList("key").size();

        // Created on the main thread during onCreate, so runnables posted to it run on the UI
        // thread where the ViewPager may be changed.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // Post-increment shows the current page and then advances; with pageCount 3 the
                // ticks show 0, 1, 2, and then currentPage reads 3, which resets it to 0 before
                // showing page 0.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };

        // Advance the slider every 3 seconds, starting after 2 seconds
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so it only posts the page
                // change to the UI handler.
                handler.post(runnable);
            }
        }, 2000, 3000);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the timer in step with manual swipes: after a swipe to page 2 the next
                // tick selects 2 again and the tick after moves to 3.
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    /**
     * Must run after setContentView, because every lookup reads the activity_main_login layout;
     * fonts come from asset paths through TypefaceCache.
     */
    private void initViews() {
        accountText=(TextView)findViewById(R.id.tv_account);
        forgotText=(TextView)findViewById(R.id.tv_forgot);
        orText=(TextView)findViewById(R.id.tv_or);
        withoutAccountText=(TextView)findViewById(R.id.tv_withoutAccount);
        userNameEdit=(EditText)findViewById(R.id.edt_userName);
        passwordEdit=(EditText)findViewById(R.id.edt_password);
        loginButton=(TextView)findViewById(R.id.img_login);
        createAccountButton=(TextView) findViewById(R.id.img_creatAccount);
        arrowImage=(ImageView)findViewById(R.id.img_arrow);

        accountText.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Light.ttf"));
        userNameEdit.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Light.ttf"));
        passwordEdit.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Light.ttf"));
        forgotText.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Regular.ttf"));
        orText.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Light.ttf"));
        withoutAccountText.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Bold.ttf"));
        loginButton.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Regular.ttf"));
        createAccountButton.setTypeface(TypefaceCache.loadTypeface(MainLoginActivity.this, "fonts/Roboto-Regular.ttf"));


    }

    private void setupClickListeners() {
        // The arrow only closes this screen and returns to whatever screen is below it.
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent createAccountIntent=new Intent(getApplicationContext(),CreateAccountActivity.class);
                startActivity(createAccountIntent);
            }
        });
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgotPasswordIntent=new Intent(getApplicationContext(),ForgotPasswordActivity.class);
                startActivity(forgotPasswordIntent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                password=passwordEdit.getText().toString().trim();
                userName=userNameEdit.getText().toString().trim();
                // Only the first failing check shows a snackbar, and the request is sent only when
                // none of the three checks fires.
                if(userNameEdit.getText().toString().trim().length()==0&&passwordEdit.getText().toString().trim().length()==0)
                {
                    showSnackbar("Please fill all fields");
                }
                else if(userNameEdit.getText().toString().length()==0)
                {
                    showSnackbar("Please enter email address or phone number as user name ");
                }
                else if(passwordEdit.getText().toString().length()==0)
                {
                    showSnackbar("Please enter valid password ");
                }
                else
                {
                    // The dialog stays up until a callback hides it: a failed login status, any
                    // customer-details reply, an error, a cancel or a timeout.
                    showProgressDialog("Please wait...");
                    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("email", userName);
                    map.put("password", password);
                    // The device_id field carries the Firebase instance token; the user name goes
                    // out under the key "email", whether it is an email or a phone number.
                    map.put("device_id", FirebaseInstanceId.getInstance().getToken());

                    ApiRequestTask loginAsyncTask = new ApiRequestTask(MainLoginActivity.this, map);
                    // The loginAction tag makes onResult parse the reply as a login response.
                    loginAsyncTask.execute("https://203.0.113.10/store/index.php?route=restapi/account/login", loginAction, "POST");

                }

            }
        });
    }

    /**
     * Styles the snackbar in white on the accent color with bold text. Any exception while
     * building it is printed and swallowed, so a styling failure cannot crash the screen.
     */
    public void showSnackbar (String message){
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // The support library's snackbar_text id gives the message view, so its color and
            // typeface can be changed.
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResult(String actionMethod, String response) {

        // Routes on the tag from execute, so the login reply and the details reply each take their
        // own branch.
        if (actionMethod.equals(loginAction)) {
            Gson gson = new Gson();
            LoginSliderResponse loginResponse = gson.fromJson(response, LoginSliderResponse.class);
            // Any status other than "success" ends the flow here, and the server's message is
            // shown.
            if (loginResponse.getStatus().equals("success")) {
                AppPreferences.getInstance(context).setToken(loginResponse.getToken());
                AppPreferences.getInstance(context).setUserId(loginResponse.getUserId());
                // The new token goes in the query string of a GET, so the parameter map is left
                // empty.
                String url = "https://203.0.113.10/store/index.php?route=restapi/account/account/getuser&token=" + loginResponse.getToken();
                HashMap<String, String> map = new HashMap<>();
                ApiRequestTask loginAsyncTask = new ApiRequestTask(MainLoginActivity.this, map);
                loginAsyncTask.execute(url, customerDetailsAction, "GET");
            } else {
                hideProgressDialog();
                showSnackbar(loginResponse.getMessage());
            }

        } else if (actionMethod.equals(customerDetailsAction)) {
            // The dialog is hidden before parsing, so it closes whatever status the details reply
            // carries.
            hideProgressDialog();
            Gson gson = new Gson();
            UserProfileResponse profileResponse = gson.fromJson(response, UserProfileResponse.class);
            // Profile data is saved and the screen changes only on "success"; for any other status
            // the login screen stays open without a message.
            if (profileResponse.getStatus().equals("success")) {
                AppPreferences.getInstance(context).setLoggedIn(true);
                AppPreferences.getInstance(context).setFirstName(profileResponse.getUserDetails().getFirstname());
                AppPreferences.getInstance(context).setLastName(profileResponse.getUserDetails().getLastname());
                AppPreferences.getInstance(context).setEmail(profileResponse.getUserDetails().getEmail());
                AppPreferences.getInstance(context).setTelephone(profileResponse.getUserDetails().getTelephone());
                AppPreferences.getInstance(context).setQatarId(profileResponse.getUserDetails().getQatarId());
                AppPreferences.getInstance(context).setAddress1(profileResponse.getUserDetails().getAddress1());
                AppPreferences.getInstance(context).setAddress2(profileResponse.getUserDetails().getAddress2());
                AppPreferences.getInstance(context).setCity(profileResponse.getUserDetails().getCity());
                AppPreferences.getInstance(context).setPostcode(profileResponse.getUserDetails().getPostcode());
                AppPreferences.getInstance(context).setCountryId(profileResponse.getUserDetails().getCountryId());
                AppPreferences.getInstance(context).setZoneId(profileResponse.getUserDetails().getZoneId());
                AppPreferences.getInstance(context).setProfileImage(profileResponse.getUserDetails().getProfileImage());
                // finish runs after starting the menu screen, so pressing back from the menu does
                // not return to login.
                startActivity(new Intent(MainLoginActivity.this,MenuItemsActivity.class));
                finish();


            }
        }

    }

    /**
     * Parses the JSON array stored under the key, for example ["a","b"] into a two-item list. A
     * missing key passes null to Gson, which returns null, so an empty list is returned instead.
     */
    public ArrayList<String> getStoredList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        ArrayList<String> storedList;
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // Because generics are erased at runtime, the TypeToken subclass is needed to tell Gson to
        // build an ArrayList of String.
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        storedList = gson.fromJson(json, type);
        return storedList != null ? storedList : new ArrayList<String>();
    }


    @Override
    public void onError(String actionMethod, String response) {
        // Parses the error body as a login response and shows its message only when the status is
        // "error"; unparseable or empty bodies end in the catch, so only the dialog is closed.
        hideProgressDialog();
        try{
                Gson gson = new Gson();
                LoginSliderResponse loginResponse = gson.fromJson(response, LoginSliderResponse.class);
                if (loginResponse.getStatus().equals("error")) {
                    showSnackbar(loginResponse.getMessage());
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

    }

    @Override
    public void onCancel(String actionMethod, String response) {
        // Cancel and timeout both show the same generic message, because neither one carries a
        // usable server reply.
        hideProgressDialog();
        showSnackbar("Login Failed");

    }

    @Override
    public void onTimeout() {
        hideProgressDialog();
        showSnackbar("Login Failed");

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout before initViews, the context before setupSlider reads
        // preferences, and the views before setupClickListeners attaches to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        context=this;
        sliderItems = createSliderItems();
        initViews();
        setupClickListeners();
        setupSlider();
    }

    @Override
    protected void onDestroy() {
        // Cancels the Timer so that no more ticks post page changes to this destroyed activity's
        // pager.
        swipeTimer.cancel();
        super.onDestroy();
    }
}
