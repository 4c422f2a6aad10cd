/*
 * Runs the sign-up screen. bindViews wires up the form, the birth date picker, the country spinner
 * and the profile photo chooser, and Save checks the inputs and posts a registration through
 * ApiRequestTask. Results come back through the ApiCallback methods, routed by tag. A successful
 * registration stores the token and user id, then fetches the customer details, which are saved to
 * AppPreferences before MenuItemsActivity opens. A photo from the camera or from
 * CustomGalleryActivity is compressed to base64 and uploaded right away, and the returned name is
 * kept in uploadedFileName and sent as the file field of a later registration.
 */
package com.ixvelio.android.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.LoginResponse;
import com.ixvelio.android.api.ProfileResponse;
import com.ixvelio.android.api.UserProfileResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.media.DcimFileLocator;
import com.ixvelio.android.media.FileLocator;
import com.ixvelio.android.media.PicturesFileLocator;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.util.imageprocessing.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ApiCallback so every ApiRequestTask started here reports back to this activity; the
 * tag string passed to execute tells onResult which request finished.
 */
public class CreateAccountActivity extends BaseActivity implements ApiCallback {

    // Base address of the shop's REST API
    private static final String ROUTER = "https://203.0.113.10/shop/index.php?route=restapi/";

    private EditText firstNameInput, lastNameInput, phoneInput, emailInput, passwordInput, confirmPasswordInput, idNumberInput, birthDateInput, ageInput, areaInput, addressInput;

    private TextView createAccountText, subscribeNewsText, loyaltyPointText, agreeTermsText, saveText;
    private Spinner countrySpinner;
    private CheckBox newsCheckBox, termsCheckBox;

    /**
     * Copies of the form fields taken when Save is tapped; only some of them are placed in the
     * registration parameters.
     */
    private String firstName, lastName, phone, email, password, confirmPassword, idNumber, birthDate, age,
            city, address, country, genderFlag;

    /**
     * Assigned to this activity in onCreate and used for dialogs, preferences, permission checks
     * and requests.
     */
    private Context context;

    LinearLayout rootLayout;

    private SharedPreferences preferences;

    private RadioGroup genderGroup;

    private RadioButton maleButton, femaleButton;

    private Calendar currentCalendar;
    private int calendarYear;

    String dayText, monthText, yearText; // DatePicker Variables

    /**
     * Upper bound for the birth date picker, moved in bindViews to January 1 of the year ten years
     * back.
     */
    private Calendar maxDateCalendar;

    /**
     * Today's day, zero-based month and year, read in bindViews; they are the starting date of the
     * picker and the base year for the age calculation.
     */
    private int dayOfMonth,monthOfYear,currentYear;

    /**
     * Absolute path of the photo being taken or picked; after handling a result, onActivityResult
     * uploads whatever path this holds, and null means no upload.
     */
    private String imagePath;

    private ImageView profilePicture;

    private ImageView arrowImage, profileAddImage, profileImageView;

    /**
     * Tags handed to ApiRequestTask.execute and compared in onResult to tell the upload,
     * registration and customer details responses apart.
     */
    private String uploadTag = "upload_profile_pic";

    /**
     * Request codes passed to ActivityCompat.requestPermissions, one for the camera and
     * write-storage pair and one for read storage.
     */
    protected int cameraPermissionRequest = 100;
    protected int storagePermissionRequest = 101;

    /**
     * Chosen in onCreate by API level; resolves the folder where camera photos are written.
     */
    private FileLocator storageHelper = null;

    private String registerTag = "register";

    /**
     * emptyLength is the trimmed length that counts as an empty field in the Save checks;
     * ageDifference and selectedYear hold the last computed age and the year picked in the date
     * dialog.
     */
    private int emptyLength = 0, enabledFlag = 1, ageDifference, selectedYear;

    private final String customerDetailsTag = "get_customer_details";

    /**
     * Opens a date dialog starting at today's date and capped at maxDateCalendar; a picked date is
     * written to the birth date field and then drives the age field.
     */
    private void showDatePicker() {

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
                // DatePicker months are zero-based, hence month+1: picking day 5 of month index 2
                // shows 5-3- followed by the year.
                birthDateInput.setText((day) + "-" + (month+1) + "-" + year);
                selectedYear = year;
                updateAge();
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(CreateAccountActivity.this, date, currentYear, monthOfYear, dayOfMonth);
        dialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
        dialog.show();
    }

    /**
     * Only the year parts are subtracted, with day and month not compared; if currentYear is 30
     * greater than selectedYear, the field shows 30.
     */
    private void updateAge() {
        ageDifference = currentYear - selectedYear;
        String ageText = String.valueOf(ageDifference);
        ageInput.setText(ageText);
    }

