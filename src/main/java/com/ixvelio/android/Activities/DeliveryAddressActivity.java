/*
 * Lets the user choose a delivery address from the device's current location or from the place
 * picker, shows it on a map, and forwards it to CustomerDetailActivity. onCreate requests the map
 * asynchronously and builds the Play services client, the location request and the settings
 * request, then checks permissions. Granted permissions lead to a settings check, and when it
 * succeeds, location updates start; each new connection of the client starts them again. Each fix
 * moves the map marker and, until one address is found, starts a background reverse geocode that
 * fills the two text views and the latt, longt and latlong strings. A picked place overwrites the
 * same fields.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ixvelio.android.R;
import com.ixvelio.android.util.PermissionHelper;
import com.ixvelio.android.util.TypefaceCache;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DeliveryAddressActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult>, LocationListener, OnMapReadyCallback {

	private TextView tvDeliveryAddress;
	private ImageView arrowView,skipView;
	private ImageView searchView;
	private RadioGroup radioGroup;
	private RadioButton homeRadio,officeRadio;
	private CheckBox homeCheckBox,addressCheckBox;
	private Button cancelButton,okButton;
	private TextView homeLabel,addressLabel,currentLocationView,addressView;
	private TextView confirmLocationView;
	private Context context;

	private GoogleMap googleMap;
    GoogleApiClient apiClient;
    protected LocationRequest locationRequest;
    protected LocationSettingsRequest settingsRequest;
    /**
     * Request code for the combined coarse and fine request made in checkLocationPermission; its
     * result is handled in onRequestPermissionsResult.
     */
    protected static int PERMISSION_REQUEST_CODE = 100;
    protected Location lastLocation;
    /**
     * latitude and longitude hold the latest fix; latt, longt and latlong come from the geocoded
     * address or the picked place, and only these are sent on confirm.
     */
    String latitude, longitude,locality,addressLine, latt,longt,latlong;
    /**
     * Set only from the place picker, so it is still null when the address came from geocoding.
     */
    LatLng latLng;
    private Geocoder geocoder;
    /**
     * Becomes true after the first successful geocode, so later fixes move the map without
     * geocoding again.
     */
    boolean addressResolved;

    /**
     * Equals 1, the same value enableLocationUpdates uses as a permission request code; the two
     * arrive in different callbacks, onActivityResult and onRequestPermissionsResult.
     */
    final int PLACE_REQUEST_CODE = 1;

    private boolean permissionDenied = false;
    /**
     * True only when both fine and coarse location are granted; if either is missing the result is
     * false.
     */
    public static boolean hasLocationPermission(Context context) {

        return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_address);
		context = this;
		bindViews();
		setListeners();
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // googleMap stays null until onMapReady runs, so code that uses it either checks for null
        // or catches the exception.
        mapFragment.getMapAsync(this);
        // Order matters: buildLocationSettingsRequest reads locationRequest, and
        // checkLocationPermission may call checkLocationSettings, which needs both apiClient and
        // settingsRequest.
        buildApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        checkLocationPermission();
	}

	private void bindViews() {
		tvDeliveryAddress = (TextView) findViewById(R.id.tv_delivery_address);
		arrowView = (ImageView) findViewById(R.id.img_arrow);
		searchView = (ImageView) findViewById(R.id.img_search);
		skipView = (ImageView) findViewById(R.id.img_skip);
		confirmLocationView = (TextView) findViewById(R.id.img_confirm_location);
		currentLocationView = (TextView) findViewById(R.id.edt_current_location);
		addressView = (TextView) findViewById(R.id.edt_address);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup1);
		homeRadio = (RadioButton) findViewById(R.id.radiobtn_home);
		officeRadio = (RadioButton) findViewById(R.id.radiobtn_office);
		homeCheckBox = (CheckBox) findViewById(R.id.checkbox_home);
		addressCheckBox = (CheckBox) findViewById(R.id.checkbox_address);
		homeLabel = (TextView) findViewById(R.id.tv_home);
		addressLabel = (TextView) findViewById(R.id.tv_address);
		cancelButton = (Button) findViewById(R.id.bt_cancle);
		okButton = (Button) findViewById(R.id.bt_ok);

		//set fonts

		tvDeliveryAddress.setTypeface(TypefaceCache.get(this, "fonts/Roboto-Regular.ttf"));
		currentLocationView.setTypeface(TypefaceCache.get(this, "fonts/Roboto-Regular.ttf"));
		addressView.setTypeface(TypefaceCache.get(this, "fonts/Roboto-Regular.ttf"));
		homeRadio.setTypeface(TypefaceCache.get(this, "fonts/Roboto-Regular.ttf"));
		officeRadio.setTypeface(TypefaceCache.get(this, "fonts/Roboto-Regular.ttf"));


	}

	private void setListeners() {

		skipView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves on without passing any address extras.
				Intent intent = new Intent(getApplicationContext(), CustomerDetailActivity.class);
				startActivity(intent);
			}
		});

		confirmLocationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends whatever the two text views show at tap time; latlong, latt and longt may
				// still be null if no address has been found, and latLng is null unless a place
				// was picked.
				String locationMessage = currentLocationView.getText().toString();
				String message = addressView.getText().toString();
				Intent intent = new Intent(getApplicationContext(), CustomerDetailActivity.class);
				intent.putExtra("locationMessage",locationMessage);
				intent.putExtra("message",message);
				intent.putExtra("latlong",latlong);
				intent.putExtra("latt",latt);
				intent.putExtra("longt",longt);
				intent.putExtra("latlo",latLng);

				startActivity(intent);
			}
		});

		arrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                try {
                    // The picker result returns to onActivityResult with request code 1; both
                    // checked exceptions from build are only logged, so the tap then has no
                    // visible effect.
                    startActivityForResult(intentBuilder.build(DeliveryAddressActivity.this),PLACE_REQUEST_CODE);
                } catch (com.google.android.gms.common.GooglePlayServicesRepairableException e1) {
                    e1.printStackTrace();
                } catch (com.google.android.gms.common.GooglePlayServicesNotAvailableException e2) {
                    e2.printStackTrace();
                }
			}
		});

		homeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one box unchecks the other, so at most one stays checked; the unchecked
				// box's listener fires with false and does nothing, and setChecked(true) on a box
				// already checked triggers no second callback.
				if (isChecked){
					addressCheckBox.setChecked(false);
					homeCheckBox.setChecked(true);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DeliveryAddressActivity.this);

					alertDialogBuilder.setMessage("Do you want to save this address as home?");
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK reapplies the state already set above, and Cancel does nothing,
							// so the box stays checked whichever button is pressed.
							homeCheckBox.setChecked(true);
							addressCheckBox.setChecked(false);

						}
					});
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					alertDialogBuilder.show();
				}
			}
		});

		addressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked){
					homeCheckBox.setChecked(false);
					addressCheckBox.setChecked(true);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DeliveryAddressActivity.this);
					alertDialogBuilder.setMessage("Do you want to save this address as office?");
					alertDialogBuilder.setPositiveButton("OK", new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							// As with the home box, either dialog button leaves this box checked.
							homeCheckBox.setChecked(false);
							addressCheckBox.setChecked(true);

						}
					});
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface
							.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});

					alertDialogBuilder.show();
				}
			}
		});
	}


    private void enableLocationUpdates() {
        // Checks fine location only, unlike hasLocationPermission, which needs both.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Fine location is missing: request it; the result arrives in onRequestPermissionsResult()
            PermissionHelper.requestPermission(this,
                    1,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    true
            );
        } else {
            // Permission granted: enable the map's location features
            if (googleMap != null) {
                // Runs only when the map is ready; if the map is not ready yet, the map settings
                // are not applied.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            }
        }
    }

    private void checkLocationPermission() {
        // Below Android M permissions are granted at install time, so the settings check can start
        // straight away.
        if (isMarshmallowOrLater()) {
            if (hasLocationPermission(this)) {
                checkLocationSettings();
            } else {
                // The answer arrives in onRequestPermissionsResult with code 100.
                ActivityCompat.requestPermissions(this,new String[]{ android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE
                );
            }
        } else {
            checkLocationSettings();
        }
    }

    private boolean isMarshmallowOrLater() {
        final int SDK_INT = Build.VERSION.SDK_INT;
        return (SDK_INT >= Build.VERSION_CODES.M);
    }

    private void onLocationReady() {
        // lastLocation can be null when the fused provider has no cached fix in onConnected.
        if (lastLocation != null) {
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());

            try {
                // Wrapped in try because googleMap may still be null before onMapReady; the marker
                // is set on the fix and the camera zooms to level 16.
                googleMap.clear();
                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude())));
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new com.google.android.gms.maps.model.LatLng(lastLocation.getLatitude(),lastLocation.getLongitude())).zoom(16.0F).build();
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("getLocationAddressTask", "ms1: call 1");
            // Until a geocode succeeds, each new fix starts another task, so several can run at
            // once.
            if (!addressResolved) {
                (new GeocodeTask()).execute();
            }
        }
    }

    private class GeocodeTask extends AsyncTask<Void, Void, List<Address>> {

        @Override
        protected List<Address> doInBackground(Void... params) {
            Log.d("getLocationAddressTask", "ms1: ");
            List<Address> addresses = null;
            try {
                // Reads lastLocation when the task runs on its background thread, which may be a
                // newer fix than the one that started it; at most one result is requested.
                addresses = geocoder.getFromLocation(lastLocation.getLatitude(), lastLocation.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Log.d("getLocationAddressTask", "ms2: "+addresses.size()+"@@"+addresses.get(0).getAddressLine(0));
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // null when the geocoder threw, and possibly an empty list when no address matched.
            return addresses;
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            super.onPostExecute(addresses);
            try{
                // A null list throws here and is caught silently, so the fields stay unchanged and
                // addressResolved stays false, which lets the next fix try again.
                if (addresses.size() > 0) {
                    addressResolved = true;
                    locality = addresses.get(0).getLocality();
                    addressLine = addresses.get(0).getAddressLine(0);
                    currentLocationView.setText(locality);
                    addressView.setText(addressLine);
                    latt = String.valueOf(addresses.get(0).getLatitude());
                    longt = String.valueOf(addresses.get(0).getLongitude());
                    // For example, latitude 12.5 and longitude 77.25 give "12.5,77.25".
                    latlong = latt +","+ longt;

                }
            }catch (Exception e){

            }

        }
    }


    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects at once after the connection is suspended.
        apiClient.connect();

    }

    @Override
    public void onLocationChanged(Location location) {
        // Every update moves the map marker, and it triggers geocoding until an address has been
        // found.
        lastLocation = location;
        onLocationReady();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The cached last location is read only when no fix exists yet; a SecurityException from
        // missing permission is ignored, leaving lastLocation null. Updates are requested on every
        // connection, since onStop's disconnect ends them.
        if (lastLocation == null) {
            try {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                onLocationReady();
            } catch (SecurityException ignore) {
            }
        }
        requestLocationUpdates();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    @Override
    public void onResult(LocationSettingsResult result) {
        Status status = result.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied. The client can initialize location
                // requests here.
                requestLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 comes from enableLocationUpdates; the settings check runs whether or not the
        // permission was granted.
        if (requestCode == 1) {
            checkLocationSettings();
        } else {
            if (requestCode == PERMISSION_REQUEST_CODE) {

                // Only the first entry is checked, which for the request in
                // checkLocationPermission is coarse location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationSettings();
                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
            }

            // Runs for every code other than 1, including 100, so a granted fine permission also
            // enables the map's location features.
            if (PermissionHelper.isPermissionGranted(permissions,
                    grantResults,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Enable the map's location features once fine location is granted.
                enableLocationUpdates();
            } else {
                // Remember that the permission was denied.
                permissionDenied = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the client is not connected yet, updates start from onConnected instead.
        if (apiClient != null && apiClient.isConnected()) {
            requestLocationUpdates();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop; onConnected or onConnectionFailed follow
        // asynchronously.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
    }

    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Uses the device's default locale, so the address text follows the device language.
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    protected void requestLocationUpdates() {
        try {
            // The activity itself receives the updates in onLocationChanged; the returned status
            // is ignored, and a SecurityException from missing permission is swallowed.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                    locationRequest, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {

                }
            });
        } catch (SecurityException ignore) {
        }
    }

    protected void createLocationRequest() {
        // Must be built before buildLocationSettingsRequest, which copies it into the settings
        // request.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    protected void checkLocationSettings() {
        // The outcome is delivered to this activity's onResult(LocationSettingsResult).
        LocationServices.SettingsApi.checkLocationSettings(apiClient, settingsRequest).setResultCallback(this);
    }

    protected static final int REQUEST_CHECK_SETTINGS = 2;

    // Handles the place picker result and the location settings dialog result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is PLACE_REQUEST_CODE, so the inner switch always takes that case; a cancelled
        // picker leaves every field unchanged.
        if (requestCode == PLACE_REQUEST_CODE){
            if (resultCode == RESULT_OK){
                switch (requestCode) {
                    case PLACE_REQUEST_CODE:

                        Place place = PlacePicker.getPlace(data, this);
                        locality = place.getName().toString();
                        addressLine = place.getAddress().toString();
                        // Uses LatLng's own toString, so its format differs from the comma-joined
                        // string built in GeocodeTask.
                        latlong = place.getLatLng().toString();
                        latt = String.valueOf(place.getLatLng().latitude);
                        longt = String.valueOf(place.getLatLng().longitude);
                        // addressResolved is not set here, so if no address has been found yet, a
                        // later fix can still start a geocode that overwrites the picked place.
                        latLng = place.getLatLng();
                        currentLocationView.setText(locality);
                        addressView.setText(addressLine);
                        try {
                            googleMap.clear();
                            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(place.getLatLng()));
                            CameraPosition cameraPosition = new CameraPosition.Builder().target(new com.google.android.gms.maps.model.LatLng(place.getLatLng().latitude,place.getLatLng().longitude)).zoom(16.0F).build();
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                }
            }
        }else if (requestCode == REQUEST_CHECK_SETTINGS){
            // Code 2 is REQUEST_CHECK_SETTINGS: accepting starts updates, while declining does not
            // ask again.
            switch (resultCode){
                case RESULT_OK:
                    requestLocationUpdates();

                    break;
                case RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        }
    }
}
