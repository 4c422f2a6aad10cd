/*
 * Builds cart rows with CartAdapter and checks the text a line shows. It also checks that the
 * row's plus, minus and delete controls report to the listener with an action name, the row's
 * position and the same item object.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartAdapterTest {

    /**
     * Only name, quantity, size and side dish vary; the unit price is fixed at 12.5. The size is
     * also folded into the comma lists, giving "Large," for size "Large".
     */
    private static CartProduct line(String name, String quantity, String size, String sideDish) {
        return new CartProduct(name, "42", "0", "desc", 12.5, quantity, "", "", "", sideDish, "",
                size, "1", size + ",", "+,", "0,", "7,");
    }

    @Test
    public void rowShowsTheLineAndReportsPlusMinusDeleteWithItsPosition() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<CartProduct> items = new ArrayList<>();
        items.add(line("Tea", "1", "null", ""));
        items.add(line("Burger", "2", "Large", "Fries"));
        RecordingListener listener = new RecordingListener();
        CartAdapter adapter = new CartAdapter(activity, items, listener);

        // Row 1 is the burger. Its options join size and side dish with ", " as "Large, Fries",
        // and its price shows 12.5 × 2 = 25.0. That price is formatted in the default locale,
        // hence String.format rather than a literal.
        View row = adapter.getView(1, null, new FrameLayout(activity));

        assertEquals("Burger", ((TextView) row.findViewById(R.id.tv_cart_name)).getText().toString());
        assertEquals("Large, Fries", ((TextView) row.findViewById(R.id.tv_cart_options)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_cart_quantity)).getText().toString());
        assertEquals(String.format("%.2f", 25.0), ((TextView) row.findViewById(R.id.tv_cart_price)).getText().toString());

        row.findViewById(R.id.tv_cart_plus).performClick();
        assertEquals("cartPlus", listener.action);
        // The status carried with each action is the row's position, 1 here.
        assertEquals(1, listener.status);
        assertSame(items.get(1), listener.value);

        row.findViewById(R.id.tv_cart_minus).performClick();
        assertEquals("cartMinus", listener.action);
        assertEquals(1, listener.status);

        row.findViewById(R.id.img_cart_delete).performClick();
        assertEquals("cartDelete", listener.action);
        assertEquals(1, listener.status);

        // The tea line has size "null" and an empty side dish, and its options text is empty, so
        // the string "null" is shown as no size.
        View first = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("", ((TextView) first.findViewById(R.id.tv_cart_options)).getText().toString());
    }
}
