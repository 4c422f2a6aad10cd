/*
 * Checks the product rows of ProductAdapter and CategoryProductAdapter: icons, price text and tap
 * reports. In these tests the favourite icon follows each product's expanded flag and the cart
 * icon its selected flag. The flags are read when a row is bound, so a change shows on the next
 * getView. Taps on the favourite icon, the cart icon and the outer layout report "fav", "cart" and
 * "item" with the row position and the same product object.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ProductCatalog;
import com.ixvelio.android.api.ProductListResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductAdapterTest {

    /**
     * Compares icons by the drawable resource id that Robolectric's shadow records for the image's
     * current drawable.
     */
    private static int iconOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void marksFollowTheProductFlagsAndTapsReportCartFavItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ProductListResponse.Product> products = new Gson().fromJson(
                "{\"product_list\":[{\"product_id\":\"1\",\"name\":\"Tea\",\"description\":\"hot\",\"price\":\"5.0000\",\"rating\":3,\"options\":[]},"
                        + "{\"product_id\":\"2\",\"name\":\"Cake\",\"description\":\"sweet\",\"price\":\"15\",\"rating\":4,\"options\":[]}]}",
                ProductListResponse.class).getProductList();
        // Only the cake is marked expanded, so only its row should show the active favourite icon.
        products.get(1).setExpanded(true);
        RecordingListener listener = new RecordingListener();
        ProductAdapter adapter = new ProductAdapter(activity, products, listener);

        View first = adapter.getView(0, null, new FrameLayout(activity));
        // With these inputs, a price containing a dot is cut to two decimals ("5.0000" to "5.00"),
        // while "15" below is shown as sent.
        assertEquals("5.00", ((TextView) first.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals(R.drawable.fav_button_inactive, iconOf(first, R.id.img_product_fav));
        assertEquals(R.drawable.cart_button_inactive, iconOf(first, R.id.img_product_cart));

        // Tea is marked selected after its first row was already built, so that row still holds
        // the inactive cart icon until it is bound again.
        products.get(0).setSelected(true);
        View second = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("15", ((TextView) second.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals(R.drawable.fav_button_active_new, iconOf(second, R.id.img_product_fav));
        assertEquals(R.drawable.cart_button_inactive, iconOf(second, R.id.img_product_cart));
        // Passing the earlier row as the recycled view and no parent rebinds it; the cart icon
        // turns active, so a recycled row picks up current flags.
        assertEquals(R.drawable.cart_button_active_new, iconOf(adapter.getView(0, first, null), R.id.img_product_cart));

        // The position reported is the row's, 1, and the value is the cake object itself.
        second.findViewById(R.id.img_product_fav).performClick();
        assertEquals("fav", listener.action);
        assertEquals(1, listener.status);
        assertSame(products.get(1), listener.value);
        second.findViewById(R.id.img_product_cart).performClick();
        assertEquals("cart", listener.action);
        second.findViewById(R.id.ll_product_outer).performClick();
        assertEquals("item", listener.action);
        assertEquals(1, listener.status);
    }

    @Test
    public void catalogProductsMarkTheirFavouriteFromTheFlagToo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<ProductCatalog.Product> products = new Gson().fromJson(
                "{\"products\":[{\"product_id\":\"3\",\"name\":\"Soup\",\"description\":\"\",\"price\":\"7.5\",\"rating\":0,\"options\":[]}]}",
                ProductCatalog.class).getProducts();
        // The catalog product is marked expanded, so its row shows the active favourite icon just
        // as in ProductAdapter.
        products.get(0).setExpanded(true);
        RecordingListener listener = new RecordingListener();
        CategoryProductAdapter adapter = new CategoryProductAdapter(activity, products, listener);

        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals(R.drawable.fav_button_active_new, iconOf(row, R.id.img_product_fav));
        // "7.5" is shown as sent, not padded to two decimals.
        assertEquals("7.5", ((TextView) row.findViewById(R.id.tv_product_price)).getText().toString());

        row.findViewById(R.id.img_product_fav).performClick();
        assertEquals("fav", listener.action);
        assertSame(products.get(0), listener.value);
    }
}
