/*
 * Checks that an order history row shows the status, date and time of its own step, using
 * histories parsed from a server-shaped response.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.OrderHistoryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {

    @Test
    public void eachStepShowsItsStatusDateAndTime() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OrderHistoryResponse response = new Gson().fromJson(
                "{\"status\":\"success\",\"histories\":[{\"status\":\"Pending\",\"date_added\":\"03/05/2017\",\"time_added\":\"10:00\"},"
                        + "{\"status\":\"Delivered\",\"date_added\":\"04/05/2017\",\"time_added\":\"11:30\"}]}",
                OrderHistoryResponse.class);
        // No listener is passed because this test makes no taps.
        OrderAdapter adapter = new OrderAdapter(activity, response.getHistories(), null);

        // Position 1 must show the second step, "Delivered", rather than the first.
        View row = adapter.getView(1, null, new FrameLayout(activity));

        assertEquals(2, adapter.getCount());
        assertEquals("Delivered", ((TextView) row.findViewById(R.id.tv_history_status)).getText().toString());
        assertEquals("04/05/2017", ((TextView) row.findViewById(R.id.tv_history_date)).getText().toString());
        assertEquals("11:30", ((TextView) row.findViewById(R.id.tv_history_time)).getText().toString());
    }
}
