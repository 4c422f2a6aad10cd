/*
 * Shows restaurants near the stored latitude and longitude. It fetches the list from a web
 * endpoint and fills a spinner with their names. On each selection it writes the chosen name and
 * store id to AppPreferences, then shows that restaurant's name, address, phone, opening hours and
 * a map marker. The map arrives through onMapReady, while the list is requested at the end of
 * onCreate, so the two finish independently. The selected spinner index is saved under the
 * SelectedPosition key in the MyPrefs3 preferences when leaving by the menu or arrow button, and
 * the next selection event restores it and clears the key.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixvelio.android.R;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;
import com.ixvelio.android.util.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RestaurantActivity extends BaseActivity implements OnMapReadyCallback {
    private TextView timeLabel;
    private Context context;
    private ImageView arrowImage;
    private GoogleMap map;
    private TextView restaurantTitle;
    private TextView restaurantNameLabel;
    private ImageView logoImage;
    private TextView restNameLabel;
    private TextView addressLabel;
    private ImageView phoneIcon;
    private TextView phoneLabel;
    private ImageView addressIcon;
    private TextView phoneTwoLabel;
    private ImageView timeIcon;
    private TextView showMenuButton;
    private Spinner spinner;
    /**
     * Parsed server response. It is set in the request callback and read by populateSpinner and
     * the selection listener, so it stays null until the first result arrives.
     */
    RestaurantList response;
    private String selectedName;
    private String selectedId;
    private SharedPreferences prefs;
    /**
     * Tag sent with the request and handed back to each callback method, so the callback can tell
     * which request finished.
     */
    private final String listTag = "restaurant_list";
    /**
     * Index of the current spinner selection. The drop-down draws this row in gray, and the menu
     * and arrow buttons save it before leaving.
     */
    int selectedIndex = 0;
    int lastIndex = 0;
    private int spinnerState = 0;
    /**
     * Store ids kept in the same order as the spinner names, so a spinner position maps straight
     * to an id. populateSpinner appends to this list without clearing it.
     */
    List<String> restaurantIds = new ArrayList<>();

    /**
     * Copies one restaurant's fields into the labels, records its name in AppPreferences, and
     * centers the map on its geocode. The geocode is split on a comma as latitude then longitude:
     * "12.5,77.25" puts the marker and camera at latitude 12.5, longitude 77.25, zoom 14. Any
     * exception from splitting, parsing or the map calls is printed and swallowed, and the labels
     * keep the values already set.
     */
    private void showRestaurant(RestaurantList.Restaurant resto) {
        restNameLabel.setText(resto.getName());
        restaurantNameLabel.setText(resto.getName());
        addressLabel.setText(resto.getConfigAddress());
        phoneLabel.setText(resto.getConfigTelephone());
        timeLabel.setText(resto.getConfigOpen());

        AppPreferences.getInstance(context).setName(resto.getName());

        try {
            String[] arr = resto.getConfigGeocode().split(",");

            // Clearing first leaves a single marker on the map each time the selection changes.
            map.clear();
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(arr[0]), Double.parseDouble(arr[1]))));

            CameraPosition cLatLng = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(arr[0]), Double.parseDouble(arr[1]))).zoom(14.0F).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cLatLng));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the layout views, applies fonts through TypefaceCache, and opens the MyPrefs3
     * preferences that hold the saved spinner position. It must run before setListeners, which
     * uses all of these fields.
     */
    private void initViews() {
        restaurantTitle = (TextView) findViewById(R.id.tv_restaurant);
        restaurantNameLabel = (TextView) findViewById(R.id.tv_restsurant_name);
        restNameLabel = (TextView) findViewById(R.id.tv_rest_name);
        addressLabel = (TextView) findViewById(R.id.tv_rest_address);
        phoneLabel = (TextView) findViewById(R.id.tv_rest_phone);
        phoneTwoLabel = (TextView) findViewById(R.id.tv_rest_phone_two);
        timeLabel = (TextView) findViewById(R.id.tv_rest_time);
        showMenuButton = (TextView) findViewById(R.id.tv_show_menu);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        phoneIcon = (ImageView) findViewById(R.id.img_rest_phone);
        addressIcon = (ImageView) findViewById(R.id.img_rest_address);
        timeIcon = (ImageView) findViewById(R.id.img_time);
        logoImage = (ImageView) findViewById(R.id.img_rest_logo);

        spinner = (Spinner) findViewById(R.id.spinner);

        restaurantTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        restaurantNameLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        restNameLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        addressLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        phoneLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        phoneTwoLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        timeLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        showMenuButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));

        prefs = getSharedPreferences("MyPrefs3", MODE_PRIVATE);
    }

    /**
     * Builds the name list and the id list from the response in the same loop, so their indexes
     * line up. It then installs an adapter that draws the current selection in gray in the
     * drop-down and every other row in black. isEnabled returns true for every row, so no entry
     * acts as a hint.
     */
    private void populateSpinner() {
        List<String> listOfNames = new ArrayList<>();
        for (RestaurantList.Restaurant restaurant : response.getRestaurants()) {
            listOfNames.add(restaurant.getName());
            restaurantIds.add(restaurant.getStoreId());
        }

        ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_restaurant, listOfNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;

                // The typeface is fetched from TypefaceCache each time a drop-down row is drawn,
                // including reused views.
                mTextView.setTypeface(TypefaceCache.loadTypeface(RestaurantActivity.this, "fonts/Roboto-Regular.ttf"));
                if (position == selectedIndex) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        aAdapter.setDropDownViewResource(R.layout.spinner_item_rest);
        spinner.setAdapter(aAdapter);
    }

    private void setListeners() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                selectedName = (String) parent.getItemAtPosition(selectedIndex);
                // Takes the id at the same index as the name, which depends on populateSpinner
                // having filled restaurantIds in list order.
                selectedId = restaurantIds.get(position).toString();

                AppPreferences.getInstance(context).setPositionSelected(selectedName);
                AppPreferences.getInstance(context).setStoreId(selectedId);

                // An empty string means nothing was saved; selecting the current index again
                // changes nothing.
                if (prefs.getString("SelectedPosition", "").equals("")) {
                    spinner.setSelection(selectedIndex);
                } else {
                    // With a saved value of "3" the spinner moves to row 3. The key is then reset
                    // to empty, so the repeated call this triggers takes the other branch.
                    spinner.setSelection((Integer.parseInt(prefs.getString("SelectedPosition", ""))));
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("SelectedPosition", "");
                    editor.commit();
                }

                if (position >= 0) {
                    RestaurantList.Restaurant resto = response.getRestaurants().get(position);
                    showRestaurant(resto);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                onItemSelected(parent, null, 0, 0);
            }
        });
        showMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving the index before finishing lets the next visit to this screen reopen on
                // the same restaurant.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SelectedPosition", "" + selectedIndex);
                editor.commit();
                finish();
                Intent intent = new Intent(getApplicationContext(), MenuItemsActivity.class);
                startActivity(intent);
            }
        });
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save as the menu button, so both exits keep the current restaurant for the
                // next visit.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SelectedPosition", "" + selectedIndex);
                editor.commit();
                finish();
                Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map handle that showRestaurant clears and draws on.
        this.map = googleMap;
    }

    @Override
    public void onBackPressed() {
        // Back always opens the navigation screen and closes this one, instead of returning to
        // whatever screen was below.
        startActivity(new Intent(this, NavigationMainActivity.class));
        finish();
    }

    // Loads the restaurant list near the stored location
    private void loadRestaurants() {

        // The callback hides the progress dialog on every outcome. On a result it parses the JSON
        // with Gson and fills the spinner only when the status is "success". It shows the first
        // restaurant whenever the list is non-empty, a check made separately from the status.
        ApiCallback mCallBack = new ApiCallback() {
            @Override
            public void onResult(String tag, String result) {
                hideProgress();
                com.google.gson.Gson gson = new com.google.gson.Gson();

                // Storing the parsed list in the field lets the selection listener index the same
                // list later.
                response = gson.fromJson(result, RestaurantList.class);
                if(response.getStatus().equals("success")){
                    populateSpinner();
                }

                if (response.getRestaurants().size() > 0) {
                    RestaurantList.Restaurant resto = response.getRestaurants().get(0);
                    showRestaurant(resto);
                }
            }

            @Override
            public void onError(String tag, String msg) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onCancel(String tag, String msg) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgress();
            }
        };

        showProgress(getString(R.string.pls_wait));
        // Latitude and longitude from AppPreferences go into the query string as the lat and longt
        // parameters. The data map stays empty because the request is a GET.
        String mStoreUrl = "https://203.0.113.10/shop/index.php?route=restapi/module/store/restaurants&lat=" + AppPreferences.getInstance(context).getLat() + "&longt=" + AppPreferences.getInstance(context).getLongt();
        HashMap<String, String> data = new HashMap<>();
        new ApiRequestTask(context, mCallBack, data).execute(mStoreUrl, listTag, "GET");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);
        context = this;
        initViews();
        setListeners();
        //-------------Map Calls ---------------------
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        loadRestaurants();
        AppPreferences.getInstance(this).setRestFlag("true");
    }
}
