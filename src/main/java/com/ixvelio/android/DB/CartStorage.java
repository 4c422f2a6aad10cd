/*
 * Stores product summaries in the content provider at DbContract.PRODUCT_URI, keyed by the
 * product_id column, and reads them back as ProductSummary objects. As with the cart store,
 * getInstance keeps the latest Context in a static field that all methods rely on, so it must be
 * called first.
 */
package com.ixvelio.android.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvelio.android.api.ProductSummary;

import java.util.ArrayList;
import java.util.List;

public class CartStorage {
    private static CartStorage instance = new CartStorage();
    private static Context appContext;

    /**
     * Replaces the stored Context on every call, even when the instance already exists.
     */
    public static CartStorage getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new CartStorage();
        }
        return instance;
    }

    /**
     * Returns all stored products in provider order, or an empty list when none are stored.
     */
    public List<ProductSummary> getProducts() {
        List<ProductSummary> products = new ArrayList<>();

        Cursor cursor = appContext.getContentResolver().query(DbContract.PRODUCT_URI, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String product_desc = cursor.getString(cursor.getColumnIndex("product_desc"));
                String product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                String product_price = cursor.getString(cursor.getColumnIndex("product_price"));

                // A null price is stored in the summary as the text "0"; unlike the cart reader,
                // it stays a string.
                if (product_price == null)
                    product_price = "0";
                products.add(new ProductSummary(product_name, product_id, product_desc,
                        product_price, product_image));

            } while (cursor.moveToNext());
            cursor.close();
        }

        return products;
    }

    /**
     * Deletes every row whose product_id matches.
     */
    public void removeProduct(String product_id) {
        appContext.getContentResolver().delete(DbContract.PRODUCT_URI, "product_id=?", new String[]{String.valueOf(product_id)});
    }

    /**
     * Inserts without checking for an existing product_id.
     */
    public void addProduct(String product_id, String product_name, String product_desc,
                           String product_image, String product_price) {
        ContentValues values = new ContentValues();
        values.put("product_id", product_id);
        values.put("product_name", product_name);
        values.put("product_desc", product_desc);
        values.put("product_image", product_image);
        values.put("product_price", product_price);

        appContext.getContentResolver().insert(DbContract.PRODUCT_URI, values);
    }

    /**
     * Returns one id per stored row, in provider order.
     */
    public List<String> getProductIds() {
        List<String> product_ids = new ArrayList<>();

        Cursor cursor = appContext.getContentResolver().query(DbContract.PRODUCT_URI, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String product_id = cursor.getString(cursor.getColumnIndex("product_id"));
                product_ids.add(product_id);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return product_ids;
    }

    /**
     * A null selection removes every stored product.
     */
    public void clearProducts() {
        appContext.getContentResolver().delete(DbContract.PRODUCT_URI, null, null);
    }
}
