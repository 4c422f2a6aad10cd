package com.ixvelio.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

/**
 * Runtime permission requests and the reading of their results.
 */
public class PermissionHelper {

    /**
     * Asks for the permission; the answer reaches the activity's onRequestPermissionsResult with
     * the request code. finishActivity is kept for the callers' signature.
     */
    public static void requestPermission(Activity activity, int requestCode, String permission, boolean finishActivity) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Like requestPermission, first telling the user why when the system says a rationale is due.
     */
    public static void requestPermissionWithRationale(Activity activity, int requestCode, String permission, boolean finishActivity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, "This permission is needed to find your location", Toast.LENGTH_LONG).show();
        }
        requestPermission(activity, requestCode, permission, finishActivity);
    }

    public static boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
