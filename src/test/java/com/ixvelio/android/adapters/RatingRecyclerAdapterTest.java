/*
 * Checks that tapping a bound row of RatingRecyclerAdapter, for a logged-in user, starts
 * RestaurantRatingActivity with that row's store id. A one-store list parsed by Gson from inline
 * JSON feeds the adapter. One view holder is created and bound at position 0, and Robolectric's
 * shadow of the host activity reports the intent the click started.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.RestaurantRatingActivity;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingRecyclerAdapterTest {

    @Test
    public void aLoggedInTapOpensTheStoreRating() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The login flag is written before binding and clicking, so the tap takes the logged-in
        // path the test name describes.
        AppPreferences.getInstance(activity).setLoggedIn(true);
        RestaurantList list = new Gson().fromJson(
                "{\"status\":\"success\",\"restaurants\":[{\"store_id\":\"9\",\"already_rated\":\"0\",\"name\":\"Main\",\"rating\":4}]}",
                RestaurantList.class);
        RatingRecyclerAdapter adapter = new RatingRecyclerAdapter(activity, list.getRestaurants(), null);

        // A bare FrameLayout is enough as the parent, and view type 0 is passed as it stands.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantRatingActivity.class.getName(), started.getComponent().getClassName());
        // "_store" must carry the store_id "9" from the JSON, as a string.
        assertEquals("9", started.getStringExtra("_store"));
    }
}
