/*
 * Tests rating store 10. rateStore10 opens the screen, fills a score and a comment, and submits
 * without waiting. Each test then waits for its own outcome. A logged-in rating must show the
 * toast, open the menu and appear as already_rated on the server. A request with a replaced token
 * must be refused without navigating.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RestaurantRatingActivityTest extends ShopTestSupport {

    /**
     * The method returns right after the click, so each caller waits for the asynchronous reply it
     * expects.
     */
    private static RestaurantRatingActivity rateStore10() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RestaurantRatingActivity.class).putExtra("_store", "10");
        RestaurantRatingActivity activity = Robolectric.buildActivity(RestaurantRatingActivity.class, intent).setup().get();
        ((SeekBar) activity.findViewById(R.id.seek_food_quality)).setProgress(4);
        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Quick delivery");
        activity.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    @Test
    public void savesTheStoreRating() throws Exception {
        String token = logIn("demo@ixvelio.test", "secret123");
        RestaurantRatingActivity activity = rateStore10();
        // Navigation follows the server reply, so the test waits for it before reading the toast.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.recipe_rating_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(MenuItemsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server's list is read with the same token; entry 1 is store 10, as the next line
        // checks. already_rated "1" shows the rating was recorded for this account.
        JSONObject store10 = new JSONObject(post("module/store/restaurants", "token", token))
                .getJSONArray("restaurants").getJSONObject(1);
        assertEquals("10", store10.getString("store_id"));
        assertEquals("1", store10.getString("already_rated"));
    }

    @Test
    public void aRatingTheServerRefusesIsNotReportedAsSaved() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        // After a real login, the token is replaced with "expired", so the rating request carries
        // a token the server refuses.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setToken("expired");
        RestaurantRatingActivity activity = rateStore10();
        // The refusal arrives asynchronously, so the test waits for any toast before checking its
        // text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please login to rate a restaurant", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
