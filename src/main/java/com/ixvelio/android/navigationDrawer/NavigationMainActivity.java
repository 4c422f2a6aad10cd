/*
 * Hosts the app's main screen: a toolbar with a navigation drawer, a bottom bar of three tabs
 * (home, favourites, track order) that swap fragments into one container, and drawer labels for
 * cart, rewards, offers and account items. onCreate binds the views, wires the click listeners,
 * sets up the cart listener and the drawer, opens the tab named by the "target_fragment" intent
 * extra (home when absent), and starts an offer-list request with this activity as its
 * ApiCallback. Touch handling hides the soft keyboard when a tap lands outside the focused field.
 * Back press clears the stored store selection when the cart is empty, then opens the device home
 * screen and finishes this activity and the ones below it with the same affinity.
 */
package com.ixvelio.android.navigationDrawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.MenuItemsActivity;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ImageResponse;
import com.ixvelio.android.api.LoginSliderResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.fragments.FavouritesListFragment;
import com.ixvelio.android.fragments.HomeFragment;
import com.ixvelio.android.fragments.TrackOrderFragment;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.List;

public class NavigationMainActivity extends BaseActivity implements ApiCallback, FragmentDrawer.DrawerCallback {
    private static String TAG = NavigationMainActivity.class.getSimpleName();
    private ImageView menuIcon, favouritesIcon, homeIcon, trackNowIcon;

    private TextView nameText, cartValueText, cartText, rewardPointValueText, rewardPointText, offerValueText,
            offerText, accountText, orderText, reservationText, settingText, aboutUsText, signOutText, reviewText,
            feedbackText, ratingText, homeText, menuText, favouritesText, trackOrderText, titleText;

    private LinearLayout homeLayout, menuLayout, trackNowLayout, favouritesLayout;

    /**
     * Created in initCartListener and called directly from onResume, so initCartListener must run
     * in onCreate before the first resume or onResume would dereference null.
     */
    private CartListener cartUpdateListener;

    /**
     * Set to this in onCreate and used for toasts and for the CartDatabase and AppPreferences
     * lookups, so those calls depend on onCreate having run.
     */
    Context context;

    private Toolbar toolbar;
    private FragmentDrawer drawer;
    /**
     * Tab name read from the intent in onCreate, falling back to "home" when the extra is missing.
     */
    String targetFragment;
    /**
     * Filled only by onResult when a banner-list response reports status "success"; until then it
     * stays null.
     */
    List<ImageResponse> banners;
    /**
     * Both files are opened in bindViews; prefs3 is wiped in onBackPressed when the cart is empty.
     */
    private SharedPreferences prefs2, prefs3;


    /**
     * These keys are passed as task names to ApiRequestTask and compared in onResult to tell
     * responses apart.
     */
    private final String offerListKey = "offer_list";

    private final String userDetailsKey = "get_user_details";

    private final String bannerListKey = "banner_list";



