/*
 * Lets the user see a restaurant branch's details and map location, then submits the local cart as
 * an order. onCreate binds the views and listeners, requests the map asynchronously, and loads the
 * branch list with a GET request whose result fills the spinner and shows the first branch. The
 * submit button turns the CartDatabase rows into JSON and posts them to a logged-in or guest cart
 * endpoint. onResult then chains a confirm/save request; when that succeeds it clears the cart and
 * stored order extras and opens SummaryActivity. Each response is routed by the tag string sent
 * with its request, and the branch list uses its own callback object.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.api.OrderResponse;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.api.TokenResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResultCallback<LocationSettingsResult> is implemented with an empty handler. OnMapReadyCallback
 * delivers the map. ApiCallback receives the responses whose tags are matched in onResult.
 */
public class BranchActivity extends BaseActivity implements ResultCallback<LocationSettingsResult>, OnMapReadyCallback, ApiCallback {

    /**
     * Holds this activity. onCreate sets it before initViews, because initViews and every
     * AppPreferences or CartDatabase call here go through it.
     */
    private Context context;

    /**
     * Parsed branch list, null until the list request returns. Spinner position i is mapped to
     * getRestaurants().get(i), so the spinner entries must stay in the order received.
     */
    RestaurantList restaurantResponse;

    private ImageView backArrow, phoneIcon,addressIcon, timeIcon,logoImage;
    private Spinner restaurantSpinner;
    private TextView restNameText,restaurantNameText,restAddressText,restPhoneText,restPhoneTwoText, restTimeText,
        showMenuButton, storeNameText,restaurantLabel;


    /**
     * Assigned only in onMapReady. Until then, showRestaurantDetails throws at map.clear() and its
     * catch block skips the marker, but the text fields are already filled.
     */
    private com.google.android.gms.maps.GoogleMap map;
    private String selectedRestaurantName;
    private final String restaurantListTag = "restaurant_list";
    /**
     * Index of the current spinner choice, used to grey that row in the dropdown. It starts at 0,
     * which matches the first branch shown after loading.
     */
    int selectedPosition = 0;

    /**
     * The "MyPrefs2" store, which is emptied after an order is saved.
     */
    private SharedPreferences prefs;
    /**
     * These tags travel with each request and come back as apiId, so onResult can tell the cart
     * update from the guest cart update and from the save step.
     */
    final String cartUpdateTag="update_cart";
    final String guestCartUpdateTag="update_cart_guest";
    final String saveTag="save";


