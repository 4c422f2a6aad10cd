/*
 * Starts MyFirebaseMessagingService with an intent carrying "message" and "order_id" extras, and
 * inspects the notification it posts through the shadowed NotificationManager. For a logged-in
 * user, the title is the message and the text is the order_ref_no string, a space and the order
 * id. Tapping that notification opens MyOrderActivity. For a guest, the tap opens
 * NavigationMainActivity instead. Both pushes post under notification id 1, so the second replaces
 * the first and the manager still holds one.
 */
package com.ixvelio.android.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixvelio.android.Activities.MyOrderActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends ShopTestSupport {

    @Test
    public void orderMessagePostsANotificationOpeningTheOrdersOrTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppPreferences.getInstance(app).setLoggedIn(true);

        Notification posted = receive("Your order is on its way", "1001", manager);
        assertEquals("Your order is on its way", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // For order "1001" the text is the order_ref_no string followed by " 1001".
        assertEquals(app.getString(R.string.order_ref_no) + " 1001",
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MyOrderActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // A guest's notification replaces the first one and opens the main screen.
        AppPreferences.getInstance(app).setLoggedIn(false);
        posted = receive("Your order is ready", "1002", manager);
        assertEquals(1, shadowOf(manager).size());
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Each push builds a new service and runs onStartCommand with flags 0 and start id 0, then
     * reads back the notification posted under id 1.
     */
    private static Notification receive(String message, String orderId, NotificationManager manager) {
        Intent push = new Intent().putExtra("message", message).putExtra("order_id", orderId);
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 0);
        return shadowOf(manager).getNotification(1);
    }
}
