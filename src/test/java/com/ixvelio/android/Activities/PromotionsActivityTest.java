/*
 * Tests the coupon list opened from the drawer and the popup for one coupon. With couponNav set,
 * rows hide Apply. The more link starts PromotionPopupActivity, and that intent is used to build
 * the popup, which must show the same coupon with its description and end date.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionsActivityTest extends ShopTestSupport {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerListsTheCouponsToReadOnlyAndThePopupShowsOne() throws Exception {
        // The drawer marks the list as opened from the menu, which hides Apply.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCouponNav(true);
        // The flag is stored before the activity is built, so the list adapter reads it when rows
        // are created.
        PromotionsActivity activity = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // The adapter is set only once the coupons arrive, so its presence is the signal that
        // loading finished.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("WELCOME10", text(row, R.id.tv_coupon_id));
        assertEquals("10% off", text(row, R.id.tv_cash_back));
        // Apply is INVISIBLE, not GONE, so the row keeps the space it would take.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_apply).getVisibility());

        row.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionPopupActivity.class.getName(), more.getComponent().getClassName());
        // Building the popup from the captured intent means it reads exactly the extras the list
        // row passed.
        Activity popup = Robolectric.buildActivity(PromotionPopupActivity.class, more).setup().get();
        View shown = popup.getWindow().getDecorView();
        assertEquals("WELCOME10", text(shown, R.id.tv_coupon_id));
        assertEquals("10% off", text(shown, R.id.tv_cash_back));
        assertEquals("10 percent off your order", text(shown, R.id.tv_description));
        // The validity line is the offer_valid string, a space, then the end date.
        assertEquals(popup.getString(R.string.offer_valid) + " 2030-12-31", text(shown, R.id.text_two));
        popup.findViewById(R.id.tv_ok).performClick();
        assertTrue(popup.isFinishing());
    }
}