    /**
     * The text fields are filled first, then the geocode is split on a comma and each part is
     * parsed as a double. For example, "25.2,55.3" gives a marker at 25.2, 55.3 and an instant
     * camera move at zoom 14. Clearing the map first keeps only the current branch's marker. A
     * geocode without a comma, or with a non-numeric part, throws and is caught, which leaves the
     * map as it was.
     */
    private void showRestaurantDetails(RestaurantList.Restaurant restaurantDetailsObj){

        restNameText.setText(restaurantDetailsObj.getName());
        restaurantNameText.setText(restaurantDetailsObj.getName());
        restAddressText.setText(restaurantDetailsObj.getConfigAddress());
        restPhoneText.setText(restaurantDetailsObj.getConfigTelephone());
        restTimeText.setText(restaurantDetailsObj.getConfigOpen());
        try {
            String[] latLng = restaurantDetailsObj.getConfigGeocode().split(",");

            map.clear();
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]))).zoom(14.0f).build();
            map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Shows a long snackbar on the content root with an OK action that dismisses it, in white bold
     * text on the accent colour. Any exception during setup, such as the snackbar text view not
     * being found, is caught and printed, and then no snackbar appears.
     */
    private void showSnackbar(String message){
        try {
            final Snackbar snackbarObj = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbarObj.getView();
            View.OnClickListener listenerObj;
            listenerObj = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbarObj.dismiss();
                }
            };
            snackbarObj.setAction("OK", listenerObj);
            snackbarObj.setActionTextColor(getResources().getColor(R.color.colorWhite));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbarObj.show();
        }
        catch (Exception exceptionObj){
            exceptionObj.printStackTrace();
        }
    }

    /**
     * Only the text argument is displayed, as a long toast on the activity context.
     */
    private void showToast(String header, String text){
        Toast.makeText(context,text, Toast.LENGTH_LONG).show();
    }

    /**
     * Besides binding views, this hides the spinner, makes the back arrow invisible, relabels the
     * action button with the submit string, and shows the branch name last stored in
     * AppPreferences.
     */
    private void initViews(){

        restaurantLabel = (TextView)findViewById(R.id.tv_restaurant);
        restaurantNameText = (TextView)findViewById(R.id.tv_restsurant_name);
        restNameText = (TextView)findViewById(R.id.tv_rest_name);
        restAddressText=(TextView)findViewById(R.id.tv_rest_address);
        restPhoneText=(TextView)findViewById(R.id.tv_rest_phone);
        restPhoneTwoText = (TextView)findViewById(R.id.tv_rest_phone_two);
        restTimeText=(TextView)findViewById(R.id.tv_rest_time);
        showMenuButton = (TextView)findViewById(R.id.tv_show_menu);
        storeNameText=(TextView)findViewById(R.id.gender_select);
        storeNameText.setVisibility(View.VISIBLE);
        storeNameText.setText(AppPreferences.getInstance(context).getName());

        backArrow = (ImageView)findViewById(R.id.img_arrow);
        phoneIcon = (ImageView)findViewById(R.id.img_rest_phone);
        addressIcon = (ImageView)findViewById(R.id.img_rest_address);
        timeIcon=(ImageView)findViewById(R.id.img_time);
        logoImage = (ImageView)findViewById(R.id.img_rest_logo);

        restaurantSpinner = (Spinner)findViewById(R.id.spinner);
        restaurantSpinner.setVisibility(View.GONE);
        showMenuButton.setText(R.string.submit);
        backArrow.setVisibility(View.INVISIBLE);

        // Private preferences file that the save step clears in full.
        prefs = getSharedPreferences("MyPrefs2", Context.MODE_PRIVATE);
        restaurantLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/OpenSans-Regular.ttf"));
        restaurantNameText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        restNameText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        restAddressText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        restPhoneText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        restPhoneTwoText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        restTimeText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        showMenuButton.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
    }

    /**
     * Names are added in the same order as getRestaurants(), so position i in the adapter refers
     * to restaurant i. The caller must have restaurantResponse set before calling this.
     */
    private void setupSpinner(){
        List<String> spinnerChoices=new ArrayList<String>();
        for(RestaurantList.Restaurant restaurantObj : restaurantResponse.getRestaurants()){
            spinnerChoices.add(restaurantObj.getName());
        }

        ArrayAdapter<String> spinnerAdapter=new ArrayAdapter<String>(this,R.layout.spinner_item_restaurant,spinnerChoices){
            @Override
            public View getDropDownView(final int position, View convertView, ViewGroup parent) {
                View dropDownView = super.getDropDownView(position, convertView, parent);
                TextView returnTextView = (TextView) dropDownView;
                returnTextView.setTypeface(TypefaceCache.loadTypeface(BranchActivity.this, "fonts/Roboto-Regular.ttf"));
                // The row at selectedPosition is drawn grey and all other rows black. Every row
                // gets Roboto Regular, because rows can be recycled through convertView.
                if (position == selectedPosition) {
                    returnTextView.setTextColor(Color.GRAY);
                } else {
                    returnTextView.setTextColor(Color.BLACK);
                }
                return dropDownView;
            }

            // Every row stays enabled, so the greyed current row can still be chosen again.
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };

        // The closed spinner uses spinner_item_restaurant and the open dropdown rows use
        // spinner_item_rest.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_rest);
        restaurantSpinner.setAdapter(spinnerAdapter);
    }

    private void setupListeners(){
        restaurantSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The index is recorded before the bounds check, so getDropDownView reflects the
                // latest selection.
                selectedPosition = i;
                selectedRestaurantName = (String)adapterView.getItemAtPosition(i);
                if(i>=0){

                    final RestaurantList.Restaurant restaurantDeatilsObj = restaurantResponse.getRestaurants().get(i);
                    String storeId=restaurantResponse.getRestaurants().get(i).getStoreId();
                    String name=restaurantResponse.getRestaurants().get(i).getName();
                    // The chosen branch's store id and name are persisted. The save request later
                    // sends them as store_id and store_name.
                    AppPreferences.getInstance(context).setStoreId(storeId);
                    AppPreferences.getInstance(context).setName(name);
                    showRestaurantDetails(restaurantDeatilsObj);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        showMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cart is read once per click. An empty cart shows a toast and sends no
                // request, so no loading dialog appears.
                List<CartProduct> cartItems = CartDatabase.getInstance(context).getCartItems();
                if(cartItems.size()==0){
                    showToast("Empty!",getString(R.string.cart_empty));
                }else{
                    // Logged-in and guest users send the same payload. Only the endpoint and the
                    // tag differ, and the tag decides how onResult continues.
                    if (AppPreferences.getInstance(context).isLoggedIn()) {
                        showLoading(getString(R.string.pls_wait));

                        try {

                            // Each cart row becomes {product_id, quantity,
                            // option:{product_option_id, product_option_value_id, side_dish, size,
                            // special_request}}. For example, two cart rows give a two-element
                            // cart_items array, which is wrapped with the stored token into one
                            // object.
                            JSONObject cartItemObj = null;
                            JSONArray cartItemArray = new JSONArray();
                            for (CartProduct cartProduct : cartItems) {

                                cartItemObj = new JSONObject();
                                cartItemObj.put("product_id", cartProduct.getProductId());
                                cartItemObj.put("quantity", cartProduct.getQuantity());

                                JSONObject optionObj = new JSONObject();
                                optionObj.put("product_option_id", cartProduct.getShortName());
                                optionObj.put("product_option_value_id", cartProduct.getLongName());
                                optionObj.put("side_dish", cartProduct.getSidedish());
                                optionObj.put("size", cartProduct.getSize());
                                optionObj.put("special_request", cartProduct.getSpecialRequests());

                                cartItemObj.put("option", optionObj);

                                cartItemArray.put(cartItemObj);
                            }

                            JSONObject postObj = new JSONObject();
                            postObj.put("token", AppPreferences.getInstance(context).getToken());
                            postObj.put("cart_items", cartItemArray);

                            // The whole JSON object is sent as a single string value under the
                            // form field cart_items, not as separate fields.
                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("cart_items", postObj.toString());

                            // The cartUpdateTag passed here is the apiId that onResult checks
                            // before starting the save request for a logged-in user.
                            new ApiRequestTask(
                                    BranchActivity.this,
                                    postData
                            ).execute(
                                    "https://203.0.113.10/shop/index.php?route=restapi/checkout/cart/editcart",
                                    cartUpdateTag,
                                    "POST"
                            );
                        }catch(JSONException exceptionObj){
                            exceptionObj.printStackTrace();
                        }
                    } else {
                        // Guest path: the token sent is whatever AppPreferences holds, and the
                        // response may return a new token that onResult stores.
                        showLoading(getString(R.string.pls_wait));
                        try {

                            JSONObject cartItemObj = null;
                            JSONArray cartItemArray = new JSONArray();
                            for (CartProduct cartProduct : cartItems) {

                                cartItemObj = new JSONObject();
                                cartItemObj.put("product_id", cartProduct.getProductId());
                                cartItemObj.put("quantity", cartProduct.getQuantity());

                                JSONObject optionObj = new JSONObject();
                                optionObj.put("product_option_id", cartProduct.getShortName());
                                optionObj.put("product_option_value_id", cartProduct.getLongName());
                                optionObj.put("side_dish",cartProduct.getSidedish());
                                optionObj.put("size",cartProduct.getSize());
                                optionObj.put("special_request",cartProduct.getSpecialRequests());

                                cartItemObj.put("option", optionObj);

                                cartItemArray.put(cartItemObj);
                            }

                            JSONObject postObj = new JSONObject();
                            postObj.put("token", AppPreferences.getInstance(context).getToken());
                            postObj.put("cart_items", cartItemArray);


                            HashMap<String, String> postData = new HashMap<>();
                            postData.put("cart_items", postObj.toString());

                            // guestCartUpdateTag sends the response to the branch of onResult that
                            // saves the returned token before confirming.
                            new ApiRequestTask(
                                    BranchActivity.this,
                                    postData
                            ).execute(
                                    "https://203.0.113.10/shop/index.php?route=restapi/checkout/cart/editcartguest",
                                    guestCartUpdateTag,
                                    "POST"
                            );
                        }catch(JSONException exceptionObj){
                            exceptionObj.printStackTrace();
                        }
                    }
                }
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * The list request gets its own anonymous callback, so its response never reaches the tag
     * routing in onResult. Cancel, error and timeout only hide the loading dialog, and show no
     * message.
     */
    private void loadRestaurants(){
        ApiCallback restaurantCallback=new ApiCallback() {
            @Override
            public void onResult(String apiId, String response) {
                hideLoading();
                Gson gson = new Gson();
                // The response is parsed with Gson into RestaurantList. The spinner is filled only
                // when the status is "success".
                restaurantResponse=gson.fromJson(response,RestaurantList.class);
                if(restaurantResponse.getStatus().equals("success")){
                    setupSpinner();
                }
                // This check runs whatever the status is: a non-empty list always shows its first
                // branch, matching selectedPosition 0.
                if(restaurantResponse.getRestaurants().size()>0){
                    RestaurantList.Restaurant restaurantDeatilsObj = restaurantResponse.getRestaurants().get(0);
                    showRestaurantDetails(restaurantDeatilsObj);
                }
            }

            @Override
            public void onCancel(String apiId, String response) {
                ((BaseActivity)context).hideLoading();
            }

            @Override
            public void onError(String apiId, String error) {
                ((BaseActivity)context).hideLoading();
            }

            @Override
            public void onTimeout() {
                ((BaseActivity)context).hideLoading();
            }
        };

        showLoading(getString(R.string.pls_wait));

        // The GET request carries an empty parameter map.
        HashMap<String, String> postData = new HashMap<>();

        new ApiRequestTask(
                context,
                restaurantCallback,
                postData
        ).execute(
                "https://203.0.113.10/shop/index.php?route=restapi/module/store/restaurants",
                restaurantListTag,
                "GET"
        );
    }

    @Override
    public void onResult(LocationSettingsResult result) {

    }

    /**
     * The map arrives asynchronously after getMapAsync in onCreate. Any branch shown before this
     * point has no marker.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        this.map=map;
    }

    @Override
    public void onResult(String apiId, String response) {
        // The loading dialog is hidden first. A follow-up request shows it again.
        hideLoading();
        if (apiId.equals(cartUpdateTag)) {
            TokenResponse cartResponse = new Gson().fromJson(response, TokenResponse.class);
            // For a logged-in user, the save step starts only if the user is still logged in and
            // the cart update reported "success". Otherwise a failure toast is shown.
            if (AppPreferences.getInstance(context).isLoggedIn() && cartResponse.getStatus().equals("success")) {
                showLoading("Please wait...");
                // The token is sent twice: as a query parameter and as the token form field.
                String myUrl = "https://203.0.113.10/shop/index.php?route=restapi/checkout/confirm/save&token=" + AppPreferences.getInstance(context).getToken();

                // The customer and delivery fields come from stored AppPreferences values. The
                // store fields come from the last branch selection.
                HashMap<String, String> postData = new HashMap<>();
                postData.put("token", AppPreferences.getInstance(context).getToken());
                postData.put("firstname", AppPreferences.getInstance(context).getFirstName());
                postData.put("lastname", AppPreferences.getInstance(context).getLastName());
                postData.put("address_1", AppPreferences.getInstance(context).getAddress());
                postData.put("city", AppPreferences.getInstance(context).getArea());
                postData.put("building_type", AppPreferences.getInstance(context).getBuildingType());
                postData.put("streetno", AppPreferences.getInstance(context).getArea());
                postData.put("streename", AppPreferences.getInstance(context).getStreetName());
                postData.put("villa_no", AppPreferences.getInstance(context).getRoomNo());
                postData.put("store_id", AppPreferences.getInstance(context).getStoreId());
                postData.put("store_name", AppPreferences.getInstance(context).getName());
                postData.put("order_type", AppPreferences.getInstance(context).getOrderType());
                postData.put("order_date", AppPreferences.getInstance(context).getOrderDate());

                // Passing this as the callback sends the save response back into onResult under
                // saveTag.
                new ApiRequestTask(
                        context,
                        this,
                        postData
                ).execute(
                        myUrl,
                        saveTag,
                        "POST"
                );
            }
            else{
                showToast("Failed!","Failed to Update Cart Items.");
            }

        }else if(apiId.equals(guestCartUpdateTag)){
            Gson gson = new Gson();
            TokenResponse tokenResponse = gson.fromJson(response,TokenResponse.class);
            // On success the token returned by the guest cart update is stored first, so the save
            // URL and form below use it.
            if(tokenResponse.getStatus().equals("success")){
                AppPreferences.getInstance(context).setToken(tokenResponse.getToken());


                showLoading("Please wait...");
                String myUrl = "https://203.0.113.10/shop/index.php?route=restapi/checkout/confirm/save&token=" + AppPreferences.getInstance(context).getToken();

                HashMap<String, String> postData = new HashMap<>();
                postData.put("token", AppPreferences.getInstance(context).getToken());
                // Guests send the guest first and last name and a guest telephone. The logged-in
                // branch sends no telephone.
                postData.put("firstname", AppPreferences.getInstance(context).getGuestFirstName());
                postData.put("lastname", AppPreferences.getInstance(context).getGuestLastName());
                postData.put("address_1", AppPreferences.getInstance(context).getAddress());
                postData.put("city", AppPreferences.getInstance(context).getArea());
                postData.put("telephone", AppPreferences.getInstance(context).getGuestPhone());
                postData.put("building_type", AppPreferences.getInstance(context).getBuildingType());
                postData.put("streetno", AppPreferences.getInstance(context).getArea());
                postData.put("streename", AppPreferences.getInstance(context).getStreetName());
                postData.put("villa_no", AppPreferences.getInstance(context).getRoomNo());
                postData.put("store_id", AppPreferences.getInstance(context).getStoreId());
                postData.put("store_name", AppPreferences.getInstance(context).getName());
                postData.put("order_type", AppPreferences.getInstance(context).getOrderType());
                postData.put("order_date", AppPreferences.getInstance(context).getOrderDate());

                new ApiRequestTask(
                        context,
                        this,
                        postData
                ).execute(
                        myUrl,
                        saveTag,
                        "POST"
                );
            }
            else{
                showToast("Failed!","Failed to Update Cart Items.");
            }

        }else if(apiId.equals(saveTag)){
            Gson gson= new Gson();
            OrderResponse orderResponse = gson.fromJson(response,OrderResponse.class);
            // On a successful save: the local cart is cleared, the order id is stored, the special
            // request and side dish are reset to empty, all of MyPrefs2 is wiped, and the summary
            // screen opens. Any other status only shows a toast and leaves the cart intact.
            if(orderResponse.getStatus().equals("success")){
                CartDatabase.getInstance(context).clearAll();
                AppPreferences.getInstance(context).setOrderId(orderResponse.getOrderId());
                //shared prefs
                AppPreferences.getInstance(context).setSpecialReq("");
                AppPreferences.getInstance(context).setSideDish("");
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                // commit writes synchronously, so the cleared preferences are on disk before
                // SummaryActivity starts.
                editor.commit();
                // The summary screen starts from the application context, and this activity is not
                // finished.
                startActivity(new Intent(getApplicationContext(), SummaryActivity.class));
            }
            else {
                showToast("Failed!", "Failed to Save Cart Items.");
            }
        }
    }

    /**
     * Cancel, error and timeout for requests reporting to this activity all hide the loading
     * dialog and show the same failure snackbar, whichever step failed.
     */
    @Override
    public void onCancel(String apiId, String error) {
        hideLoading();
        showSnackbar("Failed to Place Order");
    }

    @Override
    public void onError(String apiId, String error) {
        hideLoading();
        showSnackbar("Failed to Place Order");
    }

    @Override
    public void onTimeout() {
        hideLoading();
        showSnackbar("Failed to Place Order");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant);

        // Set before initViews, because initViews reads the stored branch name through
        // AppPreferences with this context.
        context=this;
        initViews();
        setupListeners();
        // The map comes from a framework MapFragment in the layout. getMapAsync later calls
        // onMapReady with the map.
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // The branch list is requested last, after the views and listeners it fills are ready.
        loadRestaurants();
    }
}