    /**
     * Builds a long bold white-on-accent snackbar with an OK action that dismisses it; any
     * exception while building or styling it is only printed, so showing a message never aborts
     * the caller.
     */
    private void showSnackbar(String text) {
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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


    /**
     * Checked before opening the gallery on API 23 and above.
     */
    public static boolean hasReadStoragePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both permissions are required because the camera result is written into a file under
     * external storage.
     */
    public static boolean hasCameraPermissions(Context context) {
        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only request code 1 creates an output file and records its path; with any other code the
     * capture intent goes out without EXTRA_OUTPUT.
     */
    private void openCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        switch (requestCode) {
            case 1:
                try {
                    File imageFile = createImageFile();
                    imagePath = imageFile.getAbsolutePath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                } catch (IOException e) {
                    e.printStackTrace();
                    imagePath = null;
                }
                break;
        }

        startActivityForResult(intent, requestCode);
    }

    /**
     * Custom-image alert showing the app icon; used when a profile picture upload reports failure.
     */
    private void showErrorAlert(String title, String message) {
        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setCustomImage(R.mipmap.ixvelio_icon)
                .show();
    }

    private void setupBackListener() {
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Must run after setContentView because every view is looked up by id in the inflated layout;
     * besides binding views and fonts, it installs all the click, check and selection listeners
     * and sets up the date bounds and the country list.
     */
    private void bindViews() {

        rootLayout = (LinearLayout) findViewById(R.id.linear);

        createAccountText = (TextView) findViewById(R.id.tv_create_account);
        subscribeNewsText = (TextView) findViewById(R.id.tv_subscribe_news);
        loyaltyPointText = (TextView) findViewById(R.id.tv_loyality_point);
        agreeTermsText = (TextView) findViewById(R.id.tv_agree_terms);
        saveText = (TextView) findViewById(R.id.tv_save);

        firstNameInput = (EditText) findViewById(R.id.edt_first_name);
        lastNameInput = (EditText) findViewById(R.id.edt_last_name);
        phoneInput = (EditText) findViewById(R.id.edt_phone);
        emailInput = (EditText) findViewById(R.id.edt_email);
        passwordInput = (EditText) findViewById(R.id.edt_password);
        confirmPasswordInput = (EditText) findViewById(R.id.edt_confrm_password);
        idNumberInput = (EditText) findViewById(R.id.edt_id_number);
        birthDateInput = (EditText) findViewById(R.id.edt_date_birth);
        ageInput = (EditText) findViewById(R.id.edt_age);
        areaInput = (EditText) findViewById(R.id.edt_area);
        addressInput = (EditText) findViewById(R.id.edt_address);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        profileAddImage = (ImageView) findViewById(R.id.img_profile_add);
        profileImageView = (ImageView) findViewById(R.id.profile);
        profilePicture = (ImageView) findViewById(R.id.img_profile_image);

        countrySpinner = (Spinner) findViewById(R.id.spinner);
        newsCheckBox = (CheckBox) findViewById(R.id.checkbox);
        termsCheckBox = (CheckBox) findViewById(R.id.checkbox_two);

        genderGroup = (RadioGroup) findViewById(R.id.radiogroup1);

        maleButton = (RadioButton) findViewById(R.id.radiobtn_male);
        femaleButton = (RadioButton) findViewById(R.id.radiobtn_female);

        createAccountText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        saveText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        subscribeNewsText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        loyaltyPointText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        agreeTermsText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        firstNameInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        lastNameInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        phoneInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        emailInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        passwordInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        confirmPasswordInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        idNumberInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        birthDateInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        ageInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        areaInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        addressInput.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

        maleButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        femaleButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

        preferences = getApplicationContext().getSharedPreferences("MyPrefsDate",
                MODE_PRIVATE);

        // Tapping empty space in the root layout hides the soft keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
            }
        });

        // Save reads every field, runs the checks in order and stops at the first one that fails,
        // showing its snackbar; only when all pass is the registration posted.
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstName = firstNameInput.getText().toString().trim();
                lastName = lastNameInput.getText().toString().trim();
                phone = phoneInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                confirmPassword = confirmPasswordInput.getText().toString().trim();
                idNumber = idNumberInput.getText().toString().trim();
                birthDate = birthDateInput.getText().toString().trim();
                age = ageInput.getText().toString().trim();
                city = areaInput.getText().toString().trim();
                address = addressInput.getText().toString().trim();
                // The country name is read here, but the request uses the selected position index
                // below.
                country = countrySpinner.getSelectedItem().toString().trim();
                int countryValue = countrySpinner.getSelectedItemPosition();

