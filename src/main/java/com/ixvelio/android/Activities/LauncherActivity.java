/*
 * Splash screen that tries to get the device location before it loads the offer banner list and
 * moves on to the main navigation screen. onCreate builds and connects a Google Play services
 * client. Once it is connected, the fine-location permission is checked or requested, and then
 * location updates and a location-settings check are started. A location fix, a refused permission
 * or a cancelled settings dialog each lead to fetchBanners, whose bannersRequested flag lets only
 * one banner request go out. Each callback for that request saves the collected image URLs to
 * default shared preferences, then opens NavigationMainActivity after splashDelayMillis and
 * finishes.
 */
package com.ixvelio.android.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ImageResponse;
import com.ixvelio.android.api.LoginSliderResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener, ApiCallback
{
    private GoogleApiClient apiClient;
    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult, so the
     * answer from the enable-location dialog can be told apart from other results.
     */
    public static final int REQUEST_LOCATION_ENABLE = 1;
    private Location lastLocation;
    /**
     * Pause in milliseconds between saving the banner list and opening the main screen; 2000 keeps
     * the splash visible about two seconds after the banner response.
     */
    private int splashDelayMillis = 2000;
    List<ImageResponse> banners;
    /**
     * Tag given to the banner request; onResult handles only responses that carry it.
     */
    private final String bannerKey = "banner_list";
    /**
     * Image URLs gathered from the banner response, or one empty entry when none are available;
     * proceedAfterDelay saves the list as JSON.
     */
    ArrayList<String> bannerImageUrls = new ArrayList<String>();
    /**
     * Set by the first fetchBanners call. Location updates arrive every three seconds, so without
     * this flag each fix would send another banner request.
     */
    private boolean bannersRequested = false;

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Runs for each fix from the 3 second update request. The coordinates are stored as decimal
     * strings, so a latitude of 25.2854 becomes "25.2854". Later fixes keep refreshing the stored
     * position, while fetchBanners ignores every call after the first.
     */
    @Override
    public void onLocationChanged(Location location) {

        lastLocation = location;
        if( lastLocation != null )
        {
            Double lat = lastLocation.getLatitude();
            Double longt = lastLocation.getLongitude();
            AppPreferences.getInstance(LauncherActivity.this).setLat(String.valueOf(lat));
            AppPreferences.getInstance(LauncherActivity.this).setLongt(String.valueOf(longt));

            fetchBanners();
        }
    }


    /**
     * enableAutoManage binds the client's connection to this activity's lifecycle. connect()
     * starts the connection at once, and success arrives in onConnected, which goes on to the
     * permission check.
     */
    private synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        checkLocationPermission();
    }

    /**
     * Does nothing unless the client is connected and fine location is granted. Otherwise it reads
     * the cached last location and registers this activity for high-accuracy updates every 3
     * seconds. It then asks the settings API whether the device settings meet that request;
     * setAlwaysShow(true) lets the system offer its dialog to enable location.
     */
    private void requestLocationUpdates()
    {
        /**
         * Method to request update of current location. GeoLocation access must be given here.
         * */
        if (apiClient != null && apiClient.isConnected())
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {

                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                LocationRequest mLocationRequest = new LocationRequest();
                mLocationRequest.setInterval( 3 * 1000 ); // 3 second interval in millis
                mLocationRequest.setFastestInterval( 3 * 1000 ); // 3 second interval in millis
                mLocationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );

                LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest( mLocationRequest );
                builder.setAlwaysShow(true);

                // Updates are registered before the settings check, so fixes can start arriving
                // while the settings result is still pending.
                LocationServices.FusedLocationApi.requestLocationUpdates( apiClient,mLocationRequest,this );
                PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings( apiClient, builder.build() );
                result.setResultCallback( new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult locationSettingsResult)
                    {
                        final Status status = locationSettingsResult.getStatus();
                        // SUCCESS re-reads the cached location. RESOLUTION_REQUIRED shows the
                        // system dialog to enable location, and its answer returns through
                        // onActivityResult with REQUEST_LOCATION_ENABLE. Other status codes take
                        // no action here.
                        switch (status.getStatusCode())
                        {
                            case LocationSettingsStatusCodes.SUCCESS:

                                if (ContextCompat.checkSelfPermission( LauncherActivity.this,Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
                                {
                                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {
                                    status.startResolutionForResult( LauncherActivity.this,REQUEST_LOCATION_ENABLE );
                                } catch (IntentSender.SendIntentException e)
                                {
                                    // the settings dialog could not be shown
                                }
                                break;
                        }
                    }
                });

            }

        }
    }

    /**
     * Starts updates right away when fine location is already granted; otherwise it asks for the
     * permission with request code 2, and the answer comes back in onRequestPermissionsResult.
     */
    private void checkLocationPermission()
    {
        int locationPermissionCheck = ContextCompat.checkSelfPermission( this,Manifest.permission.ACCESS_FINE_LOCATION );
        List<String> listPermissionNeeded = new ArrayList<>();

        if(locationPermissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionNeeded.add( Manifest.permission.ACCESS_FINE_LOCATION );

        }else
        {
            requestLocationUpdates();
        }

        if (!listPermissionNeeded.isEmpty())
        {
            ActivityCompat.requestPermissions( this,listPermissionNeeded.toArray( new String[listPermissionNeeded.size()] ),2 );
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code and the grant array are not inspected; the current permission state
        // decides. If granted, the flow continues to location updates. If denied, location is
        // skipped and banners are fetched directly, so the splash still moves on.
        if (ContextCompat.checkSelfPermission( this,Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED)
        {
            requestLocationUpdates();

        }else
        {
            fetchBanners();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handles the answer from the enable-location dialog. RESULT_OK retries
        // requestLocationUpdates now that the settings may allow it, and RESULT_CANCELED goes
        // straight to the banner fetch.
        switch (requestCode){
            case REQUEST_LOCATION_ENABLE:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        requestLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        fetchBanners();
                        break;
                }
                break;
        }
    }

    /**
     * Stores "true" through setSnakFlag before launching NavigationMainActivity. finish() removes
     * the splash from the back stack, so Back does not return to it.
     */
    private void openNavigationMain(){
        //Called after launcher image is dismissed
        AppPreferences.getInstance(LauncherActivity.this).setSnakFlag("true");
        startActivity(new Intent(LauncherActivity.this,NavigationMainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        //the below line hides the status bar
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView( R.layout.launcher_activity );
        // Building the client starts the whole chain: connection, permission, location, banners,
        // then navigation.
        buildApiClient();

    }

    /**
     * Sends the GET for the offer slides at most once per activity instance, tagged with bannerKey
     * and with no parameter map; the ApiCallback methods below handle its outcomes.
     */
    private void fetchBanners(){
        /**
         * Method to fetch banners
         * */
        if (bannersRequested) return;
        bannersRequested = true;
        new ApiRequestTask(LauncherActivity.this, null).execute("https://203.0.113.10/shop/index.php?route=restapi/product/product/getofferslide",bannerKey,"GET");
    }

    /**
     * Saves the collected URLs as a JSON array under the preference key "key", so two banners give
     * ["a.jpg","b.jpg"]. It then posts openNavigationMain to run after splashDelayMillis on the
     * looper of the calling thread.
     */
    private void proceedAfterDelay(){
        saveStringList(bannerImageUrls,"key");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openNavigationMain();
            }
        }, splashDelayMillis);
    }

    @Override
    public void onResult(String key, String response) {

        // Responses with any other key are ignored. A "success" status replaces the URL list with
        // each slide's image. An empty or missing slide list, or any other status, adds one empty
        // entry. Every path for this key then moves on through proceedAfterDelay.
        if(key.equals(bannerKey)){

            LoginSliderResponse bannerResponse = new Gson().fromJson(response,LoginSliderResponse.class);
            if(bannerResponse.getStatus().equals("success")){

                bannerImageUrls.clear();
                banners = bannerResponse.getSlider();
                if (banners != null && banners.size()>0){
                    for(int i=0;i<banners.size();i++){
                        bannerImageUrls.add(banners.get(i).getImage());
                    }
                }else
                {
                    bannerImageUrls.add("");
                }

            }else{
                bannerImageUrls.add("");
            }
            proceedAfterDelay();

        }
    }

    /**
     * Serialises the list with Gson and writes it with apply(), which returns before the write
     * reaches disk. Writing under the same key replaces the previous list.
     */
    public void saveStringList(ArrayList<String> stringList, String key) {
        //Method to save a string list as shared preference data

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mPrefs.edit();
        Gson gson = new Gson();

        String json = gson.toJson(stringList);

        editor.putString(key, json);
        editor.apply();

    }

    /**
     * Cancel, error and timeout each add one empty entry and still leave the splash, so a failed
     * banner request does not hold up navigation.
     */
    @Override
    public void onCancel(String key, String response)
    {
        bannerImageUrls.add("");
        proceedAfterDelay();
    }

    @Override
    public void onError(String key, String response)
    {
        bannerImageUrls.add("");
        proceedAfterDelay();
    }

    @Override
    public void onTimeout() {

        bannerImageUrls.add("");
        proceedAfterDelay();

    }
}
