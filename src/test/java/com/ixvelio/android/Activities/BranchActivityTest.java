/*
 * Robolectric tests of placing an order from BranchActivity with one cart line, against the server
 * that ShopTestSupport provides. Each test seeds the cart database, opens the screen and waits for
 * its dialog to close before clicking tv_show_menu. One test follows the success path and checks
 * what the server recorded. The other checks that both a refused request and an unreachable server
 * leave the cart intact and the dialog dismissed.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BranchActivityTest extends ShopTestSupport {

    /**
     * Adds two Chicken Biryani at 32 each before the activity starts, then waits until the latest
     * dialog is no longer showing, so the click happens only after start-up work ends.
     */
    private static BranchActivity openWithALine() throws Exception {
        CartDatabase.getInstance(RuntimeEnvironment.getApplication()).addItem("51", "0", "Chicken Biryani", "", 2, "32",
                "", "", "", "", "", "", "", "", "", "", "");
        BranchActivity activity = Robolectric.buildActivity(BranchActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /**
     * Looks up a field declared on the object's own class, whatever its visibility, by reflection.
     * Inherited fields are not found this way.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aGuestOrderSendsTheAreaAndStreetAndEmptiesTheCartOnceSaved() throws Exception {
        // No one is logged in here, so the order goes out as a guest's.
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setArea("West Bay");
        preferences.setStreetName("Corniche Street");
        BranchActivity activity = openWithALine();
        activity.findViewById(R.id.tv_show_menu).performClick();

        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, CartDatabase.getInstance(activity).getItemCount());
        // The newest recorded order is the last in the server's list. Its delivery map holds the
        // area under streetno and the street under streename.
        List<?> orders = (List<?>) field(field(server, "data"), "orders");
        Map<?, ?> delivery = (Map<?, ?>) field(orders.get(orders.size() - 1), "delivery");
        assertEquals("West Bay", delivery.get("streetno"));
        assertEquals("Corniche Street", delivery.get("streename"));
    }

    @Test
    public void aFailedOrderKeepsTheCartAndFreesTheScreen() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        // Swapping in a token the server does not accept makes the cart update fail while the app
        // still counts as logged in.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setToken("expired");
        BranchActivity activity = openWithALine();
        activity.findViewById(R.id.tv_show_menu).performClick();
        waitFor(() -> "Failed to Update Cart Items.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, CartDatabase.getInstance(activity).getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped the request itself fails. That is a different path, which must
        // show its own snackbar and still dismiss the dialog.
        server.stop();
        activity.findViewById(R.id.tv_show_menu).performClick();
        CartActivityTest.assertSnackbar(activity, "Failed to Place Order");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
