/*
 * Stand-in for Google Play services' LocationRequest: keeps the interval, used as the minimum time
 * between updates from Android's LocationManager. Fastest interval and priority are accepted; the
 * stand-in asks every enabled provider regardless.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
