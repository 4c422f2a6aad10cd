/*
 * Collects delivery and contact details for the cart's order, then submits the order to the server
 * in two steps. On creation the activity binds the form and prefills it from intent extras and
 * stored preferences. It also sets up a building-type spinner and builds a location client and an
 * asynchronously loaded map; the client connects in onStart and feeds fixes into
 * updateMapLocation, which draws a marker and reverse-geocodes until one address is found. Tapping
 * save validates the form, stores it in AppPreferences and posts the cart as JSON under a tag
 * chosen by login state. The ApiCallback onResult then chains a confirm request under saveTag on a
 * "success" cart update, and on a successful save clears the cart and opens the summary screen;
 * errors, cancels, timeouts and non-success statuses open the failure screen.
 */
package com.ixvelio.android.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.api.OrderResponse;
import com.ixvelio.android.api.TokenResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.PermissionHelper;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener for permission results, Play services connection
 * events, location settings checks, location updates, map readiness and web requests, so all of
 * those callbacks share the fields below.
 */
public class CustomerDetailActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener, OnMapReadyCallback,
        ApiCallback {

    //Google ApiClient
    GoogleApiClient apiClient;

    //Location Services
    protected Location lastLocation;
    /**
     * Built once in onCreate by createLocationRequest; buildSettingsRequest and
     * startLocationUpdates both read it, so it must exist before either runs.
     */
    protected LocationRequest locationRequest;
    /**
     * Wraps locationRequest for checkLocationSettings, which runs only after the fine location
     * permission result comes back granted.
     */
    protected LocationSettingsRequest settingsRequest;
    /**
     * latitude and longitude come from the "latt" and "longt" intent extras and are what the save
     * request sends; currentLatitude and currentLongitude are string copies of the latest device
     * fix, set in updateMapLocation.
     */
    String latitude, longitude, currentLatitude, currentLongitude;

    //Resolved address
    String locality;
    /**
     * Set either from the first reverse-geocode result in LocationAddressTask or from a picked
     * place in onActivityResult.
     */
    String addressLine;

    /**
     * Stays false until a reverse geocode returns at least one address; once it is true,
     * updateMapLocation starts no more LocationAddressTask runs.
     */
    boolean geocoded;
    //Geocoder
    private Geocoder geocoder;

    //Constant Variables
    final int resolutionRequestCode = 1;
    /**
     * Value 1, matched by the case 1 branch of onRequestPermissionsResult.
     */
    protected static int permissionRequestCode = 1;
    /**
     * Set to true when the fine location permission result is not granted.
     */
    private boolean permissionDenied = false;

    /**
     * latLongExtra holds the "latlong" intent extra, a comma-separated pair that updateMapLocation
     * splits, so "12.5,45.25" gives extraLatitude "12.5" and extraLongitude "45.25".
     */
    String latLongExtra, extraLatitude, extraLongitude;

    /**
     * Each tag goes to ApiRequestTask and comes back as the action argument of onResult, which
     * uses it to tell a logged-in cart upload, a guest cart upload and the order confirm apart.
     */
    final String updateCartTag = "update_cart";
    final String updateCartGuestTag = "update_cart_guest";
    final String saveTag = "save";
    private TextView titleText, saveText;
    private ImageView arrowImage;

    /**
     * Form fields filled in bindViews; area and address are prefilled from intent extras and the
     * rest from AppPreferences.
     */
    private EditText firstNameInput, lastNameInput, phoneInput, landlineInput, areaInput, addressInput, roomNoInput, floorInput, landmarkInput,additionalInput;
    private Spinner buildingSpinner;
    private String selectedBuilding;

    /**
     * Trimmed snapshots of the inputs taken in validateAndSubmit and written to AppPreferences
     * before the cart upload.
     */
    private String firstNameValue, lastNameValue, phoneValue, landlineValue, areaValue, addressValue, roomNoValue, floorValue, landmarkValue, additionalValue;

    private GoogleMap googleMap;
    /**
     * Private preferences file opened in bindViews; it is wiped after an order is saved
     * successfully.
     */
    private SharedPreferences preferences;

    /**
     * Set to this at the start of onCreate; every AppPreferences and CartDatabase lookup in this
     * class goes through it, so it must be set before readIntentExtras runs.
     */
    private Context context;
    /**
     * Shows a long snackbar on the content root with an OK action that dismisses it, on the accent
     * colour with bold white text.
     */
    private void showSnackbar(String message) {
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
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);

            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the message argument as a long toast through the stored context.
     */
    private void showToast(String title, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }


    /**
     * Must run after setContentView and before readIntentExtras, setClickListeners and
     * setupBuildingSpinner, which all read the view fields assigned here.
     */
    private void bindViews() {
        this.arrowImage = (ImageView) findViewById(R.id.img_arrow);
        this.titleText = (TextView) findViewById(R.id.tv_customer_detail);
        this.saveText = (TextView) findViewById(R.id.tv_save);
        this.firstNameInput = (EditText) findViewById(R.id.edt_first_name);
        this.lastNameInput = (EditText) findViewById(R.id.edt_last_name);
        this.phoneInput = (EditText) findViewById(R.id.edt_phone);
        landlineInput = (EditText) findViewById(R.id.edt_landline);
        this.areaInput = (EditText) findViewById(R.id.edt_area);
        this.addressInput = (EditText) findViewById(R.id.edt_address);
        roomNoInput = (EditText) findViewById(R.id.edt_room_no);
        floorInput = (EditText) findViewById(R.id.edt_floor);
        landmarkInput = (EditText) findViewById(R.id.edt_landmark);
        additionalInput = (EditText) findViewById(R.id.edt_additional);
        this.buildingSpinner = (Spinner) findViewById(R.id.spinner);

        preferences = getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);

        // The title, the save button and every input get a font loaded through TypefaceCache.
        titleText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        saveText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));

        this.firstNameInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.lastNameInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.phoneInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.landlineInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.areaInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.addressInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.roomNoInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.floorInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.landmarkInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        this.additionalInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }


    /**
     * Prefills the area and address inputs from the "locationMessage" and "message" extras and
     * stores the coordinate extras for the save request.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String area = intent.getStringExtra("locationMessage");
        String address = intent.getStringExtra("message");

        latitude = intent.getStringExtra("latt");
        longitude = intent.getStringExtra("longt");

        // A missing coordinate extra is replaced by an empty string, so the lat and longt save
        // parameters always get a String value.
        if (latitude == null) {
            latitude = "";
        }
        if (longitude == null) {
            longitude = "";
        }

        this.areaInput.setText(area);
        this.addressInput.setText(address);

        // A logged-in user gets the account name and phone, while a guest gets the guest name and
        // phone; landline, room, floor, additional info and landmark use the same getters in both
        // branches.
        if (AppPreferences.getInstance(context).isLoggedIn()) {
            this.firstNameInput.setText(AppPreferences.getInstance(context).getFirstName());
            this.lastNameInput.setText(AppPreferences.getInstance(context).getLastName());
            this.phoneInput.setText(AppPreferences.getInstance(context).getPhone());
            this.landlineInput.setText(AppPreferences.getInstance(context).getLandline());
            this.roomNoInput.setText(AppPreferences.getInstance(context).getRoomNo());
            this.floorInput.setText(AppPreferences.getInstance(context).getFloor());
            this.additionalInput.setText(AppPreferences.getInstance(context).getAdditionalInfo());
            this.landmarkInput.setText(AppPreferences.getInstance(context).getLandmark());
        } else {
            this.firstNameInput.setText(AppPreferences.getInstance(context).getGuestFirstName());
            this.lastNameInput.setText(AppPreferences.getInstance(context).getGuestLastName());
            this.phoneInput.setText(AppPreferences.getInstance(context).getGuestPhone());
            this.landlineInput.setText(AppPreferences.getInstance(context).getLandline());
            this.roomNoInput.setText(AppPreferences.getInstance(context).getRoomNo());
            this.floorInput.setText(AppPreferences.getInstance(context).getFloor());
            this.additionalInput.setText(AppPreferences.getInstance(context).getAdditionalInfo());
            this.landmarkInput.setText(AppPreferences.getInstance(context).getLandmark());
        }

    }

    /**
     * Save starts validation and submission; the arrow finishes the activity without saving
     * anything.
     */
    private void setClickListeners() {
        this.saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSubmit();
            }
        });

        this.arrowImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CustomerDetailActivity.this.finish();
            }
        });
    }

    /**
     * Fills the building spinner from the R.array.building resource and treats its first entry as
     * a hint row.
     */
    private void setupBuildingSpinner() {
        String[] values = getResources().getStringArray(R.array.building);
        List<String> list = new ArrayList<>(Arrays.asList(values));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_building, list) {


            // Returning false for position 0 keeps the hint row from being picked in the dropdown;
            // position 0 stays the spinner's initial selection.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                View dropDownView = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) dropDownView;
                textView.setTypeface(TypefaceCache.loadTypeface(CustomerDetailActivity.this, "fonts/Roboto-Regular.ttf"));

                // The hint row is drawn gray and real choices black, so the first entry reads as a
                // placeholder.
                if (position == 0) {
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return dropDownView;
            }

        };

        dataAdapter.setDropDownViewResource(R.layout.spinner_item_build);
        buildingSpinner.setAdapter(dataAdapter);


        buildingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The last selected entry is kept in selectedBuilding and later saved as the
                // building type; it stays null until a selection event arrives.
                selectedBuilding = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Validates the form, stores the values and uploads the cart; the order confirm is sent later
     * from onResult once the upload succeeds.
     */
    private void validateAndSubmit() {
        firstNameValue = this.firstNameInput.getText().toString().trim();
        lastNameValue = this.lastNameInput.getText().toString().trim();
        phoneValue = this.phoneInput.getText().toString().trim();
        landlineValue = this.landlineInput.getText().toString().trim();
        areaValue = this.areaInput.getText().toString().trim();
        addressValue = this.addressInput.getText().toString().trim();
        roomNoValue = this.roomNoInput.getText().toString().trim();
        floorValue = this.floorInput.getText().toString().trim();
        landmarkValue = this.landmarkInput.getText().toString().trim();
        additionalValue = this.additionalInput.getText().toString().trim();

       // Only first name, last name, phone, area and address are checked; if all five are empty a
       // single general message is shown instead of the first specific one.
       if (this.firstNameInput.getText().toString().trim().length() == 0 &&this.lastNameInput.getText().toString().trim().length() == 0
               && this.phoneInput.getText().toString().trim().length() == 0 && this.areaInput.getText().toString().trim().length() == 0 &&
               this.addressInput.getText().toString().trim().length() == 0){
           showSnackbar("Please fill the fields");
        }else if (this.firstNameInput.getText().toString().trim().length() == 0) {
            showSnackbar("Please enter first name");
        } else if (this.lastNameInput.getText().toString().trim().length() == 0) {
            showSnackbar("Please enter last name");
        } else if (this.phoneInput.getText().toString().trim().length() < 7) {
            showSnackbar("Please enter phone number atleast 7 digits");
        } else if (this.phoneInput.getText().toString().trim().length() > 13) {
            showSnackbar("Please enter phone number less than or equals 13 digits");
        } else if (this.areaInput.getText().toString().trim().length() == 0) {
            showSnackbar("Please enter area");
        } else if (this.addressInput.getText().toString().trim().length() == 0) {
            showSnackbar("Please enter address");
        } else {

            // The cart is read only after every field passes validation.
            List<CartProduct> products = CartDatabase.getInstance(context)
                    .getCartItems();

            // An empty cart stops here, before any preference is written or any request sent.
            if (products.size() == 0) {

                this.showToast("Empty!",
                        this.getString(R.string.cart_empty));

            } else {

                // These values are stored before the upload because onResult reads them back from
                // AppPreferences to build the confirm request.
                AppPreferences.getInstance(context).setAddress(addressValue);
                AppPreferences.getInstance(context).setArea(areaValue);
                AppPreferences.getInstance(context).setBuildingType(selectedBuilding);
                AppPreferences.getInstance(context).setFloor(floorValue);
                AppPreferences.getInstance(context).setRoomNo(roomNoValue);
                AppPreferences.getInstance(context).setFirstName(firstNameValue);
                AppPreferences.getInstance(context).setLastName(lastNameValue);
                AppPreferences.getInstance(context).setPhone(phoneValue);
                AppPreferences.getInstance(context).setLandline(landlineValue);
                AppPreferences.getInstance(context).setLandmark(landmarkValue);
                AppPreferences.getInstance(context).setAdditionalInfo(additionalValue);

                if (AppPreferences.getInstance(context).isLoggedIn()) {
                    // The progress dialog opened here is closed by onResult, onError, onCancel or
                    // onTimeout.
                    this.showProgressDialog(getString(R.string.pls_wait));
                    try {
                        JSONArray items = new JSONArray();
                        for (CartProduct product : products) {

                            // Each cart item becomes an object with product_id, quantity and an
                            // option object whose product_option_id and product_option_value_id
                            // come from the short and long names, plus side dish, size and special
                            // request.
                            JSONObject item = new JSONObject();
                            item.put("product_id", product.getProductId());
                            item.put("quantity", product.getQuantity());

                            JSONObject option = new JSONObject();
                            option.put("product_option_id", product.getShortName());
                            option.put("product_option_value_id", product.getLongName());

                            option.put("side_dish", product.getSidedish());
                            option.put("size", product.getSize());
                            option.put("special_request", product.getSpecialRequests());


                            item.put("option", option);

                            items.put(item);

                        }
                        // The items are wrapped with the stored token and the whole object is sent
                        // as one string in the "cart_items" form parameter.
                        JSONObject object = new JSONObject();
                        object.put("token", AppPreferences.getInstance(context).getToken());
                        object.put("cart_items", items);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("cart_items", object.toString());

                        ApiRequestTask task = new ApiRequestTask(this, params);
                        // The request runs asynchronously; its outcome arrives in onResult tagged
                        // with updateCartTag.
                        task.execute("https://203.0.113.10/shop/index.php?route=restapi/checkout/cart/editcart", updateCartTag, "POST");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The guest branch builds the same payload and differs only in endpoint and
                    // tag.
                    this.showProgressDialog(getString(R.string.pls_wait));
                    try {
                        JSONArray items = new JSONArray();
                        for (CartProduct product : products) {
                            JSONObject item = new JSONObject();
                            item.put("product_id", product.getProductId());
                            item.put("quantity", product.getQuantity());

                            JSONObject option = new JSONObject();
                            option.put("product_option_id", product.getShortName());
                            option.put("product_option_value_id", product.getLongName());

                            option.put("side_dish", product.getSidedish());
                            option.put("size", product.getSize());
                            option.put("special_request", product.getSpecialRequests());

                            item.put("option", option);

                            items.put(item);
                        }
                        JSONObject object = new JSONObject();
                        // Whatever token is stored now goes out; a successful guest response
                        // replaces it in onResult.
                        object.put("token", AppPreferences.getInstance(context).getToken());

                        object.put("cart_items", items);

                        HashMap<String, String> params = new HashMap<>();
                        params.put("cart_items", object.toString());

                        ApiRequestTask task = new ApiRequestTask(this, params);
                        task.execute("https://203.0.113.10/shop/index.php?route=restapi/checkout/cart/editcartguest", updateCartGuestTag, "POST");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Connecting here leads to onConnected, which reads the last location and starts updates.
        super.onStart();
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client, which also ends the location updates tied to it.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is simply reopened, and onConnected runs again once it succeeds.
        apiClient.connect();
    }

    //Builds the google api client and the geocoder
    protected synchronized void buildApiClient() {
        // The client reports connection events and failures back to this activity; the geocoder
        // uses the device locale, so address text follows the device language.
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    //Creates the location request
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Asks for high-accuracy fixes about every 10 seconds, accepting them as often as every 5
        // seconds.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    //Creating settings for location requests
    protected void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check is built against the same request that startLocationUpdates uses.
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    //Checks the device location settings against the request
    protected void checkLocationSettings() {
        // The outcome arrives in onResult(LocationSettingsResult).
        LocationServices.SettingsApi.checkLocationSettings(
                apiClient,
                settingsRequest
        ).setResultCallback(this);
    }

    /**
     * Called by Location Services when the request to connect the
     * client finishes successfully.
     */

    @Override
    public void onConnected(Bundle bundle) {
        // The last known location is fetched and drawn only when none is held yet; a
        // SecurityException from a missing permission is swallowed, and updates are requested
        // either way.
        if (lastLocation == null) {
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                updateMapLocation();
            } catch (SecurityException ex) {
                // handle exception
            }
        }
        startLocationUpdates();
    }

    /**
     * Callback that fires when the location changes.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Each new fix replaces lastLocation and redraws the marker, and it can start another
        // reverse geocode while geocoded is false.
        lastLocation = location;
        updateMapLocation();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //Nothing to do here. Wait for user to take some action.
    }

    /**
     * Callback for LocationSettingsResult.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // SUCCESS starts updates and RESOLUTION_REQUIRED opens the system settings dialog with
        // request code 2; other status codes are ignored.
        final Status locationStatus = locationSettingsResult.getStatus();
        switch (locationStatus.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                //Start requesting location updates
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    locationStatus.startResolutionForResult(this, 2);
                } catch (IntentSender.SendIntentException error) {
                    //Error occurred in the execution. Send user back to normal flow.
                }
                break;
        }
    }

    //Keeps the map once it is ready
    @Override
    public void onMapReady(GoogleMap map) {
        // Until this runs googleMap is null, so the map calls in updateMapLocation throw inside
        // their try blocks and earlier fixes are not drawn.
        googleMap = map;
    }

    //Asks for the fine location permission or enables the current location on the map
    private void enableMyLocation() {
        // Without the fine location permission it asks for it through PermissionHelper, whose
        // result arrives in onRequestPermissionsResult; with it, the my-location layer is turned
        // on once the map exists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissionWithRationale(this, permissionRequestCode, Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (googleMap != null) {
            googleMap.setMyLocationEnabled(true);
        }
    }

    //Handles the place picked from the search bar and the location settings result
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Acts only when requestCode equals Activity.RESULT_FIRST_USER and the result is
        // RESULT_OK.
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //Place details from the search bar
                case 1:
                    // The picked place's name and address go into locality and addressLine, while
                    // the marker and the zoom-16 camera are placed at lastLocation.
                    final Place place = com.google.android.gms.location.places.ui.PlacePicker.getPlace(data, this);
                    locality = place.getName().toString();
                    addressLine = place.getAddress().toString();

                    try {
                        googleMap.clear();
                        googleMap.addMarker(new MarkerOptions()
                                .position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                                .zoom(16.0F).build();
                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                //When returning from the location settings resolution
                case 2:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            startLocationUpdates();
                            break;
                        case Activity.RESULT_CANCELED:
                            break;
                    }
            }
        }
    }

    //Requests location updates
    protected void startLocationUpdates() {
        try {
            // Fixes from this request arrive in onLocationChanged; the status callback is empty,
            // and a SecurityException from a missing permission is swallowed.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this).setResultCallback(new ResultCallback<Status> () {

                @Override
                public void onResult(Status status) {
                }
            });
        } catch (SecurityException ex) {
            // handle exception
        }
    }

    //When we get the permission results and if we pass the permission then we move ahead. Else a toast denying the permission
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, a granted first result runs the settings check, otherwise a toast is
        // shown; then PermissionHelper decides between enabling my-location and setting
        // permissionDenied.
        switch (requestCode) {
            case 1:
                if (requestCode == permissionRequestCode) {
                    // Check for permissions
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        checkLocationSettings();
                    } else {
                        //Display toast saying the permission has been denied
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    }
                }
                if (PermissionHelper.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    enableMyLocation();
                } else {
                    permissionDenied = true;
                }
        }
    }

//Resume location update requests when resuming the activity
    @Override
    protected void onResume() {
        super.onResume();
        // Updates restart here only on an already connected client; for a new connection
        // onConnected starts them instead.
        if (apiClient != null && apiClient.isConnected()) {
            startLocationUpdates();
        }
    }

    //Initialises all the objects when creating a instance
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout before bindViews, context before readIntentExtras, and
        // createLocationRequest before buildSettingsRequest, which reads locationRequest;
        // getMapAsync delivers the map later through onMapReady.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        context = this;
        bindViews();
        readIntentExtras();
        setClickListeners();
        setupBuildingSpinner();

        buildApiClient();
        createLocationRequest();
        buildSettingsRequest();
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    //Updates the google map with new location and uses reverse geocoder to get address details
    private void updateMapLocation() {
        // Redraws the map for the latest fix and starts a reverse geocode while no address has
        // been found; nothing happens while lastLocation is null.
        if (lastLocation != null) {
            currentLatitude = String.valueOf(lastLocation.getLatitude());
            currentLongitude = String.valueOf(lastLocation.getLongitude());

            // When the "latlong" extra is present, the marker goes to the LatLng parcelable under
            // "latlo" instead of the device fix.
            latLongExtra = getIntent().getStringExtra("latlong");
            if (latLongExtra != null) {

                LatLng latLng = getIntent().getExtras().getParcelable("latlo");

                // The extra must contain a comma; a value without one makes split[1] throw.
                String[] split = latLongExtra.split(",");
                extraLatitude = split[0];
                extraLongitude = split[1];
                try {
                    googleMap.clear();

                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(16.0F).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("getLocationAddressTask", "ms1: " + "call 1");
                // LocationAddressTask geocodes lastLocation, not the extra's coordinates, even on
                // this branch.
                if (!geocoded){
                    LocationAddressTask addressTask = new LocationAddressTask();
                    addressTask.execute();
                }
            } else {
                // Without the extra, the marker and the zoom-16 camera follow the device fix.
                try {
                    googleMap.clear();

                    googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude())));

                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                            .zoom(16.0F).build();
                    googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("getLocationAddressTask", "ms1: " + "call 1");
                if (!geocoded) {
                    LocationAddressTask addressTask = new LocationAddressTask();
                    addressTask.execute();
                }
            }
        }
    }

    /**
     * An AsyncTask which looks up the address of the last known location on a background thread
     * and keeps the first result.
     */
    private class LocationAddressTask extends AsyncTask<Void, Void, List<Address>> {

        @Override
        protected List<Address> doInBackground(Void... params) {
            // Runs on a background thread and asks the geocoder for at most one address at the
            // current lastLocation.
            Log.d("getLocationAddressTask", "ms1: ");
            List<Address> listAddresses = null;
            try {
                // An IOException or an IllegalArgumentException from the geocoder is printed, and
                // the method returns whatever listAddresses holds, possibly null.
                listAddresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (listAddresses != null && !listAddresses.isEmpty()) {
                    Log.d("getLocationAddressTask", "ms2: " + listAddresses.size() + "@@" + listAddresses.get(0).getAddressLine(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return listAddresses;
        }

        @Override
        protected void onPostExecute(List<Address> listAddresses) {
            super.onPostExecute(listAddresses);

            try {
                if (null != listAddresses && listAddresses.size() > 0) {
                    geocoded = true;
                    locality = listAddresses.get(0).getLocality();
                    addressLine = listAddresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends each finished request to the next step by its tag: a cart upload leads to the confirm
     * request, and the confirm leads to the summary or failure screen.
     */
    @Override
    public void onResult(String action, String result) {
        hideProgressDialog();
        if (action.equals(updateCartTag)) {
            // The body is parsed with Gson, and only a status equal to "success" continues the
            // flow.
            TokenResponse updateCartResponse = new Gson().fromJson(result, TokenResponse.class);
            // The login state is checked again; a user who is no longer logged in gets the failure
            // screen with the returned status.
            if (AppPreferences.getInstance(context).isLoggedIn() && updateCartResponse.getStatus().equals("success")) {
                this.showProgressDialog("Please wait...");

                // The token is sent both in the URL query and as a form parameter.
                String url = "https://203.0.113.10/shop/index.php?route=restapi/checkout/confirm/save&token=" + AppPreferences.getInstance(context).getToken();
                HashMap<String, String> params = new HashMap<>();
                params.put("token", AppPreferences.getInstance(context).getToken());
                params.put("firstname", AppPreferences.getInstance(context).getFirstName());
                params.put("lastname", AppPreferences.getInstance(context).getLastName());
                params.put("address_1", AppPreferences.getInstance(context).getAddress());
                // city joins area, floor, room and landmark with spaces, so "Downtown", "3", "12"
                // and "Park" give "Downtown 3 12 Park"; empty parts leave doubled spaces.
                params.put("city", AppPreferences.getInstance(context).getArea() +
                        " " + AppPreferences.getInstance(context).getFloor() + " " + AppPreferences.getInstance(context).getRoomNo() + " "+ AppPreferences.getInstance(context).getLandmark());
                params.put("building_type", AppPreferences.getInstance(context).getBuildingType());
                // streetno carries the room number, streename the floor and villa_no the landmark.
                params.put("streetno", AppPreferences.getInstance(context).getRoomNo());
                params.put("streename", AppPreferences.getInstance(context).getFloor());
                params.put("villa_no", AppPreferences.getInstance(context).getLandmark());
                params.put("order_type", AppPreferences.getInstance(context).getOrderType());
                params.put("order_date", AppPreferences.getInstance(context).getOrderDate());
                // device_id is the Firebase instance token for this install.
                params.put("device_id", FirebaseInstanceId.getInstance().getToken());

                // When no store name is stored, a fixed store id and name are sent instead of the
                // stored ones.
                if (AppPreferences.getInstance(context).getStoreName().isEmpty()){
                    params.put("store_id","10");
                    params.put("store_name","Al Rayyan");
                }else {
                    params.put("store_id", AppPreferences.getInstance(context).getStoreId());
                    params.put("store_name", AppPreferences.getInstance(context).getStoreName());
                }
                // Coordinates come from the intent extras read in readIntentExtras, not from the
                // device fix.
                params.put("lat", latitude);
                params.put("longt", longitude);

                // Unlike the cart upload, this request is built with the context as well as the
                // callback.
                ApiRequestTask task = new ApiRequestTask(context, this, params);
                task.execute(url, saveTag, "POST");

            } else {
                Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
                orderIntent.putExtra("status", updateCartResponse.getStatus());
                this.startActivity(orderIntent);
            }
        } else if (action.equals(updateCartGuestTag)) {
            TokenResponse updateCartResponse = new Gson().fromJson(result, TokenResponse.class);
            if (updateCartResponse.getStatus().equals("success")) {

                // The token from the guest response is stored first, so the URL and the token
                // parameter below use it.
                AppPreferences.getInstance(context).setToken(updateCartResponse.getToken());

                this.showProgressDialog("Please wait...");

                String url = "https://203.0.113.10/shop/index.php?route=restapi/checkout/confirm/save&token=" + AppPreferences.getInstance(context).getToken();
                HashMap<String, String> params = new HashMap<>();
                params.put("token", AppPreferences.getInstance(context).getToken());
                params.put("firstname", AppPreferences.getInstance(context).getGuestFirstName());
                params.put("lastname", AppPreferences.getInstance(context).getGuestLastName());
                params.put("address_1", AppPreferences.getInstance(context).getAddress());
                params.put("city", AppPreferences.getInstance(context).getArea() + " " + AppPreferences.getInstance(context).getFloor() + " " + AppPreferences.getInstance(context).getRoomNo() + " " + AppPreferences.getInstance(context).getLandmark());
                // The guest request also sends the guest phone as telephone, which the logged-in
                // request does not include.
                params.put("telephone", AppPreferences.getInstance(context).getGuestPhone());
                params.put("building_type", AppPreferences.getInstance(context).getBuildingType());
                params.put("streetno", AppPreferences.getInstance(context).getRoomNo());
                params.put("streename", AppPreferences.getInstance(context).getFloor());
                params.put("villa_no", AppPreferences.getInstance(context).getLandmark());
                params.put("order_type", AppPreferences.getInstance(context).getOrderType());
                params.put("order_date", AppPreferences.getInstance(context).getOrderDate());
                params.put("device_id", FirebaseInstanceId.getInstance().getToken());
                if (AppPreferences.getInstance(context).getStoreName().isEmpty()){
                    params.put("store_id","10");
                    params.put("store_name","Al Rayyan");
                }else {
                    params.put("store_id", AppPreferences.getInstance(context).getStoreId());
                    params.put("store_name", AppPreferences.getInstance(context).getStoreName());
                }
                params.put("lat", latitude);
                params.put("longt", longitude);

                ApiRequestTask task = new ApiRequestTask(context, this, params);
                task.execute(url, saveTag, "POST");


            } else {
                Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
                orderIntent.putExtra("status", updateCartResponse.getStatus());
                this.startActivity(orderIntent);
            }
        } else if (action.equals(saveTag)) {
            // The confirm response is parsed as an OrderResponse; a non-success status sends its
            // message, not its status, to the failure screen.
            OrderResponse orderResponse = new Gson().fromJson(result, OrderResponse.class);
            if (orderResponse.getStatus().equals("success")) {
                // On success the local cart is emptied and the pending order state, details and
                // reference are set to empty strings.
                CartDatabase.getInstance(context).clearAll();

                AppPreferences.getInstance(context).setPendingOrderState("");
                AppPreferences.getInstance(context).setPendingOrderDetails("");
                AppPreferences.getInstance(context).setPendingOrderReference("");

                // The returned order id is stored both as the order id and as the payment URL.
                String paymentUrl = orderResponse.getOrderId();
                AppPreferences.getInstance(context).setOrderId(orderResponse.getOrderId());
                AppPreferences.getInstance(context).setPaymentUrl(paymentUrl);
                AppPreferences.getInstance(context).setOrderInProgress(false);

                // commit() writes the cleared preferences file synchronously before the summary
                // screen opens.
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.commit();

                Intent orderIntent = new Intent(this.getApplicationContext(), SummaryActivity.class);
                this.startActivity(orderIntent);

            } else {
                Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
                orderIntent.putExtra("status", orderResponse.getMessage());
                this.startActivity(orderIntent);
            }
        }
    }

    @Override
    public void onError(String action, String result) {
        // Any request error hides the dialog and opens the failure screen with an empty status.
        hideProgressDialog();
        Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
        orderIntent.putExtra("status", "");
        this.startActivity(orderIntent);
    }

    @Override
    public void onCancel(String action, String result) {
        // A cancelled request is treated like an error, with an empty status.
        hideProgressDialog();

        Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
        orderIntent.putExtra("status", "");
        this.startActivity(orderIntent);
    }

    @Override
    public void onTimeout() {
        // A timeout opens the failure screen with a fixed network message.
        hideProgressDialog();
        Intent orderIntent = new Intent(this.getApplicationContext(), SummaryFailedActivity.class);
        orderIntent.putExtra("status", "Network issue, please try again");
        this.startActivity(orderIntent);
    }

}
