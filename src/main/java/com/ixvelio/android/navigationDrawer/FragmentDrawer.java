/*
 * Builds and drives the app's side navigation drawer. onCreate captures the host activity as
 * context, builds one shared API callback and picks a picture-file locator. onCreateView inflates
 * the drawer and wires each row either to an activity or to a login prompt, and the host must then
 * call setupDrawer so those row handlers can close the drawer. Three server requests (sign-out,
 * profile-picture upload and user-details fetch) all report back through the same callback, which
 * tells them apart by tag and writes the results into AppPreferences and the drawer's views.
 * Profile photos come from the camera or a gallery activity and arrive in onActivityResult with
 * their path held in imagePath; each is then shown as a circular bitmap and uploaded as base64,
 * and onResume redraws the name and photo from stored preferences.
 */
package com.ixvelio.android.navigationDrawer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.ixvelio.android.Activities.AboutUsActivity;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.CartActivity;
import com.ixvelio.android.Activities.CustomGalleryActivity;
import com.ixvelio.android.Activities.FeedbackActivity;
import com.ixvelio.android.Activities.MyAccountActivity;
import com.ixvelio.android.Activities.MyOrderActivity;
import com.ixvelio.android.Activities.OffersActivity;
import com.ixvelio.android.Activities.PromotionsActivity;
import com.ixvelio.android.Activities.RatingAndReviewActivity;
import com.ixvelio.android.Activities.SettingsActivity;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ProfileResponse;
import com.ixvelio.android.api.StatusOnlyResponse;
import com.ixvelio.android.api.UserProfileResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.media.DcimFileLocator;
import com.ixvelio.android.media.FileLocator;
import com.ixvelio.android.media.PicturesFileLocator;
import com.ixvelio.android.util.imageprocessing.ImageCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The host activity must be a BaseActivity, because the request callbacks and the sign-out handler
 * cast context to it to show and hide the progress dialog.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Static, so it is shared by every instance; it is filled from the nav_drawer_labels string
     * array in onCreate.
     */
    private static String[] navLabels = null;
    private static String logTag = FragmentDrawer.class.getSimpleName();
    private ImageView badgeImage;
    /**
     * Each ApiRequestTask is started with one of the three tags below, and requestCallback
     * compares the tag it gets back against them to route the response; a request sent with any
     * other tag is ignored by onResult.
     */
    private String signOutTag = "sign_out";
    private String uploadProfilePicTag = "upload_profile_pic";

    private final String userDetailsTag = "get_user_details";

    private TextView nameText;
    private TextView cartValueText;
    private TextView offerValueText;
    private TextView rewardPointsText;
    private TextView accountText;
    private DrawerLayout drawerLayout;
    /**
     * Built once in onCreate by initRequestCallback and reused by the sign-out, upload and
     * user-details requests, so it must exist before any row is tapped or onResume fires.
     */
    com.ixvelio.android.callback.ApiCallback requestCallback;
    /**
     * Set only in setupDrawer; every closeDrawer call in the row handlers depends on setupDrawer
     * having run first.
     */
    private View drawerView;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    View rootView;

    ImageView profileImage;
    ImageView profileEditImage;
    private DrawerCallback listener;

    private Context context;

    /**
     * Chosen in onCreate by platform level; getPictureDirectory asks it to resolve the app-named
     * folder for new camera photos.
     */
    private FileLocator storageHelper = null;
    /**
     * Permission request codes 100 and 101 are kept apart from the activity-result codes 1
     * (camera) and 6 (gallery) that onActivityResult switches on.
     */
    protected int cameraRequestCode = 100;
    protected int storageRequestCode = 101;
    /**
     * Absolute path of the photo waiting to be shown and uploaded. It is set when a camera file is
     * created or a gallery pick returns, and set to null on a failed file, a cancelled capture or
     * an unknown result, so the upload step in onActivityResult only runs for a real image.
     */
    private String imagePath;
    LinearLayout profileLayout;

    public FragmentDrawer() {}

    /**
     * Asks for CAMERA and WRITE_EXTERNAL_STORAGE together through the host activity, matching
     * hasCameraPermissions, which only passes when both are granted; the answer is delivered under
     * request code 100.
     */
    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, cameraRequestCode);
    }

    /**
     * Called only after the camera returns RESULT_OK. imagePath is null when file creation failed,
     * and then nothing is shown or scanned. Otherwise Glide decodes the file as a bitmap,
     * centre-crops it and wraps it in a RoundedBitmapDrawable made circular before setting it on
     * profileImage.
     */
    private void showCapturedImage() {
        if (imagePath != null) {
            File imgFile = new File(imagePath);

            Glide.with(this)
                    .load(imgFile)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(FragmentDrawer.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Scans the new photo so that gallery apps can list it; the enclosing null check
            // guarantees scanMediaFile has a path.
            scanMediaFile();
        }
    }


    /**
     * Sends a media-scanner broadcast for the file at imagePath; the caller must ensure imagePath
     * is not null, because new File(null) throws.
     */
    private void scanMediaFile() {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(imagePath)));
        context.sendBroadcast(scanIntent);
    }


    /**
     * Creates an empty jpg file and, as a side effect, stores its absolute path in imagePath. An
     * IOException from file creation propagates to launchCamera, which handles it.
     */
    private File createImageFile() throws IOException {
        File image = createTempImageFile();

        // save a file: path for using again
        imagePath = image.getAbsolutePath();

        return image;
    }

    /**
     * Requests only READ_EXTERNAL_STORAGE, under code 101, before the gallery can be opened.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, storageRequestCode);
    }

    /**
     * The name prefix is "IMG_", then the current time in yyyyMMdd_HHmmss form, then "_".
     * File.createTempFile adds a unique number and ".jpg", so two photos taken in the same second
     * still get different names. If getPictureDirectory returns null, createTempFile falls back to
     * the system default temporary directory.
     */
    private File createTempImageFile() throws IOException {
        String imageFileName =
                "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";

        File storageDir = getPictureDirectory();

        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * API 23 (Marshmallow) is where runtime permission prompts begin, so only from there do the
     * permission checks below apply.
     */
    private boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * Returns the app-named folder from storageHelper when external storage is mounted. It returns
     * null when storage is not mounted or when the folder cannot be made.
     */
    private File getPictureDirectory() {
        File imagesFolder = null;
        // Get the directory for the user's public pictures directory.

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            imagesFolder = storageHelper.resolveFile(getAppName());
            // mkdirs also returns false when the folder already exists, so exists() is checked as
            // well to tell "already there" apart from a real failure; null is returned only when
            // both calls are false.
            if ((imagesFolder != null) && !imagesFolder.mkdirs() && !imagesFolder.exists()) {
                // output creation failed
                Log.d("CameraSample", "failed to create directory");
                return null;
            }
        } else {
            // In this branch imagesFolder stays null, so createTempImageFile ends up writing to
            // the default temporary directory.
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }


        return imagesFolder;
    }

    private String getAppName() {
        return getString(R.string.app_name);
    }


    /**
     * Starts CustomGalleryActivity with request code 6; onActivityResult reads the chosen file
     * path from its "image" extra.
     */
    private void openGallery() {
        Intent intent = new Intent(context, CustomGalleryActivity.class);
        startActivityForResult(intent, 6);
    }

    /**
     * Every response first hides the progress dialog and then branches on the request tag. Parsing
     * uses Gson into a response class per tag, and each branch checks a status of "success" before
     * touching preferences or views.
     */
    private void initRequestCallback() {
        requestCallback = new com.ixvelio.android.callback.ApiCallback() {

            @Override
            public void onResult(String requestTag, String response) {
                // hide progress before you do any UI action here
                ((BaseActivity) context).hideProgressDialog();

                if (requestTag.equals(signOutTag)) {
                    Gson gson = new Gson();
                    StatusOnlyResponse statusResponse = gson.fromJson(response,StatusOnlyResponse.class);

                    // On success this clears the login flag, user id, token, profile image, names
                    // and phone to empty. It then shows the guest label, hides the badge and loads
                    // the placeholder avatar.
                    if (statusResponse.getStatus().equals("success")) {

                        AppPreferences.getInstance(context).setLoggedIn(false);
                        AppPreferences.getInstance(context).setUserId("");
                        AppPreferences.getInstance(context).setToken("");
                        AppPreferences.getInstance(context).setProfileImage("");
                        AppPreferences.getInstance(context).setFirstName("");
                        AppPreferences.getInstance(context).setLastName("");
                        AppPreferences.getInstance(context).setTelephone("");
                        nameText.setText(R.string.guest_user);
                        badgeImage.setVisibility(View.GONE);
                        // Once the placeholder bitmap is set, the profile row is made unclickable
                        // and the edit icon is hidden, so a logged-out user cannot start a photo
                        // upload.
                        Glide.with(getActivity())
                                .load(Integer.valueOf(R.drawable.dummy_account_image))
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(profileImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(FragmentDrawer.this.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        profileImage.setImageDrawable(circularBitmapDrawable);
                                        profileLayout.setClickable(false);
                                        profileEditImage.setVisibility(View.INVISIBLE);
                                    }
                                });
                        Toast.makeText(getContext(), "You have successfully logged out", Toast.LENGTH_LONG).show();

                        // Relaunches NavigationMainActivity so that the screens are rebuilt for a
                        // guest user.
                        Intent i = new Intent(getActivity(), NavigationMainActivity.class);
                        startActivity(i);
                    } else {
                        Toast.makeText(getContext(), "Failed to logout", Toast.LENGTH_LONG).show();
                    }

                } else if (requestTag.equals(uploadProfilePicTag)) {
                    // Upload response: stores the returned image URL and then reloads it. The
                    // Glide cache key is tied to the stored profile time through a
                    // StringSignature, so a new profile time makes Glide fetch the image again
                    // instead of reusing a cached bitmap.
                    Gson gson = new Gson();
                    ProfileResponse profileResponse = gson.fromJson(response,
                            ProfileResponse.class);

                    if (profileResponse.getStatus().equals("success")) {
                        AppPreferences.getInstance(context).setProfileImage(profileResponse.getProfileImage());
                        Toast.makeText(getContext(), "Your profile has been uploaded", Toast.LENGTH_LONG).show();
                        Glide.with(context).load(AppPreferences.getInstance(context).getProfileImage()).asBitmap().centerCrop().signature(new StringSignature(AppPreferences.getInstance(context).getProfileTime())).into(new BitmapImageViewTarget(profileImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(FragmentDrawer.this.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                profileImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
                    } else {
                        Toast.makeText(getContext(), "Failed to logout!", Toast.LENGTH_LONG).show();
                    }
                }else if(requestTag.equals(userDetailsTag)){
                    // User-details response: copies each profile field, the loyalty points, the
                    // order history and the review count into AppPreferences, and marks the user
                    // as logged in.
                    Gson gson = new Gson();
                    UserProfileResponse profileResponse = gson.fromJson(response, UserProfileResponse.class);
                    if(profileResponse.getStatus().equals("success")){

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
                        AppPreferences.getInstance(context).setCountryName(profileResponse.getUserDetails().getCountryName());
                        AppPreferences.getInstance(context).setZoneId(profileResponse.getUserDetails().getZoneId());
                        AppPreferences.getInstance(context).setProfileImage(profileResponse.getUserDetails().getProfileImage());
                        AppPreferences.getInstance(context).setLoyaltyPoint(profileResponse.getUserDetails().getLoyalityPoints());
                        AppPreferences.getInstance(context).setOrderHistory(profileResponse.getUserDetails().getOrderHistory());
                        AppPreferences.getInstance(context).setReviewRecipeCount(profileResponse.getReviewRecipeCount());
                        // A review count of "0" replaces the ratings-row listener set in
                        // onCreateView with one that only shows a toast; any other value opens
                        // RatingAndReviewActivity and closes the drawer. This runs on every
                        // successful fetch, so the latest response decides which listener is
                        // attached.
                        if (profileResponse.getReviewRecipeCount().equals("0")) {
                            rootView.findViewById(R.id.ll_ratings).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Toast.makeText(getContext(), "Please order atleast one item", Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            rootView.findViewById(R.id.ll_ratings).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), RatingAndReviewActivity.class);
                                    startActivity(intent);
                                    // close the drawer
                                    drawerLayout.closeDrawer(drawerView);
                                }
                            });
                        }


                        // An empty points value shows "0" and leaves the badge as it was.
                        if (AppPreferences.getInstance(context).getLoyaltyPoint().equals("")) {
                            rewardPointsText.setText("0");
                        } else {

                            rewardPointsText.setText(AppPreferences.getInstance(context).getLoyaltyPoint());

                            // The points are parsed from the text just displayed and mapped to
                            // badge tiers. For example, 99 hides the badge, 250 gives bronze
                            // (100–499), 750 gives silver (500–999) and 1200 gives gold (1000 and
                            // up).
                            int badge = Integer.valueOf(rewardPointsText.getText().toString().trim());
                            if (badge < 100) {
                                badgeImage.setVisibility(View.GONE);
                            } else if (badge >= 100 && badge <= 499) {
                                badgeImage.setVisibility(View.VISIBLE);
                                badgeImage.setBackground(getResources().getDrawable(R.drawable.bronze_badge));
                            } else if (badge >= 500 && badge <= 999) {
                                badgeImage.setVisibility(View.VISIBLE);
                                badgeImage.setBackground(getResources().getDrawable(R.drawable.silver_badge));
                            } else if (badge >= 1000) {
                                badgeImage.setVisibility(View.VISIBLE);
                                badgeImage.setBackground(getResources().getDrawable(R.drawable.gold_badge));
                            }


                        }


                    }
                }
            }

            // Errors and cancellations give the user feedback only for sign-out; for the other
            // tags they just hide the progress dialog.
            @Override
            public void onError(String requestTag, String errorMsg) {
                ((BaseActivity) context).hideProgressDialog();
                if (requestTag.equals(signOutTag)) {
                    Toast.makeText(getContext(), "Failed to logout!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancel(String requestTag, String errorMsg) {
                ((BaseActivity) context).hideProgressDialog();
                if (requestTag.equals(signOutTag)) {
                    String msg = "Failed!";
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            // Unlike onError and onCancel, a timeout shows "Server error" whatever request was
            // running.
            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgressDialog();
                Toast.makeText(getContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        };
    }


    /**
     * Sends the stored token both in the query string and as a parameter, using GET. The reply is
     * handled in the userDetailsTag branch of requestCallback. Called from onResume for every
     * resume while the user is logged in.
     */
    private void fetchUserDetails(){
        final String url = "https://203.0.113.10/store/index.php?route=restapi/account/account/userdetails&token=" + AppPreferences.getInstance(context).getToken();

        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("token", AppPreferences.getInstance(context).getToken());

        ApiRequestTask requestTask = new ApiRequestTask(context, requestCallback, postParams);
        // The array holds the URL, the tag and the HTTP method; the tag is what requestCallback
        // later matches.
        requestTask.execute(new String[]{url, userDetailsTag, "GET"});
    }

    /**
     * Offers two sources, camera and photo library, as a single-choice list. Picking one starts
     * the source directly, or asks for the missing permission first.
     */
    private void showImageSourceDialog() {
        CharSequence[] items = {
                getResources().getString(R.string.access_camera),
                getResources().getString(R.string.choose_photo_library)
        };

        android.support.v7.app.AlertDialog.Builder listDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        // -1 means no item is preselected, so the first tap is always a real choice.
        listDialogBuilder.setSingleChoiceItems(
                items,
                -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Index 0 is the camera; any other index goes to the gallery.
                        switch (which) {
                            case 0: {

                                // first item - Access Camera
                                // check if user has given sufficient permissions
                                if (isMarshmallowOrLater()) {
                                    // Without both permissions this only sends the permission
                                    // request; the camera is not launched from here once they are
                                    // granted.
                                    if (hasCameraPermissions(getActivity())) {
                                        // access camera only if permissions are granted
                                        launchCamera(1);
                                    } else {
                                        // user has not granted permissions, so request for the same
                                        requestCameraPermissions();
                                    }
                                } else {
                                    // below marshmallow
                                    Log.d("552855", "CheckSDK<23");
                                    launchCamera(1);
                                }
                                break;
                            }
                            default: {
                                // second item - Choose photo library
                                //check if there is permission to READ from storage
                                if (isMarshmallowOrLater()) {
                                    if (hasReadStoragePermission(getActivity())) {
                                        openGallery();
                                    } else {
                                        // user has not granted permissions, so request for the same
                                        requestStoragePermission();
                                    }
                                } else {
                                    Log.d("552855", "CheckSDK<23");
                                    openGallery();
                                }
                                break;
                            }
                        }




                        // The dialog is dismissed after either choice, including when only a
                        // permission request was sent.
                        dialog.dismiss();
                    }
                }
        );
        android.support.v7.app.AlertDialog alertDialog = listDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Static so it can be used with any Context; it is true only when READ_EXTERNAL_STORAGE is
     * granted.
     */
    public static boolean hasReadStoragePermission(Context context) {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermissions(Context context) {
        return ((ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED));
    }


    /**
     * Only request code 1 gets an output file. Any other code starts the capture intent without
     * EXTRA_OUTPUT, and its result is then discarded by the default branch of onActivityResult.
     */
    private void launchCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        switch (requestCode) {
            case 1: {
                try {
                    file = createImageFile();
                    // createImageFile has already stored this path; it is assigned again here so
                    // that the path and the Uri given to the camera agree.
                    imagePath = file.getAbsolutePath();
                    // Passing a file Uri as EXTRA_OUTPUT makes the camera app write the full-size
                    // photo to that path instead of returning a small thumbnail in the result
                    // intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                } catch (IOException ie) {
                    // Error occurred while creating the File
                    ie.printStackTrace();
                    // Clearing the path makes the result handler skip both display and upload.
                    imagePath = null;
                }
                break;
            }
            default: {
                // do nothing
            }
        }

        // The intent is started even when file creation failed; in that case it carries no output
        // location.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses context, which onCreate has already set because the fragment lifecycle calls
        // onCreate before onCreateView.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        profileImage = (ImageView) rootView.findViewById(R.id.img_profile_image);
        profileEditImage = (ImageView) rootView.findViewById(R.id.img_profile_edit);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.ll_profile_pic);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        cartValueText = (TextView) rootView.findViewById(R.id.tv_cart_value);
        offerValueText = (TextView) rootView.findViewById(R.id.tv_offer_value);
        rewardPointsText = (TextView) rootView.findViewById(R.id.tv_reward_point_value);
        accountText = (TextView) rootView.findViewById(R.id.tv_account);
        badgeImage = (ImageView) rootView.findViewById(R.id.img_badge);

        // The login state is read once here, so these listeners stay fixed until the view is
        // recreated. The only exceptions are the sign-out handler, which changes the account row,
        // and the user-details response, which replaces the ratings row.
        if(AppPreferences.getInstance(context).isLoggedIn()) {
            rootView.findViewById(R.id.ll_profile_pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImageSourceDialog();
                }
            });
        }else{
            profileLayout.setClickable(false);
            profileEditImage.setVisibility(View.INVISIBLE);
        }

        // Logged-in users open their account page; guests only see a prompt to log in.
        if (AppPreferences.getInstance(context).isLoggedIn()) {
            rootView.findViewById(R.id.ll_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(drawerView);
                }
            });
        } else {
            rootView.findViewById(R.id.ll_account).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Please login to view your account", Toast.LENGTH_LONG).show();
                }
            });
        }

        // The orders row follows the same rule: the order list when logged in, a login prompt
        // otherwise.
        if (AppPreferences.getInstance(context).isLoggedIn()) {
            rootView.findViewById(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(drawerView);
                }
            });
        } else {
            rootView.findViewById(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "Please login to view your Orders", Toast.LENGTH_LONG).show();
                }
            });
        }
        // Sets the coupon navigation flag in preferences before PromotionsActivity starts, so that
        // the flag is already stored when that activity opens.
        rootView.findViewById(R.id.ll_promotions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance(context).setCouponNav(true);
                Intent intent = new Intent(getActivity(), PromotionsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(drawerView);
            }
        });
        // Initial ratings listener: an empty stored review count shows a toast instead of opening
        // the screen. A successful user-details response replaces this listener.
        rootView.findViewById(R.id.ll_ratings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getInstance(context).getReviewRecipeCount().equals("")) {
                    Toast.makeText(getContext(), "No Recipe for Rating", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), RatingAndReviewActivity.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(drawerView);
                }
            }
        });

        // Only closes the drawer.
        rootView.findViewById(R.id.ll_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            drawerLayout.closeDrawer(drawerView);
            }
        });

        rootView.findViewById(R.id.ll_complaint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Settings and About open their activities whatever the login state is.
        rootView.findViewById(R.id.ll_setings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(drawerView);
            }
        });

        rootView.findViewById(R.id.ll_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(drawerView);
            }
        });

        // The cart opens only when CartDatabase reports at least one item; with zero items a toast
        // says the cart is empty.
        rootView.findViewById(R.id.cart_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartDatabase.getInstance(context).getItemCount() > 0) {
                    Intent intent = new Intent(getActivity(), CartActivity.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(drawerView);

                } else {
                    Toast.makeText(getContext(), "Your cart is empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Offers open whatever the login state is.
        rootView.findViewById(R.id.offer_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OffersActivity.class);
                startActivity(intent);
                drawerLayout.closeDrawer(drawerView);

            }
        });
        // Unlike the account and order rows, feedback checks login at tap time, so it follows
        // logins and logouts without the view being rebuilt.
        rootView.findViewById(R.id.ll_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppPreferences.getInstance(context).isLoggedIn()) {
                    Toast.makeText(getContext(), "Please login to continue!", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                    drawerLayout.closeDrawer(drawerView);
                }

            }
        });

        // The rating and reviews rows both open the app's store listing.
        rootView.findViewById(R.id.ll_rating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketListing();
            }
        });

        rootView.findViewById(R.id.ll_reviews).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarketListing();
            }
        });

        // Always closes the drawer first. A logged-out user gets nothing more; a logged-in user
        // triggers a logout request whose result is handled in the signOutTag branch.
        rootView.findViewById(R.id.ll_signout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawerView);

                if (AppPreferences.getInstance(context).isLoggedIn()) {

                    ((BaseActivity) context).showProgressDialog(getString(R.string.pls_wait));

                    // The Android device id is sent along with the token in the logout request.
                    String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
                    HashMap<String, String> postParams = new HashMap<>();
                    postParams.put("token", AppPreferences.getInstance(context).getToken());
                    postParams.put("device_id", androidId);
                    ApiRequestTask requestTask = new ApiRequestTask(context, requestCallback, postParams);
                    requestTask.execute(new String[]{"https://203.0.113.10/store/index.php?route=restapi/account/logout", signOutTag, "POST"});

                    // The account row is made inert and the points are reset to "0" right away,
                    // before the server answers; they stay that way even if the logout then fails.
                    rootView.findViewById(R.id.ll_account).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    rewardPointsText.setText("0");
                }
            }
        });


        return rootView;
    }

    /**
     * Request code 6 is a gallery pick and code 1 a camera capture; any other code clears
     * imagePath. Whatever path survives the switch is then compressed and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The gallery branch relies only on data being non-null and reads the path from the
            // "image" extra; the path is displayed here and then uploaded below.
            case 6: {
                if (data != null) {
                    imagePath = data.getExtras().getString("image");
                    if (imagePath != null) {
                        File imgFile = new File(imagePath);

                        Glide.with(this)
                                .load(imgFile)
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(profileImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(FragmentDrawer.this.getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        profileImage.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                } else {
                    imagePath = null;
                }


                break;
            }
            // The camera already wrote to imagePath, so a successful result only needs that file
            // displayed; any other result code drops the path.
            case 1: {

                if (resultCode == NavigationMainActivity.RESULT_OK) {
                    // capture successful
                    showCapturedImage();
                } else {
                    imagePath = null;
                }

                break;
            }
            default: {
                imagePath = null;
            }
        }

        // Shows the progress dialog, compresses the image to a base64 string and posts it as
        // "file" together with the token. The response arrives in the uploadProfilePicTag branch,
        // which hides the dialog.
        if (imagePath != null){
            // uploading profile pic
            ((BaseActivity) context).showProgressDialog(getString(R.string.pls_wait));
            ImageCompressor compressor = new ImageCompressor();
            String file64 = compressor.compressImageToBase64(imagePath);

            HashMap<String, String> postParams = new HashMap<>();
            postParams.put("token", AppPreferences.getInstance(context).getToken());
            postParams.put("file", file64);
            ApiRequestTask requestTask = new ApiRequestTask(context, requestCallback, postParams);
            requestTask.execute(new String[]{"https://203.0.113.10/store/index.php?route=restapi/common/filemanager/profile_imageupload", uploadProfilePicTag, "POST"});
        }
    }

    /**
     * Tries the market: scheme first. If no app handles it, an ActivityNotFoundException is thrown
     * and the web store page for the same package is opened instead.
     */
    private void openMarketListing() {
        final String appPackageName = context.getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The flags open the store in its own task and keep it out of this app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }

        // close the drawer
        drawerLayout.closeDrawer(drawerView);
    }


    /**
     * Must be called by the host, and before any drawer row is tapped, because it supplies
     * drawerView and drawerLayout to the click handlers. drawerView is looked up in the activity
     * using the given fragment container id.
     */
    public void setupDrawer(final int fragmentId, final DrawerLayout drawerLayout, final Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt on open and on close so that it can reflect the
                // drawer state.
                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
                // The cart count is refreshed on every open. The null check covers setupDrawer
                // being called before onCreateView has bound the text views.
                if (cartValueText != null) {
                    cartValueText.setText(CartDatabase.getInstance(context).getItemCount() + "");
                }
                // An empty stored offer count is shown as "0".
                if (AppPreferences.getInstance(context).getOfferCount().length() == 0) {
                    offerValueText.setText("0");
                } else {
                    offerValueText.setText(AppPreferences.getInstance(context).getOfferCount());
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar as the drawer opens: offset 0 gives alpha 1.0, offset 0.5
                // gives 0.75 and a fully open drawer (offset 1) gives 0.5.
                toolbar.setAlpha(1 - slideOffset / 2);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                FragmentDrawer.this.getActivity().invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces any listener previously set on this layout with the toggle.
        this.drawerLayout.setDrawerListener(drawerToggle);
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.ixvelio.android.util.imageloader.ImageLoaderHelper.init(getActivity());

        // context is kept as a field because the views, the callbacks and the preference lookups
        // all read it after getActivity has been called here.
        context = getActivity();

        // load slide menu items
        navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);

        // The callback is built here, before onCreateView and onResume, which can start requests
        // that use it.
        initRequestCallback();

        // init file storage helper according to Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            storageHelper = new PicturesFileLocator();
        } else {
            storageHelper = new DcimFileLocator();
        }
    }

    public void setListener(DrawerCallback listener) {
        this.listener = listener;
    }

    /**
     * Reloads the photo and name from preferences every time the fragment resumes, then refreshes
     * the user details from the server while the user is logged in.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(logTag, "onResume: " + AppPreferences.getInstance(context).getProfileImage());
        // A length above 1 skips an empty stored image value. The same profile-time signature as
        // in the upload branch makes a changed profile time force a fresh load.
        if (AppPreferences.getInstance(context).getProfileImage().length() > 1) {
            Glide.with(this)
                    .load(AppPreferences.getInstance(context).getProfileImage())
                    .asBitmap()
                    .centerCrop()
                    .signature(new StringSignature(AppPreferences.getInstance(context).getProfileTime()))
                    .into(new BitmapImageViewTarget(profileImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(FragmentDrawer.this.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            profileImage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
        // The name is set only when a first name is stored; otherwise the text already on screen,
        // such as the guest label, stays.
        if (AppPreferences.getInstance(context).getFirstName().length() > 0) {
            nameText.setText(AppPreferences.getInstance(context).getFirstName() + " " + AppPreferences.getInstance(context).getLastName());
        }

        if(AppPreferences.getInstance(context).isLoggedIn()) {
            fetchUserDetails();
        }
    }

    /**
     * Declares no methods; setListener stores an instance of it in listener.
     */
    public interface DrawerCallback {


    }

}
