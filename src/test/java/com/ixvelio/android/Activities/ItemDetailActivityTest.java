/*
 * Tests the product detail screen, opening it with the same extras the product lists put in their
 * intent. Each test waits until the server's detail reply has filled the description, then clicks
 * sizes, plus/minus and confirm. The resulting lines are read back from the CartDatabase
 * singleton. The tests cover the price arithmetic for quantity and size, restoring an existing
 * cart line on reopen, re-adding a line removed while the screen was paused, and picking a side
 * item through ItemDetailExtraActivity.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.api.CartProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailActivityTest extends ShopTestSupport {

    /** The detail screen as the product lists open it, once the server's detail has arrived. */
    private static ItemDetailActivity open(String id, String name, String price) throws Exception {
        return openController(id, name, price).get();
    }

    private static ActivityController<ItemDetailActivity> openController(String id, String name, String price) throws Exception {
        // The price goes in as a string with four decimals, for example "24.0000", and the screen
        // is expected to show it as "24.00". Extra keys are given exactly as the screen reads
        // them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class)
                .putExtra("_id", id).putExtra("_name", name).putExtra("_desc", "").putExtra("_image", "")
                .putExtra("_currecy", "QR").putExtra("_price", price).putExtra("_rating", 4);
        ActivityController<ItemDetailActivity> controller = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup();
        // The sizes and description are filled only from the server reply, so clicking before
        // tv_item_exp has text would act on an empty screen.
        waitFor(() -> text(controller.get(), R.id.tv_item_exp).length() > 0);
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<CartProduct> cart() {
        // getInstance with the application context is expected to return the same database the
        // activity writes to, so cart lines written by confirm are visible here.
        return CartDatabase.getInstance(RuntimeEnvironment.getApplication()).getCartItems();
    }

    @Test
    public void sizesFromTheServerAndQuantityGoIntoTheCartLineOnConfirm() throws Exception {
        ItemDetailActivity activity = open("53", "Hakka Noodles", "24.0000");
        // The size labels are checked by view id as they stand: tv_big shows "Small" and tv_small
        // shows "Large".
        assertEquals("24.00", text(activity, R.id.tv_price));
        assertEquals("Wok tossed noodles with vegetables", text(activity, R.id.tv_item_exp));
        assertEquals("Small", text(activity, R.id.tv_big));
        assertEquals("Large", text(activity, R.id.tv_small));

        activity.findViewById(R.id.tv_plus).performClick();
        assertEquals("2", text(activity, R.id.tv_value));
        // Plus raises the quantity to 2, so the shown price is 24 × 2 = 48.0.
        assertEquals("48.0", text(activity, R.id.tv_price));
        activity.findViewById(R.id.tv_medium).performClick();
        assertEquals("1", text(activity, R.id.tv_value));
        // Choosing Medium resets the quantity to 1 and shows 28.0, the Medium unit price. Two plus
        // clicks and one minus then leave the quantity at 2.
        assertEquals("28.0", text(activity, R.id.tv_price));
        activity.findViewById(R.id.tv_plus).performClick();
        activity.findViewById(R.id.tv_plus).performClick();
        activity.findViewById(R.id.tv_minus).performClick();
        ((EditText) activity.findViewById(R.id.edt_request)).setText("less chilli");
        activity.findViewById(R.id.tv_confirm).performClick();

        CartProduct line = cart().get(0);
        assertEquals("53", line.getProductId());
        assertEquals("2", line.getQuantity());
        // The cart line stores the unit price of 28.0, not 2 × 28 = 56.
        assertEquals(28.0, line.getPrice(), 0.001);
        assertEquals("Medium", line.getSize());
        assertEquals("less chilli", line.getSpecialRequests());
        // Confirm also opens the cart screen.
        assertEquals(CartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reopeningAProductInTheCartRestoresItsLineAndConfirmUpdatesIt() throws Exception {
        ItemDetailActivity first = open("57", "Shish Tawook", "24.0000");
        // Product 57 has fewer sizes, so "Large" sits in tv_medium and tv_small is hidden. Medium
        // plus one click gives quantity 2.
        assertEquals("Large", text(first, R.id.tv_medium));
        assertEquals(View.GONE, first.findViewById(R.id.tv_small).getVisibility());
        first.findViewById(R.id.tv_medium).performClick();
        first.findViewById(R.id.tv_plus).performClick();
        first.findViewById(R.id.tv_confirm).performClick();

        ItemDetailActivity again = open("57", "Shish Tawook", "24.0000");
        assertEquals("2", text(again, R.id.tv_value));
        // On reopening, the screen restores quantity 2 at 31.0 each, which is 62.0. One more plus
        // gives 3 × 31 = 93.0.
        assertEquals("62.0", text(again, R.id.tv_price));
        again.findViewById(R.id.tv_plus).performClick();
        assertEquals("93.0", text(again, R.id.tv_price));
        again.findViewById(R.id.tv_confirm).performClick();

        // A second confirm must update the existing line to quantity 3 rather than add a second
        // line.
        assertEquals(1, cart().size());
        assertEquals("3", cart().get(0).getQuantity());
        assertEquals("Large", cart().get(0).getSize());
    }

    @Test
    public void productRemovedInTheCartScreenIsAddedAgainOnConfirm() throws Exception {
        open("57", "Shish Tawook", "24.0000").findViewById(R.id.tv_confirm).performClick();
        ActivityController<ItemDetailActivity> detail = openController("57", "Shish Tawook", "24.0000");
        // The line is removed from the database while the detail screen is open. pause().resume()
        // then runs onResume, and the test expects confirm to add the line anew.
        CartDatabase.getInstance(detail.get()).clearCart("57");
        detail.pause().resume();
        detail.get().findViewById(R.id.tv_confirm).performClick();

        assertEquals(1, cart().size());
        assertEquals("57", cart().get(0).getProductId());
    }

    @Test
    public void withOtherProductsInTheCartThePreselectedFirstSizeKeepsItsValueId() throws Exception {
        open("61", "Leche Flan", "12.0000").findViewById(R.id.tv_confirm).performClick();
        open("53", "Hakka Noodles", "24.0000").findViewById(R.id.tv_confirm).performClick();

        // Index 1 is the second product confirmed, so this checks that an earlier line in the cart
        // does not disturb the preselected first size. Its long name must equal the first
        // comma-separated entry of the option value items.
        CartProduct line = cart().get(1);
        assertEquals("Small", line.getSize());
        assertEquals(line.getProductOptionValueItems().split(",")[0], line.getLongName());
    }

    @Test
    public void productWithoutSizesTakesTheSideItemChosenOnTheExtraScreenOnce() throws Exception {
        ItemDetailActivity activity = open("61", "Leche Flan", "12.0000");
        // Product 61 has no sizes, so the size row is hidden and the side item is the only option.
        assertEquals(View.GONE, activity.findViewById(R.id.linear_size).getVisibility());

        activity.findViewById(R.id.img_click_arrow).performClick();
        // The intent returned here carries the request code. Passing the same intent to
        // receiveResult routes each result back to the request that started it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ItemDetailExtraActivity.class.getName(), started.getComponent().getClassName());
        // The same side item is chosen twice, each time in a fresh extra screen. After both
        // results, the label must still name it once.
        for (int i = 0; i < 2; i++) {
            ItemDetailExtraActivity extra = Robolectric.buildActivity(ItemDetailExtraActivity.class).setup().get();
            ListView list = extra.findViewById(R.id.listview);
            // This builds row 1 from the adapter and passes position 1 and id 1, as a real tap on
            // the second row would.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertEquals(true, extra.isFinishing());
            shadowOf(activity).receiveResult(started, shadowOf(extra).getResultCode(), shadowOf(extra).getResultIntent());
        }
        assertEquals(" Broccoli  ", text(activity, R.id.tv_side_item));

        activity.findViewById(R.id.tv_confirm).performClick();
        assertEquals(" Broccoli  ", cart().get(0).getSidedish());
        // The side item leaves the unit price at 12.0.
        assertEquals(12.0, cart().get(0).getPrice(), 0.001);
    }
}
