/*
 * Checks price formatting in the featured and offer adapters. Each test parses a server-shaped
 * JSON list, builds one row per position and reads a price view. Featured prices always show two
 * decimals. Offers show the special price with two decimals and the old price as sent or padded,
 * depending on whether it contains a dot.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.OfferListResponse;
import com.ixvelio.android.api.FeaturedListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeaturedOfferPriceTest {

    /**
     * Inflates a fresh row with no recycled view for the given position and returns the text of
     * one of its views.
     */
    private static String shown(BaseAdapter adapter, Activity activity, int position, int id) {
        return ((TextView) adapter.getView(position, null, new FrameLayout(activity)).findViewById(id)).getText().toString();
    }

    @Test
    public void featuredPricesShowTwoDecimalsWhateverTheServerSends() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FeaturedAdapter adapter = new FeaturedAdapter(activity, new Gson().fromJson("{\"product_list\":["
                + "{\"product_id\":\"1\",\"name\":\"A\",\"price\":\"150\",\"rating\":0,\"options\":[]},"
                + "{\"product_id\":\"2\",\"name\":\"B\",\"price\":\"12.5\",\"rating\":0,\"options\":[]},"
                + "{\"product_id\":\"3\",\"name\":\"C\",\"price\":\"9.9900\",\"rating\":0,\"options\":[]}]}",
                FeaturedListResponse.class).getProductList(), new RecordingListener());
        // "150" shows as "150.00", "12.5" as "12.50" and "9.9900" as "9.99", so whole, short and
        // long decimals all end up with two places.
        assertEquals("150.00", shown(adapter, activity, 0, R.id.tv_qr_value));
        assertEquals("12.50", shown(adapter, activity, 1, R.id.tv_qr_value));
        assertEquals("9.99", shown(adapter, activity, 2, R.id.tv_qr_value));
    }

    @Test
    public void offerSpecialPriceShowsTwoDecimalsAndTheOldPriceOnlyWhenItHasADot() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OfferAdapter adapter = new OfferAdapter(activity, new Gson().fromJson("{\"offer_list\":["
                + "{\"product_id\":\"1\",\"name\":\"A\",\"price\":\"150\",\"special_price\":\"120\",\"rating\":0,\"options\":[]},"
                + "{\"product_id\":\"2\",\"name\":\"B\",\"price\":\"15.5\",\"special_price\":\"12.5\",\"rating\":0,\"options\":[]}]}",
                OfferListResponse.class).getOfferList(), new RecordingListener());
        assertEquals("120.00", shown(adapter, activity, 0, R.id.tv_qr_value));
        // The old price "150" has no dot and is shown exactly as sent, while "15.5" below has one
        // and becomes "15.50".
        assertEquals("150", shown(adapter, activity, 0, R.id.tv_or_qr_value));
        assertEquals("12.50", shown(adapter, activity, 1, R.id.tv_qr_value));
        assertEquals("15.50", shown(adapter, activity, 1, R.id.tv_or_qr_value));
    }
}