    /**
     * Resets all three tabs to inactive, then highlights only the matching one and replaces the
     * container's content. A name matching no case leaves fragment null, so every tab stays grey
     * while the container and title keep their previous content; for example selectTab("menu")
     * dims all tabs but shows nothing new.
     */
    private void selectTab(String targetFragmentName) {
        resetTabIcons(targetFragmentName);
        Fragment fragment = null;
        // Default title, overwritten in each matching case and applied only when a fragment was
        // created.
        String title = getString(R.string.app_name);

        switch (targetFragmentName) {
            case "home":
                title = getString(R.string.hot_chicken);
                fragment = new HomeFragment();
                homeIcon.setImageResource(R.drawable.active_home_icon);
                homeText.setTextColor(getResources().getColor(R.color.color_white));
                break;
            case "favourite":
                title = getString(R.string.favourite);
                fragment = new FavouritesListFragment();
                favouritesIcon.setImageResource(R.drawable.active_favourite_icon);
                favouritesText.setTextColor(getResources().getColor(R.color.color_white));
                break;



            case "track_now":
                title = getString(R.string.track_now);
                trackNowIcon.setImageResource(R.drawable.active_location_icon);
                trackOrderText.setTextColor(getResources().getColor(R.color.color_white));

                fragment = new TrackOrderFragment();
                trackNowIcon.setImageResource(R.drawable.active_location_icon);
                trackOrderText.setTextColor(getResources().getColor(R.color.color_white));
                break;
        }

        // replace swaps out whatever fragment is in container_body, so each tab tap builds a new
        // fragment instance instead of reusing the earlier one.
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container_body, fragment);
            fragmentTransaction.commit();
            titleText.setText(title);
        }
    }

    /**
     * Puts every tab in its inactive state, grey icon and off-white label, so that after selectTab
     * at most one tab looks active.
     */
    private void resetTabIcons(String targetFragmentName) {
        homeIcon.setImageResource(R.drawable.inactive_home_icon);
        homeText.setTextColor(getResources().getColor(R.color.off_white));
        favouritesIcon.setImageResource(R.drawable.inactive_favourite_icon);
        favouritesText.setTextColor(getResources().getColor(R.color.off_white));

        trackNowIcon.setImageResource(R.drawable.inactive_location_icon);
        trackOrderText.setTextColor(getResources().getColor(R.color.off_white));
    }

    private void initCartListener() {
        cartUpdateListener = new CartListener() {
            @Override
            public void onAction(String action, int numberOfItems, Object obj) {
                // Only the "cartUpdate" action is handled; the label is recomputed from the cart
                // database rather than taken from numberOfItems.
                if (action.equals("cartUpdate")) {
                    List productDetailList = CartDatabase.getInstance(context).getCartItems();
                    // When the database count is positive the label shows the size of the cart
                    // item list, otherwise "0"; a cart holding three rows shows "3".
                    if (CartDatabase.getInstance(context).getItemCount() > 0)
                        cartValueText.setText("" + productDetailList.size());
                    else
                        cartValueText.setText("0");
                }
            }
        };
    }

    private void setupExtras() {
    }

    /**
     * Must run before setClickListeners, selectTab and the drawer setup, which all dereference
     * these fields. setSupportActionBar has to come before getSupportActionBar, which returns null
     * until a toolbar is set.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.title_header);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        menuIcon = (ImageView) findViewById(R.id.iv_menu);
        favouritesIcon = (ImageView) findViewById(R.id.img_favourites);
        homeIcon = (ImageView) findViewById(R.id.home);
        trackNowIcon = (ImageView) findViewById(R.id.track_now);


        homeText = (TextView) findViewById(R.id.tv_home);
        menuText = (TextView) findViewById(R.id.tv_menu);
        favouritesText = (TextView) findViewById(R.id.tv_favorites);
        trackOrderText = (TextView) findViewById(R.id.tv_track_order);

        nameText = (TextView) findViewById(R.id.tv_name);
        cartValueText = (TextView) findViewById(R.id.tv_cart_value);
        cartText = (TextView) findViewById(R.id.tv_cart);
        rewardPointValueText = (TextView) findViewById(R.id.tv_reward_point_value);
        rewardPointText = (TextView) findViewById(R.id.tv_reward_point);
        offerValueText = (TextView) findViewById(R.id.tv_offer_value);
        offerText = (TextView) findViewById(R.id.tv_offer);
        accountText = (TextView) findViewById(R.id.tv_account);
        orderText = (TextView) findViewById(R.id.tv_oder);
        reservationText = (TextView) findViewById(R.id.tv_reservation);
        settingText = (TextView) findViewById(R.id.tv_setting);
        aboutUsText = (TextView) findViewById(R.id.tv_aboutUs);
        signOutText = (TextView) findViewById(R.id.tv_signOut);
        reviewText = (TextView) findViewById(R.id.tv_review);
        feedbackText = (TextView) findViewById(R.id.tv_feedback);
        ratingText = (TextView) findViewById(R.id.tv_rating);

        homeLayout = (LinearLayout) findViewById(R.id.ll_home);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        favouritesLayout = (LinearLayout) findViewById(R.id.ll_favourites);
        trackNowLayout = (LinearLayout) findViewById(R.id.ll_track_now);

        // Private preference files named "MyPrefs2" and "MyPrefs3".
        prefs2 = this.getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);
        prefs3 = this.getSharedPreferences("MyPrefs3", Context.MODE_PRIVATE);


        // Tab labels and section captions use the medium weight, while value labels and drawer
        // entries use the regular weight.
        homeText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        menuText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        favouritesText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        trackOrderText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));

        nameText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        cartValueText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        cartText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        rewardPointValueText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        rewardPointText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        offerValueText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        offerText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        accountText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        orderText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        reservationText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        settingText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        aboutUsText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        signOutText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        reviewText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        feedbackText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        ratingText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

    }

    /**
     * The menu icon opens MenuItemsActivity as a separate screen; the other three handlers switch
     * tabs in place through selectTab.
     */
    private void setClickListeners() {

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavigationMainActivity.this, MenuItemsActivity.class);
                startActivity(intent);
            }
        });

        favouritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("favourite");
            }
        });

        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("home");
            }
        });

        trackNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("track_now");
            }
        });

    }

    /**
     * Builds the field's rectangle in screen coordinates from getLocationOnScreen plus its size; a
     * field at (40, 300) sized 200x60 gives left 40, top 300, right 240, bottom 360. Screen
     * coordinates match the raw touch coordinates used in dispatchTouchEvent.
     */
    protected Rect getViewBounds(EditText editText) {
        Rect r = new Rect();
        int[] location = new int[2];
        editText.getLocationOnScreen(location);
        r.left = location[0];
        r.top = location[1];
        r.right = location[0] + editText.getWidth();
        r.bottom = location[1] + editText.getHeight();
        return r;
    }



    /**
     * Only the banner-list task name is handled here; responses for any other task name pass
     * through with no effect.
     */
    @Override
    public void onResult(String taskName, String response) {

        if (taskName.equals(bannerListKey)) {
            Gson gson = new Gson();
            // Gson maps the JSON body into LoginSliderResponse, and banners are kept only when the
            // status string equals "success".
            LoginSliderResponse bannerResponse = gson.fromJson(response, LoginSliderResponse.class);
            if (bannerResponse.getStatus().equals("success")) {
                banners = bannerResponse.getData();
                Toast.makeText(context, banners.toString(), Toast.LENGTH_LONG);
            }
        }
    }


    /**
     * Shows the error text as a long toast; the task name does not change the message.
     */
    @Override
    public void onError(String taskName, String error) {

        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Same handling as onError: the error text is shown as a long toast.
     */
    @Override
    public void onCancel(String taskName, String error) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();

    }

    // Hides the soft keyboard when a touch ends outside the focused EditText.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first so the touched view can take focus before getCurrentFocus
        // is read; ret is returned unchanged, so hiding the keyboard never consumes the touch.
        boolean ret = super.dispatchTouchEvent(ev);
        View view = getCurrentFocus();

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        if (view instanceof EditText) {
            View w = getCurrentFocus();

            // The keyboard is hidden only on ACTION_UP outside the focused field's bounds; taps
            // inside the field and down or move events leave it open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && !getViewBounds((EditText) w).contains(x, y)) {

                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                localInputMethodManager.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
                        .getWindowToken(), 0);

            }
        }
        return ret;

    }

    /**
     * A timeout shows a fixed "server error" message regardless of which request timed out.
     */
    @Override
    public void onTimeout() {
        Toast.makeText(context, "server error", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressed() {

        // With an empty cart, the selected position, store id, name and rest flag are reset and
        // all of MyPrefs3 is cleared with a synchronous commit. A non-empty cart leaves these
        // values untouched.
        if (CartDatabase.getInstance(context).getItemCount() == 0) {
            AppPreferences.getInstance(context).setPositionSelected("");
            AppPreferences.getInstance(context).setStoreId("");
            AppPreferences.getInstance(context).setName("");
            AppPreferences.getInstance(context).setRestFlag("false");
            SharedPreferences.Editor editor3 = prefs3.edit();
            editor3.clear();
            editor3.commit();

        }
        // Opens the device home screen, then finishAffinity finishes this activity and those below
        // it in the task sharing its affinity, before the default back handling runs.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        ActivityCompat.finishAffinity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_activity_main);
        this.context = this;
        // Crashlytics is initialised through Fabric before the rest of the screen is set up.
        Fabric.with(this, new Crashlytics());
        String firebaseToken = FirebaseInstanceId.getInstance().getToken();
        // Only whether a Firebase token is present is logged, never the token itself.
        Log.d(TAG, "Refreshed token: " + (firebaseToken != null ? "received" : "none"));

        // The extra must be "home", "favourite" or "track_now" for a tab to open; any other value
        // leaves the container empty.
        targetFragment = getIntent().getStringExtra("target_fragment");
        if (targetFragment == null) {
            targetFragment = "home";
        }

        // Order matters: views are bound before listeners and drawer setup touch them, and the
        // cart listener exists before onResume calls it.
        bindViews();
        setClickListeners();

        initCartListener();
        setupExtras();
        // The drawer fragment comes from the layout; setupDrawer links it to drawer_layout and the
        // toolbar, and setListener registers this activity as its DrawerCallback.
        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setupDrawer(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawer.setListener(this);
        // The toolbar's navigation icon is set after setupDrawer has run, and invalidate asks for
        // a redraw.
        toolbar.setNavigationIcon(R.drawable.menu_bar);
        toolbar.invalidate();


        selectTab(targetFragment);

        // Empty parameter map for a GET request tagged with offerListKey; this activity is passed
        // to the task as the callback.
        HashMap<String, String> params = new HashMap<String, String>();
        new ApiRequestTask(this, null, params).execute(
                "https://203.0.113.10/store-api/index.php?route=restapi/product/product/getofferlist",
                offerListKey, "GET");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart count label on every resume, not only the first.
        cartUpdateListener.onAction("cartUpdate", 0, null);
    }

    /**
     * Runs only for touches no view consumed; hides the keyboard for whatever view has focus and
     * returns true to mark the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        return true;
    }

}