                // This branch fires only when all five required fields are blank; if any of them
                // is filled, the single-field checks below report the first one missing.
                if (firstNameInput.getText().toString().trim().length() == emptyLength &&
                        lastNameInput.getText().toString().trim().length() == emptyLength &&
                        phoneInput.getText().toString().trim().length() == emptyLength &&
                        passwordInput.getText().toString().trim().length() == emptyLength &&
                        confirmPasswordInput.getText().toString().trim().length() == emptyLength) {
                    showSnackbar("Please fill the fields");
                } else if (firstNameInput.getText().toString().trim().length() == emptyLength) {
                    showSnackbar("Please enter first name");
                } else if (lastNameInput.getText().toString().trim().length() == emptyLength) {
                    showSnackbar("Please enter last name");
                } else if (phoneInput.getText().toString().trim().length() < 7) {
                    showSnackbar("Please enter phone number atleast 7 digits");
                } else if (phoneInput.getText().toString().trim().length() > 13) {
                    showSnackbar("Please enter phone number less than or equals 13 digits");
                } else if (passwordInput.getText().toString().trim().length() == emptyLength) {
                    showSnackbar("Please enter password");
                } else if (!confirmPasswordInput.getText().toString().trim().equals(passwordInput.getText().toString().trim())) {
                    showSnackbar("Please enter confirm password same as password");
                } else if (!termsCheckBox.isChecked()) {
                    showSnackbar("Please accept terms and condition");
                } else {

                    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Form parameters for the register route; the address, city, id number and
                    // email are sent as typed, even when they are empty strings.
                    HashMap<String, String> data = new HashMap<>();

                    data.put("firstname", firstName);
                    data.put("lastname", lastName);
                    data.put("telephone", phone);
                    data.put("email", email);
                    data.put("address_1", address);
                    data.put("city", city);
                    data.put("qatar_id", idNumber);
                    // The spinner position is sent as both country_id and zone_id; position 0 is
                    // the gray hint row.
                    data.put("country_id", String.valueOf(countryValue));
                    data.put("password", password);
                    data.put("confirm", confirmPassword);
                    data.put("zone_id", String.valueOf(countryValue));
                    data.put("agree", "1");
                    // Name returned by an earlier profile picture upload, or the empty string when
                    // no upload has succeeded.
                    data.put("file", uploadedFileName);
                    // The Firebase instance token is sent as device_id.
                    data.put("device_id", FirebaseInstanceId.getInstance().getToken());

                    // The progress dialog is hidden in whichever callback ends this request.
                    showProgressDialog("Please wait...");
                    new ApiRequestTask(CreateAccountActivity.this, data).execute(ROUTER+"account/register", registerTag, "POST");
                }

            }
        });

        // Male sets genderFlag to Yes and female to No; both buttons are also set explicitly so
        // that only the chosen one stays checked.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(id);
                if (id == R.id.radiobtn_male) {
                    genderFlag = "Yes";
                    maleButton.setChecked(true);
                    femaleButton.setChecked(false);
                } else if (id == R.id.radiobtn_female) {
                    genderFlag = "No";
                    maleButton.setChecked(false);
                    femaleButton.setChecked(true);
                }
            }
        });

        // Two Calendar instances are used: currentCalendar stays at now, while maxDateCalendar is
        // first read for today's values and then moved back.
        maxDateCalendar = Calendar.getInstance();

        currentCalendar = Calendar.getInstance();

        calendarYear = currentCalendar.get(Calendar.YEAR);

        dayOfMonth = maxDateCalendar.get(Calendar.DAY_OF_MONTH);
        monthOfYear = maxDateCalendar.get(Calendar.MONTH);
        currentYear = maxDateCalendar.get(Calendar.YEAR);

        // Order matters: day, month and year are read before these set calls, which move the bound
        // to January 1 of ten years back, so the latest birth date allowed is that day.
        maxDateCalendar.set(Calendar.YEAR, currentYear - 10);
        maxDateCalendar.set(Calendar.DATE, 1);
        maxDateCalendar.set(Calendar.MONTH, 0);

        dayText = String.valueOf(dayOfMonth);
        monthText = String.valueOf(monthOfYear);
        yearText = String.valueOf(currentYear);

        String[] countryArray = getResources().getStringArray(R.array.countryList);

        List<String> countryNames = new ArrayList<String>(Arrays.asList(countryArray));

        // Row 0 of the country list works as a hint: it is disabled in the dropdown and drawn
        // gray, while the other rows are drawn black in the Roboto font.
        ArrayAdapter<String> adapter = new ArrayAdapter(CreateAccountActivity.this, R.layout.spinner_item_edit, countryNames) {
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

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView textView = (TextView) view;
                textView.setTypeface(TypefaceCache.loadTypeface(getContext(), "fonts/Roboto-Regular.ttf"));
                if (position == 0) {
                    // Set the hint text color gray
                    textView.setTextColor(Color.GRAY);
                } else {
                    textView.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        adapter.setDropDownViewResource(R.layout.spinner_item);

        countrySpinner.setAdapter(adapter);

        // Keeps country in step with the selection; Save overwrites it again from the selected
        // item.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                country = (String) parent.getItemAtPosition(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The birth date field opens the picker on click, so the date is normally set through the
        // dialog.
        birthDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        // Tapping the profile image offers a choice between the camera and the photo library.
        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImageSourceDialog();
            }
        });

    }

    /**
     * Single-choice list where index 0 goes to the camera and the other item to the gallery. On
     * API 23 and above, each path first checks its permission and, if it is missing, only requests
     * it without opening anything. The dialog is dismissed after either choice.
     */
    private void showImageSourceDialog() {
        final CharSequence[] items = { getResources().getString(R.string.access_camera), getResources().getString(R.string.choose_photo_library)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {

                            if (needsRuntimePermissions()) {
                                if (hasCameraPermissions(context)) {
                                    openCamera(1);
                                } else {
                                    requestCameraPermissions();
                                }

                            } else {
                                Log.d("552855", "CheckSDK<23");
                                openCamera(1);
                            }

                        } else {

                            if (needsRuntimePermissions()) {
                                if (hasReadStoragePermission(context)) {
                                    openGallery();
                                } else {
                                    requestStoragePermission();
                                }
                            } else {
                                Log.d("552855", "CheckSDK<23");
                                openGallery();
                            }

                        }
                        dialog.dismiss();

                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the in-app picker with request code 6; onActivityResult reads the chosen path from its
     * image extra.
     */
    private void openGallery() {
        Intent i = new Intent(context, CustomGalleryActivity.class);
        startActivityForResult(i, 6);
    }

    /**
     * Requests the same pair that hasCameraPermissions checks, under cameraPermissionRequest.
     */
    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionRequest);
    }

    /**
     * Draws the captured file as a center-cropped circular bitmap in the profile image and then
     * broadcasts a media scan; does nothing when imagePath is null.
     */
    private void loadProfileImage() {
        if (imagePath != null) {
            File imgFile = new File(imagePath);
            Glide.with(this)
                    .load(imgFile)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(profilePicture) {
                        @Override
                        protected void setResource(final Bitmap result) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), result);
                            circularBitmapDrawable.setCircular(true);
                            profilePicture.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            scanImageFile();
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE so the media scanner indexes the new photo file.
     */
    private void scanImageFile() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(imagePath));
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /**
     * Also stores the file's absolute path in imagePath, which onActivityResult later reads.
     */
    private File createImageFile() throws IOException {
        File imageFile = createTempImageFile();
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, storagePermissionRequest);
    }

    /**
     * Names the file IMG_ followed by a yyyyMMdd_HHmmss timestamp and an underscore;
     * createTempFile adds a unique part before .jpg, and if the directory is null it uses the
     * default temporary directory.
     */
    private File createTempImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDirectory = getPictureDirectory();
        return File.createTempFile(imageFileName, ".jpg", storageDirectory);
    }

    /**
     * Runtime permissions apply from API 23; below that the camera and gallery open directly.
     */
    private boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Returns the app-named folder from storageHelper, creating it when needed. mkdirs returns
     * false for a folder that already exists, so null is returned only when the folder is missing
     * and cannot be made, when storageHelper resolves nothing, or when external storage is not
     * mounted.
     */
    private File getPictureDirectory() {
        File storageDirectory = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDirectory = storageHelper.resolveFile(getAppName());
            if (storageDirectory != null && !storageDirectory.mkdirs() && !storageDirectory.exists()) {
                Log.d("CameraSample", "failed to create directory");
                return null;
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDirectory;
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }

    /**
     * Dispatches on the tag. A successful registration stores the token and user id and starts the
     * customer details GET with the token in the query, while a failure shows the server message.
     * Successful details save the profile, mark the user logged in, open MenuItemsActivity and
     * close this screen; any other details status leaves the screen as it is. A successful upload
     * stores the returned image name for the next registration.
     */
    @Override
    public void onResult(String tag, String response) {
        hideProgressDialog();
        if (tag.equals(registerTag)) {
            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
            if (loginResponse.getStatus().equals("success")) {
                AppPreferences.getInstance(context).setToken(loginResponse.getToken());
                AppPreferences.getInstance(context).setUserId(loginResponse.getUserId());
                String url = ROUTER+"account/account/getuser&token="+loginResponse.getToken();
                HashMap<String, String> data = new HashMap<>();
                // No progress dialog is shown for this follow-up request; the Toast below appears
                // while it runs.
                new ApiRequestTask(this, data).execute(url, customerDetailsTag, "GET");
                Toast.makeText(context, loginResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                showSnackbar(loginResponse.getMessage());
            }
        } else if (tag.equals(customerDetailsTag)) {
            hideProgressDialog();
            Gson gson = new Gson();
            UserProfileResponse userProfileResponse = gson.fromJson(response, UserProfileResponse.class);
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
                startActivity(new Intent(this, MenuItemsActivity.class));
                finish();
            }
        } else if (tag.equals(uploadTag)) {
            // For the upload tag, the status and profile image name come from a ProfileResponse.
            Gson gson = new Gson();
            ProfileResponse uploadResponse = gson.fromJson(response, ProfileResponse.class);
            if (uploadResponse.getStatus().equals("success")) {
                AppPreferences.getInstance(context).setProfileImage(uploadResponse.getProfileImage());
                // This name becomes the file parameter of the next registration, so the upload has
                // to finish before Save for the picture to be included.
                uploadedFileName = uploadResponse.getProfileImage();
                Toast.makeText(getApplicationContext(), "profile pic uploaded successfully", Toast.LENGTH_LONG).show();
            } else {
                showErrorAlert("Failed!", uploadResponse.getMessage());
            }
        }
    }
    /**
     * Starts empty, so a registration made without a successful upload sends an empty file field.
     */
    String uploadedFileName = "";

    /**
     * Error bodies are parsed as a LoginResponse whatever the tag; only a status of error shows
     * the message, and any parse failure or missing status is caught and printed.
     */
    @Override
    public void onError(String tag, String response) {
        hideProgressDialog();
        try {
            Gson gson = new Gson();
            LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
            if (loginResponse.getStatus().equals("error")) {
                showSnackbar(loginResponse.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelled requests, whatever their tag, show the same generic message.
     */
    @Override
    public void onCancel(String tag, String message) {
        hideProgressDialog();
        showSnackbar("Saving Failed");
    }

    /**
     * Timeouts show the same generic message as cancellations.
     */
    @Override
    public void onTimeout() {
        hideProgressDialog();
        showSnackbar("Saving Failed");
    }

    /**
     * Code 1 is the camera and 6 the gallery; a camera result that is not RESULT_OK or an empty
     * gallery result clears imagePath. After the switch, any remaining path is compressed to
     * base64 and uploaded under uploadTag, so the picture is sent as soon as it is chosen, before
     * Save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:

                if (resultCode == RESULT_OK) {
                    loadProfileImage();
                } else {
                    imagePath = null;
                }
                break;
            case 6:

                if (data != null) {
                    // The gallery returns its path in the image string extra; the preview uses the
                    // same circular Glide target as loadProfileImage but does not broadcast a
                    // media scan.
                    imagePath = data.getExtras().getString("image");
                    if (imagePath != null) {
                        File imgFile = new File(imagePath);
                        Glide.with(this)
                                .load(imgFile)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(profilePicture) {
                                    @Override
                                    protected void setResource(final Bitmap result) {
                                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), result);
                                        circularBitmapDrawable.setCircular(true);
                                        profilePicture.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                } else {
                    imagePath = null;
                }
                break;
        }

        if (imagePath != null) {
            ImageCompressor compressor = new ImageCompressor();
            String encodedImage = compressor.compressImageToBase64(imagePath);
            HashMap<String, String> uploadParams = new HashMap<>();
            uploadParams.put("file", encodedImage);
            new ApiRequestTask(context, this, uploadParams).execute(ROUTER+"common/filemanager/profile_imageupload", uploadTag, "POST");
        }
    }

    /**
     * The layout is set before bindViews looks up views, and context is assigned first because the
     * listeners and dialogs installed there use it. storageHelper is chosen by API level and is
     * only needed once a camera photo is taken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        context = this;
        bindViews();
        setupBackListener();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageHelper = new PicturesFileLocator();
        } else {
            storageHelper = new DcimFileLocator();
        }

    }
}
