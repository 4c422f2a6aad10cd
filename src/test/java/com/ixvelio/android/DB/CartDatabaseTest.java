/*
 * Exercises the cart database through its content provider. One test walks a cart through adds,
 * quantity changes, an update, single-line removal, clearing one product and clearing everything.
 * The other records every cursor the provider hands out during a run of calls and checks that each
 * one ends up closed. Both get the singleton only after a provider is registered under the
 * contract's authority.
 */
package com.ixvelio.android.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixvelio.android.api.CartProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartDatabaseTest {

    /**
     * The singleton under test, fetched in setUp after the provider is registered.
     */
    private CartDatabase cart;

    @Before
    public void setUp() {
        // Registering the provider under the contract's authority gives the database's queries and
        // writes a provider to reach inside Robolectric.
        Robolectric.setupContentProvider(CartProvider.class, DbContract.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        cart = CartDatabase.getInstance(context);
    }

    @Test
    public void cartKeepsTwoSizesOfOneProductAsTheDetailScreenAddsThem() {
        // Two lines share product id "42" and differ in the second argument, "0" and "1". The test
        // then uses that value as the per-line key for getSameItemId, updateQuantity, updateItem
        // and removeItem. The small line has quantity 1 at 20.0 and the large line quantity 2 at
        // 24.0.
        cart.addItem("42", "0", "Burger", "Beef", 1, "20.0", "Small", "0", "burger.png", "Fries",
                "No onion", "Small", "3", "Small,Medium,Large", "+,+,+", "0,2,4", "11,12,13");
        cart.addItem("42", "1", "Burger", "Beef", 2, "24.0", "Large", "4", "burger.png", "",
                "", "Large", "3", "Small,Medium,Large", "+,+,+", "0,2,4", "11,12,13");
        // The juice line passes a null price and the string "null" in the size slot; the assertion
        // below shows a missing price reads back as 0.
        cart.addItem("7", "0", "Juice", "Orange", 1, null, "", "", "juice.png", "", "", "null",
                "0", "", "", "", "");

        // Three rows come back in insertion order. getCartIds gives one id per row, so "42"
        // appears twice.
        assertEquals(3, cart.getItemCount());
        assertEquals(Arrays.asList("42", "42", "7"), cart.getCartIds());
        assertTrue(cart.checkProduct("42"));
        assertFalse(cart.checkProduct("99"));
        // With two lines under "42", getSameItemId answers "0", the first one added. After that
        // line is removed it answers "1".
        assertEquals("0", cart.getSameItemId("42"));

        List<CartProduct> burgers = cart.getCartItemsByCart("42");
        assertEquals(2, burgers.size());
        // Index 1 is the large line because lines come back in insertion order. getLongName
        // returns "4", the eighth addItem argument, not the product name.
        CartProduct large = burgers.get(1);
        assertEquals("Large", large.getSize());
        assertEquals("2", large.getQuantity());
        assertEquals(24.0, large.getPrice(), 0.0);
        assertEquals("4", large.getLongName());
        assertEquals("11,12,13", large.getProductOptionValueItems());
        // a missing price reads back as 0
        assertEquals(0.0, cart.getCartItemsByCart("7").get(0).getPrice(), 0.0);

        // plus and minus on one size leave the other size alone
        assertEquals(2, cart.updateQuantity(true, "42", "0"));
        // updateQuantity returns the resulting quantity: plus takes 1 to 2, minus takes it back to
        // 1, and a further minus returns 0. Yet the stored quantity still reads "1" afterwards, so
        // this call never deletes the line.
        assertEquals(1, cart.updateQuantity(false, "42", "0"));
        assertEquals(0, cart.updateQuantity(false, "42", "0"));
        assertEquals("1", cart.getCartItemsByCart("42").get(0).getQuantity());
        assertEquals(1, cart.getCartQuantity("42"));

        // Rewrites line "1" of "42". Quantity, price, side dish and special requests change, while
        // the name given at add time stays "Burger".
        cart.updateItem("42", "1", 5, "30.0", "Salad", "Well done", "Large", "3", "Small,Medium,Large", "11,12,13");
        CartProduct updated = cart.getCartItemsByCart("42").get(1);
        assertEquals("5", updated.getQuantity());
        assertEquals(30.0, updated.getPrice(), 0.0);
        assertEquals("Salad", updated.getSidedish());
        assertEquals("Well done", updated.getSpecialRequests());
        assertEquals("Burger", updated.getName());

        // removeItem drops only the named line, leaving two rows and moving getSameItemId to the
        // remaining "1".
        cart.removeItem("42", "0");
        assertEquals(2, cart.getItemCount());
        assertEquals("1", cart.getSameItemId("42"));

        // clearCart drops every line of one product id, so only the juice line remains.
        cart.clearCart("42");
        assertEquals(1, cart.getItemCount());
        assertEquals("Juice", cart.getCartItems().get(0).getName());

        cart.clearAll();
        assertEquals(0, cart.getItemCount());
        assertTrue(cart.getCartItems().isEmpty());
    }

    /** The cart's provider, keeping every cursor it hands out. */
    public static class KeepingProvider extends CartProvider {
        /**
         * Static because Robolectric constructs the provider itself, so the test reaches the
         * recorded cursors through the class; the test clears it before use since the list
         * outlives a single test.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void everyLookupClosesItsCursorWithOrWithoutRows() {
        // Registering the recording provider under the same authority replaces the plain one from
        // setUp for the calls that follow.
        Robolectric.setupContentProvider(KeepingProvider.class, DbContract.AUTHORITY);
        KeepingProvider.cursors.clear();
        cart.getCartItems();
        cart.getCartIds();
        // The add writes the first row, so the later lookups for "42" find data while the final
        // lookup for "7" finds none.
        cart.addItem("42", "0", "Burger", "Beef", 1, "20.0", "", "", "", "", "", "", "", "", "", "", "");
        cart.updateQuantity(true, "42", "0");
        cart.getItemCount();
        cart.getCartQuantity("42");
        cart.getSameItemId("42");
        cart.getCartItemsByCart("7");

        // Eight calls yield seven cursors, so one of these calls does not go through query. Every
        // recorded cursor must be closed, whether its lookup returned rows or not.
        assertEquals(7, KeepingProvider.cursors.size());
        for (Cursor cursor : KeepingProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
