/*
 * Attaches each of three menu list fragments to MenuItemsActivity while the shadowed
 * ConnectivityManager reports no active network. It then restores the network and pauses and
 * resumes the activity. Each fragment's first child view must still show the network_error string
 * afterwards, so resuming while online does not replace the offline message.
 */
package com.ixvelio.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvelio.android.Activities.MenuItemsActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuListFragmentsTest extends ShopTestSupport {

    @Test
    public void aListOpenedOfflineKeepsItsMessageWhenResumedOnline() {
        ActivityController<MenuItemsActivity> controller = Robolectric.buildActivity(MenuItemsActivity.class).setup();
        MenuItemsActivity activity = controller.get();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is kept before being cleared, so each pass can restore the same
        // object.
        NetworkInfo online = manager.getActiveNetworkInfo();
        for (Fragment list : new Fragment[]{new AllListFragment(), new FeaturedFragment(), CategoryListFragment.newInstance("59", "")}) {
            shadowOf(manager).setActiveNetworkInfo(null);
            // commitNow replaces the body synchronously, so the fragment builds its view while the
            // network is still absent.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, list).commitNow();
            shadowOf(manager).setActiveNetworkInfo(online);
            controller.pause().resume();
            assertEquals(activity.getString(R.string.network_error),
                    ((TextView) ((ViewGroup) list.getView()).getChildAt(0)).getText().toString());
        }
    }
}
