/*
 * Turns incoming Firebase data messages into a single order notification. onMessageReceived reads
 * the "message" and "order_id" entries of the data payload and hands them to
 * showOrderNotification. That method chooses a target activity from the stored login state, builds
 * the notification with the default notification sound and posts it. A message with an empty data
 * payload is only logged.
 */
package com.ixvelio.android.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixvelio.android.Activities.MyOrderActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.controller.AppController;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(AppController.TAG, "From:********************************************** " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(AppController.TAG, "**********************************************Message data payload:***************************************** " + remoteMessage.getData().get("order_id"));
            String msg = remoteMessage.getData().get("message");
            String refNo = remoteMessage.getData().get("order_id");
            Log.i(AppController.TAG, "------------********************--------------**********" + msg + refNo);
            showOrderNotification(msg, refNo);
        }
    }

    private void showOrderNotification(String message, String refNo) {

        PendingIntent pendingIntent = null;
        // Logged-in users are sent to their order list and everyone else to the main navigation
        // screen. Both intents use CLEAR_TOP, so an existing instance of the target activity is
        // brought forward and the activities above it are closed.
        if (AppPreferences.getInstance(this).isLoggedIn()) {
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent be used only once, so a second tap on the
            // same notification does not relaunch the activity.
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent intent = new Intent(this, NavigationMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        // On Lollipop and later, the icon resource is also decoded into a Bitmap and passed to the
        // builder. Earlier versions get only the resource id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.mipmap.ixvelio_icon);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ixvelio_icon));
        }else {
            notificationBuilder.setSmallIcon(R.mipmap.ixvelio_icon);
        }

        notificationBuilder.setContentTitle(message);
        // If the payload has no order_id, refNo is null and string concatenation turns it into
        // the text "null", giving the order_ref_no string followed by " null".
        notificationBuilder.setContentText(getResources().getString(R.string.order_ref_no)+ " " +refNo);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);
        // Every post uses the fixed id 1, so a new order notification replaces the previous one
        // instead of stacking beside it.
        notificationManager.notify(1, notificationBuilder.build());
    }


}
