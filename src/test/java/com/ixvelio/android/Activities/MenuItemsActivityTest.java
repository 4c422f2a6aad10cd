/*
 * Tests the menu screen's tabs against the server replies. shownList waits until the tab's list or
 * grid inside mainContent has an adapter. clickInRow builds a row from that adapter and clicks one
 * of its views, so the adapter's own listeners run. The store comes either from the saved
 * coordinates or from chooseStore. The tests check category and product counts, the cart bar
 * totals, favourites, and the screens that clicks start.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuItemsActivityTest extends ShopTestSupport {

    /** The adapter of the list/grid the current tab shows, once its reply has arrived. */
    static Adapter shownList(MenuItemsActivity activity, int id) throws Exception {
        // Tabs swap their content inside mainContent, so the search starts there. It waits until
        // the view exists and has an adapter, meaning the tab's reply has arrived.
        waitFor(() -> {
            View list = activity.findViewById(R.id.mainContent).findViewById(id);
            return list != null && ((AbsListView) list).getAdapter() != null;
        });
        return ((AbsListView) activity.findViewById(R.id.mainContent).findViewById(id)).getAdapter();
    }

    /** Clicks a view of the row the screen's own adapter builds for this position. */
    static void clickInRow(MenuItemsActivity activity, int listId, int position, int viewId) throws Exception {
        AbsListView list = activity.findViewById(R.id.mainContent).findViewById(listId);
        // With a null convertView, getView builds a fresh row carrying the adapter's click
        // listeners. The row is not attached to the list, so this tests the listeners, not the
        // layout.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
    }

    private static String text(MenuItemsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void chooseStore(String storeId) {
        AppPreferences preferences = AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The flag is stored as the string "true", together with the store id the tabs are
        // expected to list.
        preferences.setRestFlag("true");
        preferences.setStoreId(storeId);
    }

    @Test
    public void categoriesOfTheNearestStoreOpenACategoryWhoseQuickAddReachesTheCartBar() throws Exception {
        // The coordinates are saved before the screen is built, and the test expects store 9 to be
        // picked from them.
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLat("25.2840");
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setLongt("51.5100");
        MenuItemsActivity activity = Robolectric.buildActivity(MenuItemsActivity.class).setup().get();

        assertEquals(4, shownList(activity, R.id.gridview).getCount());
        assertEquals("9", AppPreferences.getInstance(activity).getStoreId());
        // Clicking position 1 opens the second category.
        clickInRow(activity, R.id.gridview, 1, R.id.ll_category_outer);
        // Chinese in store 9: the spring rolls are sold in the other stores only.
        Adapter products = shownList(activity, R.id.listview);
        assertEquals(2, products.getCount());
        // Inside a category, the tab bar is hidden and the header shows the categories title.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tabbar).getVisibility());
        assertEquals(activity.getString(R.string.categories), text(activity, R.id.title_header));

        // Quick add on row 0 puts product 53 in the cart: count 1, total 24.00, and the proceed
        // bar shown.
        clickInRow(activity, R.id.listview, 0, R.id.img_product_cart);
        assertEquals("53", CartDatabase.getInstance(activity).getCartItems().get(0).getProductId());
        assertEquals("1", text(activity, R.id.tv_cart_count));
        assertEquals("24.00", text(activity, R.id.tv_cart_total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_proceed_to_cart).getVisibility());
    }

    @Test
    public void allTabListsTheChosenStoreAndItsQuickAddAndFavouriteMarksAreKept() throws Exception {
        chooseStore("9");
        MenuItemsActivity activity = Robolectric.buildActivity(MenuItemsActivity.class).setup().get();
        // With an empty cart, proceed starts nothing.
        activity.findViewById(R.id.proceed).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.allView).performClick();
        Adapter products = shownList(activity, R.id.listview);
        assertEquals(10, products.getCount());
        clickInRow(activity, R.id.listview, 1, R.id.img_product_cart);
        clickInRow(activity, R.id.listview, 1, R.id.img_product_fav);
        assertEquals("1", text(activity, R.id.tv_circle_num));
        // After quick add on row 1, the count is 1 and the total is 32.00. The favourite click
        // stores product 51 in CartStorage.
        assertEquals("32.00", text(activity, R.id.tv_cart_total));
        assertEquals("51", CartStorage.getInstance(activity).getProductIds().get(0));

        // Once the cart holds a line, proceed opens the cart screen.
        activity.findViewById(R.id.proceed).performClick();
        assertEquals(CartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second quick add on the same row removes the product, leaving zero items and a total
        // of 0.00.
        clickInRow(activity, R.id.listview, 1, R.id.img_product_cart);
        assertEquals(0, CartDatabase.getInstance(activity).getItemCount());
        assertEquals("0.00", text(activity, R.id.tv_cart_total));
    }

    @Test
    public void featuredTabShowsPricesWithTwoDecimalsAndOpensTheDetailWithTheFirstOption() throws Exception {
        chooseStore("10");
        MenuItemsActivity activity = Robolectric.buildActivity(MenuItemsActivity.class).setup().get();
        activity.findViewById(R.id.featuredView).performClick();
        Adapter featured = shownList(activity, R.id.gridview);
        assertEquals(4, featured.getCount());
        AbsListView grid = activity.findViewById(R.id.mainContent).findViewById(R.id.gridview);
        // The featured price is shown with two decimals, "18.00".
        assertEquals("18.00", ((TextView) featured.getView(0, null, grid).findViewById(R.id.tv_qr_value)).getText().toString());

        clickInRow(activity, R.id.gridview, 0, R.id.ll_outer);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50", detail.getStringExtra("_id"));
        // The detail intent for product 50 must carry a non-empty option value id.
        assertTrue(detail.getStringExtra("_product_option_value_id").length() > 0);

        // The favourites tab does not switch in place. It starts NavigationMainActivity with
        // target_fragment set to "favourite".
        activity.findViewById(R.id.ll_favourites).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("favourite", tab.getStringExtra("target_fragment"));
    }
}
