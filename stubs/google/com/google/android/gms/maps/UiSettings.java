/*
 * Stand-in for Google Play services' UiSettings: the map's controls; nothing is drawn, so the
 * settings are accepted and have no effect.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
