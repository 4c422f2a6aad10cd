/*
 * Seeds two products into CartStorage, opens NavigationMainActivity on the favourites tab through
 * the "target_fragment" extra, and checks the rows, the open button and the delete button. Rows
 * are built straight from the list adapter with getView, so the checks do not depend on layout or
 * scrolling. Opening a row should start ItemDetailActivity with the product's id and unformatted
 * price. Deleting a row should remove it from both the adapter and the storage.
 */
package com.ixvelio.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavouritesListFragmentTest extends ShopTestSupport {

    @Test
    public void favouritesTabListsTheSavedProductsOpensAndRemovesThem() throws Exception {
        CartStorage storage = CartStorage.getInstance(RuntimeEnvironment.getApplication());
        storage.addProduct("50", "Masala Dosa", "Crisp rice crepe", "", "18.0000");
        // The products are added in this order, so row 1 is expected to be Shish Tawook.
        storage.addProduct("57", "Shish Tawook", "Chicken skewers", "", "24.0000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMainActivity.class)
                .putExtra("target_fragment", "favourite");
        NavigationMainActivity activity = Robolectric.buildActivity(NavigationMainActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Shish Tawook", ((TextView) second.findViewById(R.id.tv_fav_name)).getText().toString());
        // The stored "24.0000" is shown with two decimals as "24.00", while the intent below still
        // carries the raw "24.0000".
        assertEquals("24.00", ((TextView) second.findViewById(R.id.tv_fav_price)).getText().toString());

        second.findViewById(R.id.img_fav_open).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("57", detail.getStringExtra("_id"));
        assertEquals("24.0000", detail.getStringExtra("_price"));

        // Row 0 is Masala Dosa ("50"), so deleting it drops the count from 2 to 1 and leaves only
        // "57" in storage.
        list.getAdapter().getView(0, null, list).findViewById(R.id.img_fav_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Collections.singletonList("57"), storage.getProductIds());
    }
}
