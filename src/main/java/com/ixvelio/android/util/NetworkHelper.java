/*
 * Reports whether the active network is connected. The two instance methods check through the
 * context given at construction, and the static one checks through AppController's application
 * context. All three share one private check.
 */
package com.ixvelio.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvelio.android.controller.AppController;

/**
 * Tells whether the device has a network connection.
 */
public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return isConnected(context);
    }

    public boolean isConnectingToInternet() {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(AppController.appContext);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
