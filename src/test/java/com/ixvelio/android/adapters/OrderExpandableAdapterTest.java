package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CartItem;
import com.ixvelio.android.api.CartOption;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderExpandableAdapterTest {

    /**
     * Builds an order whose store name and order id follow orderId, with one product "Tea" of
     * value "2" priced "5".
     */
    private static CartItem order(String orderId, String total) {
        CartItem order = new CartItem();
        order.setStoreName("Store " + orderId);
        order.setDateAdded("03/05/2017");
        order.setTotalPrice(total);
        order.setProductsCount(1);
        order.setOrderId(orderId);
        ArrayList<CartOption> products = new ArrayList<>();
        CartOption product = new CartOption();
        product.setName("Tea");
        product.setValue("2");
        product.setPrice("5");
        products.add(product);
        order.setProducts(products);
        return order;
    }

    @Test
    public void headerShowsItsOwnOrderIdAndATotalWithoutADot() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<CartItem> orders = new ArrayList<>();
        orders.add(order("101", "12.5"));
        orders.add(order("102", "15"));
        OrderExpandableAdapter adapter = new OrderExpandableAdapter(activity, orders);

        // Group 0 is drawn collapsed and group 1 expanded; each header must show its own order id
        // whichever state it is in.
        View first = adapter.getGroupView(0, false, null, new FrameLayout(activity));
        assertEquals("101", ((TextView) first.findViewById(R.id.tv_order_id_value)).getText().toString());

        View second = adapter.getGroupView(1, true, null, new FrameLayout(activity));
        assertEquals("102", ((TextView) second.findViewById(R.id.tv_order_id_value)).getText().toString());
        // The total "15" has no dot yet still shows with two decimals, formatted in the default
        // locale.
        assertEquals(String.format("%.2f", 15.0), ((TextView) second.findViewById(R.id.pricee)).getText().toString());

        // Child 0 of group 1 is the tea line; its price "5" shows as 5.00.
        View child = adapter.getChildView(1, 0, true, null, new FrameLayout(activity));
        assertEquals(String.format("%.2f", 5.0), ((TextView) child.findViewById(R.id.price)).getText().toString());
    }
}
