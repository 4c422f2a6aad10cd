/*
 * Tests the three filter screens and the detail list they lead to. Each filter screen loads
 * categories and subcategories from the test server into fixed slots and records taps on
 * categories, subcategories, rating and sort options. On save, it starts FilterDetailActivity with
 * the choices as a JSON string extra named item, and the detail screen lists the matching
 * products. Helpers tap grid cells, click views, read listed product names and build canned
 * category replies. Those replies are fed straight into the screens' onResult to test slot filling
 * and failure handling.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.adapters.CategoryCheckAdapter;
import com.ixvelio.android.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilterScreensTest extends ShopTestSupport {

    /**
     * Gets a real cell view from the adapter so the item-click listener receives a view, a
     * position and an id, with the position also used as the id.
     */
    private static void tapGrid(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Checks the saved "item" and returns the names FilterDetailActivity lists for it. */
    private List<String> savedAndListed(Activity filter, String expectedItem) throws Exception {
        click(filter, R.id.tv_save);
        Intent saved = shadowOf(filter).getNextStartedActivity();
        assertEquals(FilterDetailActivity.class.getName(), saved.getComponent().getClassName());
        // Both sides are parsed and serialised again before comparing, so the saved item must hold
        // exactly these keys with these string values.
        assertEquals(new JSONObject(expectedItem).toString(), new JSONObject(saved.getStringExtra("item")).toString());
        // The saved intent is replayed into a real FilterDetailActivity, so the names returned are
        // what that screen loads for the item.
        return listed(Robolectric.buildActivity(FilterDetailActivity.class, saved).setup().get());
    }

    private List<String> listed(FilterDetailActivity detail) throws Exception {
        // The list's adapter appears only once the products have arrived, so the test waits for it
        // before reading each row's product name.
        final ListView list = (ListView) detail.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_product_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void filterNewSavesCategorySubcategoryRatingRecommendedAndDetailListsMatches() throws Exception {
        FilterNewActivity filter = Robolectric.buildActivity(FilterNewActivity.class).setup().get();
        final GridView grid = (GridView) filter.findViewById(R.id.grid);
        // Six subcategory cells must be loaded from the server before any tap.
        waitFor(() -> grid.getAdapter().getCount() == 6);
        assertEquals("Indian", ((TextView) filter.findViewById(R.id.tv_india)).getText().toString());

        // The saved item must carry the still-ticked category 59, subcategory 66, rating 4 as a
        // string and recommended sort code 3.
        click(filter, R.id.img_india);
        click(filter, R.id.img_chinese);
        click(filter, R.id.img_chinese);        // unticking falls back to Indian (59), still ticked
        tapGrid(grid, 1);                       // Curries (66)
        tapGrid(grid, 4);
        tapGrid(grid, 4);                       // Mains untapped again: back to Curries
        ((RatingBar) filter.findViewById(R.id.rating_bar)).setRating(4);
        click(filter, R.id.recommended);

        // Only one product matches all four choices.
        assertEquals(Arrays.asList("Chicken Biryani"), savedAndListed(filter,
                "{\"category\":\"59\",\"subcategory\":\"66\",\"rating\":\"4\",\"recommended\":\"3\"}"));
    }

    @Test
    public void filterNewShowsOnlyTheServerCategoriesAndFiltersByTheLastOne() throws Exception {
        FilterNewActivity filter = Robolectric.buildActivity(FilterNewActivity.class).setup().get();
        final View fourth = filter.findViewById(R.id.ll_cat_four);
        // The fourth category slot stays hidden until the server list fills it, and its
        // img_philip_one view is not yet shown.
        waitFor(() -> fourth.getVisibility() == View.VISIBLE);
        assertEquals("Filipino", ((TextView) filter.findViewById(R.id.tv_philip)).getText().toString());
        assertFalse(filter.findViewById(R.id.img_philip_one).isShown());

        // Picking the fourth category alone saves only category 62, and all four of its products
        // are listed.
        click(filter, R.id.img_philip);
        assertEquals(Arrays.asList("Chicken Adobo", "Pancit Canton", "Halo-Halo", "Leche Flan"),
                savedAndListed(filter, "{\"category\":\"62\"}"));
    }

    @Test
    public void filterSavesCategorySubcategoryOfferAndDetailListsMatches() throws Exception {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        final TextView drinks = (TextView) filter.findViewById(R.id.tv_drinks);
        // The sixth subcategory slot's label reads Desserts once the server list has loaded.
        waitFor(() -> "Desserts".equals(drinks.getText().toString()));

        click(filter, R.id.img_philip);         // Filipino (62)
        // Breakfast is ticked, then Desserts; only the last picked subcategory, 70, is saved,
        // along with offer code 2.
        click(filter, R.id.checkbox_breakfast);
        click(filter, R.id.checkbox_drinks);    // Desserts (70)
        click(filter, R.id.checkbox_drinks);
        click(filter, R.id.checkbox_drinks);    // re-ticked, so it is the last picked again
        click(filter, R.id.checkbox_offer);

        assertEquals(Arrays.asList("Halo-Halo"), savedAndListed(filter,
                "{\"category\":\"62\",\"subcategory\":\"70\",\"offer\":\"2\"}"));
    }

    @Test
    public void filterNewOneSendsTheTickedCategoryAndMostSellingOrder() throws Exception {
        FilterNewOneActivity filter = Robolectric.buildActivity(FilterNewOneActivity.class).setup().get();
        final GridView grid = (GridView) filter.findViewById(R.id.grid);
        final RecyclerView categories = (RecyclerView) filter.findViewById(R.id.recycler_view);
        // Categories here are checkboxes in a RecyclerView, so both the grid and that list must be
        // loaded before any view is touched.
        waitFor(() -> grid.getAdapter().getCount() == 6 && categories.getAdapter() != null);

        box(categories, 2).performClick();      // Arabic (61)
        box(categories, 0).performClick();
        box(categories, 0).performClick();      // Indian unticked: Arabic stays the choice
        assertTrue(box(categories, 2).isChecked());
        tapGrid(grid, 3);                       // Grills (68)
        // Most-selling saves sort code 1, and the detail lists the two grill products in category
        // 61.
        click(filter, R.id.most_selling);

        assertEquals(Arrays.asList("Mixed Grill", "Shish Tawook"), savedAndListed(filter,
                "{\"category\":\"61\",\"subcategory\":\"68\",\"most_selling\":\"1\"}"));
    }

    /**
     * A RecyclerView creates row views only after it is measured and laid out, so it is given a
     * 2000 by 300 px box before the view holder at the position is looked up and its checkBox
     * read.
     */
    private static CheckBox box(RecyclerView categories, int position) {
        categories.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 2000, 300);
        return ((CategoryCheckAdapter.FilterViewHolder) categories.findViewHolderForAdapterPosition(position)).checkBox;
    }

    /** A successful category list reply of n entries with ids 1..n named C1..Cn. */
    private static String entries(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // A comma goes before every entry but the first; for n = 2 the list reads
            // {"category_id":"1","name":"C1"},{"category_id":"2","name":"C2"}.
            list.append(i > 1 ? "," : "").append("{\"category_id\":\"").append(i).append("\",\"name\":\"C").append(i).append("\"}");
        }
        return "{\"status\":\"success\",\"categories\":[" + list + "]}";
    }

    @Test
    public void listsLongerThanTheSlotsFillEverySlotWithTheFirstEntries() throws Exception {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        final TextView drinks = (TextView) filter.findViewById(R.id.tv_drinks);
        waitFor(() -> "Desserts".equals(drinks.getText().toString()));
        // Seven subcategories for the six slots make the sixth slot visible with C6, so the first
        // entries fill the slots in order. Five categories likewise fill the fourth category slot
        // with C4.
        filter.onResult("subcategories", entries(7));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_sub_cat_six).getVisibility());
        assertEquals("C6", drinks.getText().toString());
        filter.onResult("categories", entries(5));
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_cat_four).getVisibility());
        assertEquals("C4", ((TextView) filter.findViewById(R.id.tv_philip)).getText().toString());

        // FilterNewActivity has more category slots; 31 entries must make the one held by
        // ll_cat_ten_tens visible.
        FilterNewActivity filterNew = Robolectric.buildActivity(FilterNewActivity.class).setup().get();
        filterNew.onResult("categories", entries(31));
        assertEquals(View.VISIBLE, filterNew.findViewById(R.id.ll_cat_ten_tens).getVisibility());
    }

    @Test
    public void refusedOrFailedCategoryRequestClosesTheProgressDialog() {
        // Each screen is fed a failed status with an empty list while a progress dialog is up, and
        // the dialog must be dismissed rather than left showing.
        for (Class<? extends Activity> screen : Arrays.asList(FilterActivity.class, FilterNewActivity.class, FilterNewOneActivity.class)) {
            BaseActivity filter = (BaseActivity) Robolectric.buildActivity(screen).setup().get();
            filter.showProgress("Please wait...");   // as while the category request is out
            ((ApiCallback) filter).onResult("categories", "{\"status\":\"failed\",\"categories\":[]}");
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
        FilterNewOneActivity filter = Robolectric.buildActivity(FilterNewOneActivity.class).setup().get();
        filter.showProgress("Please wait...");
        // FilterNewOneActivity's onError path must dismiss the dialog too.
        filter.onError("categories", "{\"status\":\"error\"}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearRestartsEachFilterScreenWithItsOwnIntent() {
        for (Class<? extends Activity> screen : Arrays.asList(FilterNewActivity.class, FilterActivity.class, FilterNewOneActivity.class)) {
            Activity filter = Robolectric.buildActivity(screen).setup().get();
            // Clear finishes the screen and starts the same class again, so the choices are reset
            // through a fresh activity.
            click(filter, R.id.img_clear);
            assertTrue(filter.isFinishing());
            assertEquals(screen.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void detailCountsTheCartAndProceedsOnlyWithItems() throws Exception {
        // Opens the detail screen directly, with only category 60 in its item.
        Intent intent = new Intent().putExtra("item", "{\"category\":\"60\"}");
        FilterDetailActivity detail = Robolectric.buildActivity(FilterDetailActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("Hakka Noodles", "Kung Pao Chicken", "Vegetable Spring Rolls"), listed(detail));

        // With an empty cart, proceed shows a snackbar in the window's decor view and starts
        // nothing.
        click(detail, R.id.img_proceed);
        final View decor = detail.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.snackbar_text) != null);
        assertEquals("Your cart is empty", ((TextView) decor.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        ListView list = (ListView) detail.findViewById(R.id.listview);
        ListAdapter products = list.getAdapter();
        // Adding the first two products puts two lines in the cart database, and the count badge
        // and the two-decimal total follow.
        products.getView(0, null, list).findViewById(R.id.img_product_cart).performClick();
        products.getView(1, null, list).findViewById(R.id.img_product_cart).performClick();
        assertEquals(2, CartDatabase.getInstance(detail).getItemCount());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_cart_count)).getText().toString());
        assertEquals("58.00", ((TextView) detail.findViewById(R.id.tv_cart_total)).getText().toString());

        click(detail, R.id.img_proceed);
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Back from the detail screen explicitly starts FilterNewActivity and finishes the detail
        // screen.
        detail.onBackPressed();
        assertEquals(FilterNewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
