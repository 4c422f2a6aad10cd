/*
 * Checks that a favourites row forwards its three taps to the listener with separate action names,
 * "item", "open" and "favDelete", and, where asserted, the row's position.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvelio.android.R;
import com.ixvelio.android.api.ProductSummary;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesAdapterTest {

    @Test
    public void rowReportsItemOpenAndFavDeleteWithItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ProductSummary> favourites = new ArrayList<>();
        favourites.add(new ProductSummary("Tea", "1", "hot", "5.0000", ""));
        // The second product has empty strings in its later fields, and its row still builds and
        // wires its taps.
        favourites.add(new ProductSummary("Cake", "2", "", "", ""));
        RecordingListener listener = new RecordingListener();
        FavouritesAdapter adapter = new FavouritesAdapter(activity, favourites, listener);

        View row = adapter.getView(1, null, new FrameLayout(activity));

        row.findViewById(R.id.ll_fav_outer).performClick();
        assertEquals("item", listener.action);
        assertEquals(1, listener.status);
        // For the open image only the action name is asserted, not the position.
        row.findViewById(R.id.img_fav_open).performClick();
        assertEquals("open", listener.action);
        row.findViewById(R.id.img_fav_delete).performClick();
        assertEquals("favDelete", listener.action);
        assertEquals(1, listener.status);
    }
}
