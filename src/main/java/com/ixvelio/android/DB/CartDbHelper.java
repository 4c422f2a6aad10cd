/*
 * Creates the database behind CartProvider: the "cart" table for cart items (CartDatabase) and the
 * "product" table for favourites (CartStorage), with the columns those two read and write. Every
 * column is text except the quantity.
 */
package com.ixvelio.android.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CartDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cart.db";
    /**
     * Raising this number makes onUpgrade drop both tables, so every stored cart item and
     * favourite is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * _id is the row key SQLite assigns. cart_id and same_item_id are plain text columns with no
     * uniqueness constraint, so duplicate values are accepted.
     */
    private static final String CREATE_CART = "CREATE TABLE " + DbContract.CART_TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, cart_id TEXT, same_item_id TEXT, product_name TEXT, "
            + "product_desc TEXT, product_quantity INTEGER, product_price TEXT, product_option_value TEXT, "
            + "product_option_price TEXT, product_image TEXT, product_sidedish TEXT, product_specialrequests TEXT, "
            + "product_size TEXT, product_size_length TEXT, product_size_options TEXT, product_prefix TEXT, "
            + "product_option_prices TEXT, product_option_value_items TEXT)";

    private static final String CREATE_PRODUCT = "CREATE TABLE " + DbContract.PRODUCT_TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, product_id TEXT, product_name TEXT, product_desc TEXT, "
            + "product_image TEXT, product_price TEXT)";

    public CartDbHelper(Context context) {
        // A null cursor factory means SQLite's default cursors are used, and the file is opened
        // only when a database is first requested.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when cart.db does not exist yet, and both tables are created in this one call.
        db.execSQL(CREATE_CART);
        db.execSQL(CREATE_PRODUCT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when a table is absent, and onCreate then rebuilds
        // both tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + DbContract.CART_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DbContract.PRODUCT_TABLE);
        onCreate(db);
    }
}
