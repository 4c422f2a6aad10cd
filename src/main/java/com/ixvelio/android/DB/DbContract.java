/*
 * Names shared by the cart store, the favourites store and the content provider behind them: the
 * provider's authority, the two table names and their URIs. The column names are written out in
 * CartDatabase, CartStorage and CartDbHelper.
 */
package com.ixvelio.android.DB;

import android.net.Uri;

public class DbContract {

    public static final String AUTHORITY = "com.ixvelio.android.provider";

    public static final String CART_TABLE = "cart";
    public static final String PRODUCT_TABLE = "product";

    /**
     * One row per cart item (CartDatabase).
     */
    public static final Uri CART_URI = Uri.parse("content://" + AUTHORITY + "/" + CART_TABLE);
    /**
     * One row per favourite product (CartStorage).
     */
    public static final Uri PRODUCT_URI = Uri.parse("content://" + AUTHORITY + "/" + PRODUCT_TABLE);
}
