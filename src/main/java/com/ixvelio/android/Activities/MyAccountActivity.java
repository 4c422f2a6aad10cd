/*
 * Shows and edits the signed-in user's profile. When the screen is created, it requests the user
 * details with the stored token. onResult writes that response into AppPreferences, then fills the
 * inputs and counters from those stored values. Text watchers and the country spinner turn the
 * save button on or off by comparing what is on screen with the stored values. The save click
 * validates the input, copies trimmed values into the profile fields and posts them; the edit
 * result stores that copy and closes the screen. Both requests report back through the ApiCallback
 * methods and are told apart by their tag string.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.api.UserProfileResponse;
import com.ixvelio.android.api.SimpleResponse;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the ApiCallback for both of its requests, so the details fetch and the profile
 * update both report back to this one object.
 */
public class MyAccountActivity extends BaseActivity implements ApiCallback {

    /**
     * Set to this activity in onCreate before the first request; it is used for AppPreferences
     * lookups, requests and toasts.
     */
    private Context activityContext;
    private ImageView backArrow, profileImage;
    private TextView fullNameLabel, loyaltyNum, orderNum, offerNum, loyaltyLabel, orderLabel, offerLabel, emailLabel, mobileLabel, qatarLabel, birthLabel, nationalityLabel, addressLabel, cityLabel, genderLabel;
    /**
     * Editable profile inputs. Each one is compared with its AppPreferences value to decide
     * whether save is enabled.
     */
    private EditText firstNameInput, lastNameInput, emailInput, mobileInput, qatarIdInput, addressInput, cityInput, genderInput;
    /**
     * saveButton is a TextView used as a button; an alpha of 0.5 marks it disabled and 1.0 marks
     * it enabled.
     */
    private TextView birthValue, saveButton;
    private Spinner countrySpinner;
    private int selectedCountryPos;
    /**
     * Text of the item last chosen in the spinner listener.
     */
    private String selectedCountry;

    /**
     * Hold the same text as the tag literals sent with each request and matched in onResult, so
     * renaming a tag means changing those literals too.
     */
    private final String userDetailsTag = "get_user_details";
    private final String editProfileTag = "get_edit_profile";
    /**
     * Trimmed copy of the inputs, taken when save is clicked. The edit branch of onResult reads it
     * after the update succeeds, so it must be filled before the POST is sent.
     */
    private String firstName, lastName, email, phone, qatarId, address, city, gender, country;


