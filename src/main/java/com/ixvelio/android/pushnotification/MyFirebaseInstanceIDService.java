/*
 * Receives token-refresh callbacks from the Firebase instance-ID service, reads the current token
 * and passes it to a helper that only writes it to the log. In the code here, the token is never
 * sent off the device.
 */
package com.ixvelio.android.pushnotification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixvelio.android.controller.AppController;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    /**
     * Called when the InstanceID token is refreshed.
     */

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(AppController.TAG, "Refreshed token:*************************************************** " + refreshedToken);

        // The token has been logged once at debug level; the helper logs it again at info level.
        logRefreshedToken(refreshedToken);
    }

    /**
     * Logs the refreshed token.
     *
     * @param token The new token.
     */
    private void logRefreshedToken(String token) {
        Log.i(AppController.TAG, "sendRegistrationToServer: " + token);
    }

}
