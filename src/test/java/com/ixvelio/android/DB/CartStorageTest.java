/*
 * Checks the favourites store, which uses the same content provider as the cart. Two products are
 * added and listed back in insertion order with their fields, then one is removed by id and the
 * rest cleared. A null price reads back as the string "0".
 */
package com.ixvelio.android.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvelio.android.api.ProductSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartStorageTest {

    private CartStorage favourites;

    @Before
    public void setUp() {
        // The provider must be registered before getInstance so the store's calls under the
        // contract's authority reach it.
        Robolectric.setupContentProvider(CartProvider.class, DbContract.AUTHORITY);
        favourites = CartStorage.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() {
        favourites.addProduct("42", "Burger", "Beef", "burger.png", "20.0");
        // The second favourite has empty description and image and a null price; the assertion
        // below expects "0" for its price.
        favourites.addProduct("7", "Juice", "", "", null);

        assertEquals(Arrays.asList("42", "7"), favourites.getProductIds());
        List<ProductSummary> products = favourites.getProducts();
        assertEquals("Burger", products.get(0).getName());
        assertEquals("Beef", products.get(0).getDescription());
        assertEquals("burger.png", products.get(0).getImage());
        assertEquals("20.0", products.get(0).getPrice());
        assertEquals("0", products.get(1).getPrice());

        favourites.removeProduct("42");
        // removeProduct takes the product id and leaves the other favourite in place.
        assertEquals(Arrays.asList("7"), favourites.getProductIds());

        favourites.clearProducts();
        assertTrue(favourites.getProducts().isEmpty());
    }
}