    /**
     * Shows the message in a long snackbar on the content view, with an accent background, bold
     * white text and an OK action. If styling throws, for example because the snackbar_text view
     * is not found, the exception is printed and the snackbar is never shown.
     */
    private void showSnackbar(String message) {
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            // The OK listener needs the snackbar itself to dismiss it, which is why the local is
            // final.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void fetchUserDetails() {

        // The session token goes both into the query string and into the params map. The call uses
        // GET with tag get_user_details, and the response comes back through onResult or onError.
        String url = "https://203.0.113.10/store/index.php?route=restapi/account/account/userdetails&token=" + AppPreferences.getInstance(activityContext).getToken();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(activityContext).getToken());
        new ApiRequestTask(activityContext, this, params).execute(url, "get_user_details", "GET");
    }

    @Override
    public void onTimeout() {

    }

    /**
     * Both tags are parsed as UserProfileResponse. Only a status of exactly "success" leads
     * anywhere; any other status hides the dialog and changes nothing else.
     */
    @Override
    public void onResult(String urlName, String data) {

        // Hidden before parsing, so the dialog goes away even when the status is not success.
        hideProgressDialog();

        Gson gson = new Gson();
        UserProfileResponse profileResponse = gson.fromJson(data, UserProfileResponse.class);
        if (profileResponse.getStatus().equals("success")) {
            if (urlName.equals("get_user_details")) {
                // Every details field is stored first. The views below are then filled from
                // AppPreferences rather than straight from the response, so the screen and the
                // stored values agree.
                AppPreferences.getInstance(activityContext).setLoggedIn(true);
                AppPreferences.getInstance(activityContext).setFirstName(profileResponse.getUserDetails().getFirstname());
                AppPreferences.getInstance(activityContext).setLastName(profileResponse.getUserDetails().getLastname());
                AppPreferences.getInstance(activityContext).setEmail(profileResponse.getUserDetails().getEmail());
                AppPreferences.getInstance(activityContext).setTelephone(profileResponse.getUserDetails().getTelephone());
                AppPreferences.getInstance(activityContext).setQatarId(profileResponse.getUserDetails().getQatarId());
                AppPreferences.getInstance(activityContext).setAddress1(profileResponse.getUserDetails().getAddress1());
                AppPreferences.getInstance(activityContext).setAddress2(profileResponse.getUserDetails().getAddress2());
                AppPreferences.getInstance(activityContext).setCity(profileResponse.getUserDetails().getCity());
                AppPreferences.getInstance(activityContext).setPostcode(profileResponse.getUserDetails().getPostcode());
                AppPreferences.getInstance(activityContext).setCountryId(profileResponse.getUserDetails().getCountryId());
                AppPreferences.getInstance(activityContext).setCountryName(profileResponse.getUserDetails().getCountryName());
                AppPreferences.getInstance(activityContext).setZoneId(profileResponse.getUserDetails().getZoneId());
                AppPreferences.getInstance(activityContext).setGender(profileResponse.getUserDetails().getGender());
                AppPreferences.getInstance(activityContext).setProfileImage(profileResponse.getUserDetails().getProfileImage());
                AppPreferences.getInstance(activityContext).setLoyaltyPoint(profileResponse.getUserDetails().getLoyalityPoints());
                AppPreferences.getInstance(activityContext).setOrderHistory(profileResponse.getUserDetails().getOrderHistory());

                // An empty stored loyalty value is shown as "0"; any other value, such as "120",
                // is shown as it is.
                if (AppPreferences.getInstance(activityContext).getLoyaltyPoint().equals("")) {
                    loyaltyNum.setText("0");
                } else {
                    loyaltyNum.setText(AppPreferences.getInstance(activityContext).getLoyaltyPoint());
                }
                // The offer count is not set from this response; it is whatever AppPreferences
                // already holds.
                offerNum.setText(AppPreferences.getInstance(activityContext).getOfferCount());
                fullNameLabel.setText(AppPreferences.getInstance(activityContext).getFirstName() + " " + AppPreferences.getInstance(activityContext).getLastName());
                // setText fires the text watchers. Because the preferences were written above,
                // each input equals its stored value when its watcher runs, so the watchers leave
                // save disabled.
                firstNameInput.setText(AppPreferences.getInstance(activityContext).getFirstName());
                lastNameInput.setText(AppPreferences.getInstance(activityContext).getLastName());
                emailInput.setText(AppPreferences.getInstance(activityContext).getEmail());
                mobileInput.setText(AppPreferences.getInstance(activityContext).getTelephone());
                qatarIdInput.setText(AppPreferences.getInstance(activityContext).getQatarId());
                addressInput.setText(AppPreferences.getInstance(activityContext).getAddress1());
                genderInput.setText(AppPreferences.getInstance(activityContext).getGender());
                cityInput.setText(AppPreferences.getInstance(activityContext).getCity());

                orderNum.setText(AppPreferences.getInstance(activityContext).getOrderHistory());

                // Load the profile image as a circular bitmap
                Glide.with(this).load(AppPreferences.getInstance(activityContext).getProfileImage()).asBitmap().centerCrop().signature(new StringSignature(AppPreferences.getInstance(activityContext).getProfileTime())).into(new BitmapImageViewTarget(profileImage) {
                    // Replaces Glide's plain bitmap with a circular drawable cut from the
                    // center-cropped image. The StringSignature above is built from the stored
                    // profile time, so a new time makes Glide load the same URL again instead of
                    // reusing its cached copy.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(MyAccountActivity.this.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        profileImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
            } else if (urlName.equals("get_edit_profile")) {

                // Stores the copy taken at save time, not data from the response. The spinner text
                // becomes the stored country name, while the country id, zone, postcode and the
                // second address line keep their earlier values.
                AppPreferences.getInstance(activityContext).setLoggedIn(true);
                AppPreferences.getInstance(activityContext).setFirstName(firstName);
                AppPreferences.getInstance(activityContext).setLastName(lastName);
                AppPreferences.getInstance(activityContext).setEmail(email);
                AppPreferences.getInstance(activityContext).setTelephone(phone);
                AppPreferences.getInstance(activityContext).setQatarId(qatarId);
                AppPreferences.getInstance(activityContext).setAddress1(address);
                AppPreferences.getInstance(activityContext).setCity(city);
                AppPreferences.getInstance(activityContext).setGender(gender);
                AppPreferences.getInstance(activityContext).setCountryName(country);

                // The inputs are refilled after the stored values change, so each watcher sees
                // equal text and does not turn save back on.
                firstNameInput.setText(AppPreferences.getInstance(activityContext).getFirstName());
                lastNameInput.setText(AppPreferences.getInstance(activityContext).getLastName());
                emailInput.setText(AppPreferences.getInstance(activityContext).getEmail());
                mobileInput.setText(AppPreferences.getInstance(activityContext).getTelephone());
                qatarIdInput.setText(AppPreferences.getInstance(activityContext).getQatarId());
                addressInput.setText(AppPreferences.getInstance(activityContext).getAddress1());
                cityInput.setText(AppPreferences.getInstance(activityContext).getCity());

                finish();
                Toast.makeText(activityContext, "Profile updated successfully", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCancel(String tag, String response) {

    }

    /**
     * Parses the error body as SimpleResponse and shows its message only when the status is
     * "fail". Other statuses show nothing, and a parse failure or a null status is caught and
     * printed.
     */
    @Override
    public void onError(String urlName, String data) {

        hideProgressDialog();

        try {

            Gson gson = new Gson();
            SimpleResponse simpleResponse = gson.fromJson(data, SimpleResponse.class);
            if (simpleResponse.getStatus().equals("fail")) {
                showSnackbar(simpleResponse.getMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds the views, applies fonts, attaches the change watchers, fills the country spinner, and
     * wires the back and save actions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        activityContext = this;
        // The details request starts before the views are looked up. onResult writes to those view
        // fields, so they must be bound before a response is handled.
        fetchUserDetails();

        backArrow = (ImageView) findViewById(R.id.img_arrow);
        profileImage = (ImageView) findViewById(R.id.img_profile_image);
        firstNameInput = (EditText) findViewById(R.id.tv_name);
        lastNameInput = (EditText) findViewById(R.id.tv_last_name);
        emailLabel = (TextView) findViewById(R.id.tv_email);
        emailInput = (EditText) findViewById(R.id.tv_email_value);
        loyaltyNum = (TextView) findViewById(R.id.tv_loyality_num);
        loyaltyLabel = (TextView) findViewById(R.id.tv_loyality);
        offerNum = (TextView) findViewById(R.id.tv_offer_num);
        offerLabel = (TextView) findViewById(R.id.tv_offer);
        orderNum = (TextView) findViewById(R.id.tv_order_num);
        orderLabel = (TextView) findViewById(R.id.tv_order);
        mobileLabel = (TextView) findViewById(R.id.tv_mobile);
        mobileInput = (EditText) findViewById(R.id.tv_mobile_value);
        qatarLabel = (TextView) findViewById(R.id.tv_qatar);
        qatarIdInput = (EditText) findViewById(R.id.tv_qatar_value);
        birthLabel = (TextView) findViewById(R.id.tv_birth);
        birthValue = (TextView) findViewById(R.id.tv_birth_value);
        nationalityLabel = (TextView) findViewById(R.id.tv_nationality);
        addressLabel = (TextView) findViewById(R.id.tv_address);
        addressInput = (EditText) findViewById(R.id.tv_address_value);
        // cityLabel and cityInput bind to the tv_gender ids, and genderLabel and genderInput bind
        // to the tv_gender_*_org ids. Changing layout ids means keeping these pairings.
        cityLabel = (TextView) findViewById(R.id.tv_gender);
        cityInput = (EditText) findViewById(R.id.tv_gender_value);
        genderLabel = (TextView) findViewById(R.id.tv_gender_org);
        genderInput = (EditText) findViewById(R.id.tv_gender_value_org);
        fullNameLabel = (TextView) findViewById(R.id.tv_name_new);
        saveButton = (TextView) findViewById(R.id.tv_save);
        countrySpinner = (Spinner) findViewById(R.id.spinner);

        // Roboto-Regular is used for the inputs and captions; only the loyalty, order and offer
        // labels use Roboto-Medium.
        firstNameInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        lastNameInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        emailLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        emailInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        loyaltyNum.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        loyaltyLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Medium.ttf"));
        offerNum.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        offerLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Medium.ttf"));
        orderNum.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        orderLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Medium.ttf"));
        mobileLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        mobileInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        qatarLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        qatarIdInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        birthLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        birthValue.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        nationalityLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        addressLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        addressInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        cityLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        cityInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        genderLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        genderInput.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        fullNameLabel.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));
        saveButton.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));

        // Each watcher compares only its own input with its stored value, so the field edited last
        // decides the button. For example, changing the first name from Ann to Anna enables save,
        // but then typing the last name back to its stored value disables it again.
        firstNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (firstNameInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getFirstName())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        lastNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (lastNameInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getLastName())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        // The text is compared as typed, untrimmed, so adding a trailing space counts as a change.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mobileInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getTelephone())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        qatarIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (qatarIdInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getQatarId())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (emailInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getEmail())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cityInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getCity())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (addressInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getAddress1())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        genderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (genderInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getGender())) {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                } else {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1.0f);
                }
            }
        });

        selectedCountryPos = countrySpinner.getSelectedItemPosition();

        // The first entry of R.array.countryList acts as a hint: it is gray in the drop-down and
        // cannot be picked. Spinner positions are also what get sent as country_id, so reordering
        // the array changes the id sent on save.
        String[] countryList = getResources().getStringArray(R.array.countryList);
        List<String> countryNames = new ArrayList<String>(Arrays.asList(countryList));
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_edit, countryNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTypeface(TypefaceCache.loadTypeface(MyAccountActivity.this, "fonts/Roboto-Regular.ttf"));

                // Position 0 is drawn gray and every other row black; the Regular typeface is
                // applied to each drop-down row view, whether recycled or new.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            // Returning false for position 0 stops the hint row from being picked in the
            // drop-down, though it can still be the spinner's starting selection.
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Drop-down rows use spinner_item, while the closed spinner uses spinner_item_edit from
        // the constructor.
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(spinnerAdapter);
        // Any selection event, including the one reported for the starting position, enables save.
        // The closed view first shows the stored country name, and the chosen item replaces it
        // only when its position is above 0. So position 0 shows the stored name instead of the
        // hint, while position 3 shows the fourth array entry.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                saveButton.setEnabled(true);
                saveButton.setAlpha(1.0f);
                String country = AppPreferences.getInstance(activityContext).getCountryName();
                ((TextView) parent.getChildAt(0)).setText(country);
                selectedCountry = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    ((TextView) parent.getChildAt(0)).setText(selectedCountry);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Closes the screen without saving any input.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The copy is taken before validation, so even a rejected attempt overwrites it;
                // it is only used once an update succeeds.
                firstName = firstNameInput.getText().toString().trim();
                lastName = lastNameInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                phone = mobileInput.getText().toString().trim();
                qatarId = qatarIdInput.getText().toString().trim();
                address = addressInput.getText().toString().trim();
                city = cityInput.getText().toString().trim();
                gender = genderInput.getText().toString().trim();
                country = countrySpinner.getSelectedItem().toString().trim();
                // The spinner position itself, not a looked-up id, is what gets sent as
                // country_id.
                int selectedCountryId = countrySpinner.getSelectedItemPosition();
                // The checks run in order, and only the first one that fails shows a toast. For
                // example, an empty first name with last name Doe and mobile 5551234 passes the
                // all-empty check and shows "Please enter first name". The phone is counted after
                // trimming and must be 7 to 13 characters long: 555123 (6) fails, and 5551234 (7)
                // passes.
                if (firstNameInput.getText().toString().trim().length() == 0 && lastNameInput.getText().toString().trim().length() == 0 &&
                        mobileInput.getText().toString().trim().length() == 0) {

                    Toast.makeText(getActivityContext(), "Please fill the fields", Toast.LENGTH_LONG).show();

                } else if (firstNameInput.getText().toString().trim().length() == 0) {

                    Toast.makeText(getActivityContext(), "Please enter first name", Toast.LENGTH_LONG).show();

                } else if (lastNameInput.getText().toString().trim().length() == 0) {

                    Toast.makeText(getActivityContext(), "Please enter last name", Toast.LENGTH_LONG).show();

                } else if (mobileInput.getText().toString().trim().length() < 7) {

                    Toast.makeText(getActivityContext(), "Please enter phone number atleast 7 digits", Toast.LENGTH_LONG).show();

                } else if (mobileInput.getText().toString().trim().length() > 13) {

                    Toast.makeText(getActivityContext(), "Please enter phone number less than or equals 13 digits", Toast.LENGTH_LONG).show();

                } else if ((firstNameInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getFirstName()))
                        && (lastNameInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getLastName())) &&
                        (mobileInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getTelephone()))
                        && (qatarIdInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getQatarId()))
                        && (emailInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getEmail())) &&
                        cityInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getCity()) &&
                        genderInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getGender()) &&
                        (addressInput.getText().toString().equals(AppPreferences.getInstance(activityContext).getAddress1())) &&
                        (countrySpinner.getSelectedItem().toString().equals(AppPreferences.getInstance(activityContext).getCountryName()))) {
                    // Reached only when every compared input, untrimmed, equals its stored value
                    // and the spinner text equals the stored country name. Changing only the
                    // gender or the country is enough to get past this check.
                    Toast.makeText(getActivityContext(), "No change in your profile", Toast.LENGTH_LONG).show();
                } else {

                    // Posts the trimmed copy, with the token in both the URL and the params, under
                    // tag get_edit_profile. Success lands in the edit branch of onResult, and a
                    // failure response lands in onError.
                    String url = "https://203.0.113.10/store/index.php?route=restapi/account/account/updateProfile&token=" + AppPreferences.getInstance(activityContext).getToken();
                    HashMap<String, String> profileParams = new HashMap<>();
                    profileParams.put("token", AppPreferences.getInstance(activityContext).getToken());
                    profileParams.put("firstname", firstName);
                    profileParams.put("lastname", lastName);
                    profileParams.put("telephone", phone);
                    profileParams.put("email", email);
                    profileParams.put("qatar_id", qatarId);
                    profileParams.put("address_1", address);
                    profileParams.put("city", city);
                    profileParams.put("gender", gender);
                    profileParams.put("country_id", String.valueOf(selectedCountryId));
                    new ApiRequestTask(activityContext, MyAccountActivity.this, profileParams).execute(url, "get_edit_profile", "POST");

                }
            }
        });

    }
}
