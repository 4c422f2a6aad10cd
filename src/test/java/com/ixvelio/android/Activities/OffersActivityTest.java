/*
 * Tests the offers grid. It waits for the adapter and checks the first offer's special price
 * against its original price. It quick-adds two offers and checks the count and total in the cart
 * bar, then opens an offer's detail and the cart. Rows are built with adapter.getView, not taken
 * from a laid-out grid.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest extends ShopTestSupport {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void offersShowTheirSpecialPriceAndQuickAddChargesItInTheCartBar() throws Exception {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        waitFor(() -> ((AbsListView) activity.findViewById(R.id.gridview)).getAdapter() != null);
        AbsListView grid = activity.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());
        View biryani = grid.getAdapter().getView(0, null, grid);
        assertEquals("Chicken Biryani", text(biryani, R.id.tv_item));
        // tv_qr_value is the offer price (27.50) and tv_or_qr_value is the original price (32.00).
        assertEquals("27.50", text(biryani, R.id.tv_qr_value));
        assertEquals("32.00", text(biryani, R.id.tv_or_qr_value));

        biryani.findViewById(R.id.img_cart).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_cart).performClick();
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_select_item_num));
        // The total 47.40 is 27.50 for the first offer plus 19.90 for the second.
        assertEquals("47.40", text(activity.getWindow().getDecorView(), R.id.tv_total_num));

        // A fresh row view is built for this click rather than reusing the one clicked above.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_outer).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail extra carries the price with four decimals, while the grid shows two.
        assertEquals("27.5000", detail.getStringExtra("_price"));
        activity.findViewById(R.id.img_proceed).performClick();
        assertEquals(CartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
