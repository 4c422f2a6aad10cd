/*
 * Stand-in for Google Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi):
 * the fused location is Android's own LocationManager. getLastLocation gives the newest last
 * known location over the enabled providers; requestLocationUpdates registers with every enabled
 * provider (but the passive one) and hands each fix to the listener on the main thread until the
 * client is disconnected; a new request for the same listener replaces the old one. A missing
 * location permission shows as the LocationManager's SecurityException, as with the real API.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, List<Updates>> requests = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = locationManager(client);
        // As with the real API, asking again for the same listener replaces its earlier request.
        removeRequest(listener);
        List<Updates> updates = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                Updates providerUpdates = new Updates(client, manager, listener);
                updates.add(providerUpdates);
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, providerUpdates, Looper.getMainLooper());
            }
        }
        requests.put(listener, updates);
        return new PendingResult<>(new Status(LocationSettingsStatusCodes.SUCCESS));
    }

    private void removeRequest(LocationListener listener) {
        List<Updates> updates = requests.remove(listener);
        if (updates != null) {
            for (Updates providerUpdates : updates) {
                providerUpdates.manager.removeUpdates(providerUpdates);
            }
        }
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Hands one provider's fixes to the listener while the client stays connected. */
    private final class Updates implements android.location.LocationListener {
        private final GoogleApiClient client;
        private final LocationManager manager;
        private final LocationListener listener;

        Updates(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (!client.isConnected()) {
                // Requests end with the client's connection.
                removeRequest(listener);
                return;
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
