/*
 * Robolectric tests of CartActivity against ShopTestSupport's server. They cover changing and
 * deleting lines with the resulting totals, decimals under a German default locale, percent and
 * fixed coupons, and the checkout rules for order type and login. Lines go straight into
 * CartDatabase before the activity is built. Rows are made from the cart fragment's adapter and
 * clicked directly. Totals are compared as the two-decimal strings the screen shows.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest extends ShopTestSupport {

    /**
     * Stores a line with only product id, name, quantity and price filled; every other field stays
     * empty.
     */
    private static void addLine(String productId, String name, int quantity, String price) {
        CartDatabase.getInstance(RuntimeEnvironment.getApplication()).addItem(productId, "0", name, "", quantity, price,
                "", "", "", "", "", "", "", "", "", "", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows a snackbar with this text. */
    static void assertSnackbar(Activity activity, final String expected) throws Exception {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        waitFor(() -> {
            for (int i = 0; i < content.getChildCount(); i++) {
                TextView text = content.getChildAt(i).findViewById(R.id.snackbar_text);
                if (text != null && expected.equals(text.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    private static View cartRow(CartActivity activity, int position) {
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent)
                .getView().findViewById(R.id.listview);
        // A null convertView makes the adapter build a fresh row bound to that position, so a
        // click on it acts on the current cart line.
        return list.getAdapter().getView(position, null, list);
    }

    /** The screen's own coupon list, next to the cart fragment's list of the same id. */
    private static ListView promotionList(CartActivity activity) {
        // Depends on the coupon list being the second child of mainContent's parent; a change in
        // that layout breaks this lookup.
        return (ListView) ((ViewGroup) activity.findViewById(R.id.mainContent).getParent()).getChildAt(1);
    }

    private void applyCoupon(CartActivity activity, int position) throws Exception {
        final ListView promotions = promotionList(activity);
        // Clearing the adapter first makes the wait below see the list loaded by this click, not
        // one left over from an earlier coupon.
        promotions.setAdapter(null);
        activity.findViewById(R.id.tv_promotions).performClick();
        waitFor(() -> promotions.getAdapter() != null && promotions.getVisibility() == View.VISIBLE);
        promotions.getAdapter().getView(position, null, promotions).findViewById(R.id.tv_apply).performClick();
    }

    @Test
    public void cartLinesPlusMinusAndDeleteKeepTheTotalsAndAnEmptyCartGoesBackToTheMenu() {
        addLine("50", "Masala Dosa", 1, "18");
        addLine("51", "Chicken Biryani", 2, "32");
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // 82.00 is 1 × 18 + 2 × 32. The badge shows 2 because it counts lines, not units.
        assertEquals("82.00", text(activity, R.id.total_amount));
        assertEquals("82.00", text(activity, R.id.subtotal_amount));
        assertEquals("2", text(activity, R.id.tv_circle_num));

        // Row 0 is the Masala Dosa: raising it to 2 gives 2 × 18 + 64 = 100.
        cartRow(activity, 0).findViewById(R.id.tv_cart_plus).performClick();
        assertEquals("2", CartDatabase.getInstance(activity).getCartItems().get(0).getQuantity());
        assertEquals("100.00", text(activity, R.id.total_amount));

        // Biryani going from 2 to 1 gives 36 + 32 = 68. A second minus at quantity 1 removes the
        // line instead of leaving a zero.
        cartRow(activity, 1).findViewById(R.id.tv_cart_minus).performClick();
        assertEquals("68.00", text(activity, R.id.total_amount));
        cartRow(activity, 1).findViewById(R.id.tv_cart_minus).performClick();
        assertEquals(1, CartDatabase.getInstance(activity).getItemCount());
        assertEquals("36.00", text(activity, R.id.total_amount));
        assertEquals("1", text(activity, R.id.tv_circle_num));
        // Removing a line while others remain starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Deleting the last line empties the cart, shows 0.00 and sends the user back to the menu.
        cartRow(activity, 0).findViewById(R.id.img_cart_delete).performClick();
        assertEquals(0, CartDatabase.getInstance(activity).getItemCount());
        assertEquals("0.00", text(activity, R.id.total_amount));
        assertEquals(MenuItemsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void totalsAreWorkedOutInALocaleWithADecimalComma() {
        // The default locale is restored in finally, so a failure here does not change number
        // handling in later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // 2 × 18.5 = 37. With a decimal comma as default, locale-bound parsing of 18.5 or
            // formatting of the total would not give 37.00.
            addLine("50", "Masala Dosa", 2, "18.5");
            CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
            assertEquals("37.00", text(activity, R.id.subtotal_amount));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void listedCouponsApplyAsPercentOrFixedDiscountOnTheTotal() throws Exception {
        addLine("50", "Masala Dosa", 1, "18");
        addLine("51", "Chicken Biryani", 2, "32");
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();

        // The first listed coupon is a percentage: 10% of 82 is 8.20, leaving 73.80, and the list
        // hides after applying it.
        applyCoupon(activity, 0);
        assertEquals(View.GONE, promotionList(activity).getVisibility());
        assertEquals("P", AppPreferences.getInstance(activity).getCouponType());
        assertEquals("8.20", text(activity, R.id.subtotal_Disc_amount));
        assertEquals("73.80", text(activity, R.id.subtotal_amount));

        // The second coupon is fixed: 82 − 15 = 67.00, so it replaces the percent coupon instead
        // of stacking on it.
        applyCoupon(activity, 1);
        assertEquals("F", AppPreferences.getInstance(activity).getCouponType());
        assertEquals("15.00", text(activity, R.id.subtotal_Disc_amount));
        assertEquals("67.00", text(activity, R.id.subtotal_amount));

        // A changed cart keeps the applied coupon on the new total.
        cartRow(activity, 0).findViewById(R.id.tv_cart_plus).performClick();
        // The Dosa going to 2 makes 100, and the fixed 15 off leaves 85. The total is compared as
        // a number.
        assertEquals(85.0, Double.parseDouble(text(activity, R.id.subtotal_amount)), 0.001);
    }

    /**
     * Accepting the date picker with its preset date chooses pickup. Idling the main looper runs
     * whatever the click posted.
     */
    private static void choosePickupDate(CartActivity activity) {
        activity.findViewById(R.id.tv_pickup).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void checkoutNeedsPickupOrDeliveryThenGoesThroughLoginOrStraightToTheAddress() throws Exception {
        addLine("50", "Masala Dosa", 1, "18");
        CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // With neither pickup nor delivery chosen, checkout starts nothing and shows
        // please_select_option.
        activity.findViewById(R.id.img_check_out).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSnackbar(activity, activity.getString(R.string.please_select_option));

        choosePickupDate(activity);
        // Pickup is stored as order type 1.
        assertEquals("1", AppPreferences.getInstance(activity).getOrderType());
        activity.findViewById(R.id.img_check_out).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No one is logged in, so checkout opens login first. A RESULT_OK from login moves on to
        // the delivery address.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(DeliveryAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, checkout skips the login screen.
        logIn("demo@ixvelio.test", "secret123");
        activity.findViewById(R.id.img_check_out).performClick();
        assertEquals(DeliveryAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
