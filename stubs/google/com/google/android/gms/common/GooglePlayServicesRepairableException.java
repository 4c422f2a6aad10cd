/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException: declared by
 * PlacePicker.IntentBuilder.build like the real one; the stand-in never throws it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
