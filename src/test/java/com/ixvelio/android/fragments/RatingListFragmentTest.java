/*
 * Logs a demo user in against the test server, posts one store rating, then opens
 * RatingAndReviewActivity and checks both lists its RatingListFragment fills. The store
 * RecyclerView gets an adapter only once the server replies, so the test waits for that before
 * reading the product ListView, which by then must hold two rows. The fragment's restaurants and
 * products fields are read directly, so rows can be compared with the data behind them.
 */
package com.ixvelio.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.Activities.RatingAndReviewActivity;
import com.ixvelio.android.Activities.RecipeRatingActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingListFragmentTest extends ShopTestSupport {

    @Test
    public void listsOrderedProductsAndStoresWithTheirRatedMarks() throws Exception {
        String token = logIn("demo@ixvelio.test", "secret123");
        // The rating posted for store 9 is what should make its already_rated mark "1", with store
        // 9 expected first among three stores.
        post("account/account/adduserrating", "token", token, "store_id", "9", "food_quality", "4",
                "service_quality", "4", "delivery_quality", "4", "value_of_money", "4", "comments", "good");
        RatingAndReviewActivity activity = Robolectric.buildActivity(RatingAndReviewActivity.class).setup().get();
        final RatingListFragment fragment = (RatingListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.mainContent);
        final RecyclerView stores = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> stores.getAdapter() != null);

        ListView products = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals(3, stores.getAdapter().getItemCount());
        assertEquals("9", fragment.restaurants.get(0).getStoreId());
        assertEquals("1", fragment.restaurants.get(0).getAlreadyRated());
        assertEquals("0", fragment.restaurants.get(1).getAlreadyRated());

        View row = products.getAdapter().getView(0, null, products);
        assertEquals(fragment.products.get(0).getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Tapping a row's outer layout should open RecipeRatingActivity, carrying that product's
        // id as "_id".
        row.findViewById(R.id.ll_outer).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeRatingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fragment.products.get(0).getProductId(), started.getStringExtra("_id"));
    }
}
