/*
 * Tests the order history screen. The first test fetches the expected order straight from the
 * server with the login token. It compares the rendered header and child rows with that data,
 * expands the group and taps reorder. The second test feeds a failed reply into onResult and
 * checks that the list stays empty.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ShopTestSupport {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * ExpandableListView creates row views only during layout, so the list is measured and laid
     * out at a fixed 480x1600 before getChildAt. The index counts visible rows: after group 0 is
     * expanded, index 1 is its first child.
     */
    private static View layoutRow(ExpandableListView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(index);
    }

    @Test
    public void listsThePastOrdersAndReordersOne() throws Exception {
        String token = logIn("demo@ixvelio.test", "secret123");
        // The expected values come from the server's own order list, so the asserts do not depend
        // on fixture figures copied into the test.
        JSONObject order = new JSONObject(post("account/order/index", "token", token))
                .getJSONArray("orders").getJSONObject(0);
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableList);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        View header = layoutRow(list, 0);
        assertEquals("1001", text(header, R.id.tv_order_id_value));
        assertEquals(order.getString("store_name"), text(header, R.id.location));
        // The count is expected zero-padded to two digits.
        assertEquals("02", text(header, R.id.count));
        assertEquals(String.valueOf(order.getInt("products_count")), text(header, R.id.items));
        // The price is expected with two decimals, for example 47.4 becomes "47.40".
        assertEquals(String.format("%.2f", order.getDouble("total_price")), text(header, R.id.pricee));

        // Clicking the header expands group 0, which turns its two products into visible rows.
        list.performItemClick(header, 0, list.getItemIdAtPosition(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        View child = layoutRow(list, 1);
        assertEquals(order.getJSONArray("products").getJSONObject(0).getString("name"), text(child, R.id.product));

        // Reorder creates a new order on the server, stores its id in preferences and opens
        // SummaryActivity. The asserts check that the id is not 1001 and is now first in the
        // server's list.
        header.findViewById(R.id.reorder).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), started.getComponent().getClassName());
        String newOrderId = AppPreferences.getInstance(activity).getOrderId();
        assertNotEquals("1001", newOrderId);
        assertEquals(newOrderId, new JSONObject(post("account/order/index", "token", token))
                .getJSONArray("orders").getJSONObject(0).getString("order_id"));
    }

    @Test
    public void aReplyWithoutOrdersLeavesTheListEmpty() throws Exception {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // onResult is called directly with a failed reply that has no orders array. The list must
        // end up with 0 groups rather than fail.
        activity.onResult("myorder", "{\"status\":\"failed\",\"message\":\"Please login again\"}");
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableList);
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
    }
}
