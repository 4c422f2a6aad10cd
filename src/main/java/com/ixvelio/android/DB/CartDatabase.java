/*
 * Reads and writes shopping-cart rows through the content resolver at DbContract.CART_URI, one row
 * per item, identified by the pair cart_id and same_item_id. Callers get the shared instance from
 * getInstance, which stores the given Context in a static field. Every method then uses that
 * field, so getInstance must be called before any other method. Items are added with addItem,
 * changed with updateItem or updateQuantity, read back as CartProduct objects, and deleted per
 * item, per cart or all at once. Column names are literal strings and must match the provider's
 * table.
 */
package com.ixvelio.android.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvelio.android.api.CartProduct;

import java.util.ArrayList;
import java.util.List;

public class CartDatabase {
    /**
     * Created eagerly, so one instance is shared by every caller in the process.
     */
    private static CartDatabase instance = new CartDatabase();
    /**
     * Holds the last Context passed to getInstance; every query, insert, update and delete goes
     * through its content resolver.
     */
    private static Context appContext;

    /**
     * Each call replaces the stored Context even when the instance already exists, so afterwards
     * the most recent caller's Context is the one used.
     */
    public static CartDatabase getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new CartDatabase();
        }
        return instance;
    }

    // Returns the new quantity; the row is only updated while it stays above zero.
    public int updateQuantity(boolean isPlus, String cartId, String sameItemId) {

        // Looks up the single item row; String.valueOf turns a null id into the text "null" rather
        // than passing null as a selection argument.
        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null,
                "cart_id=? and same_item_id=?", new String[]{String.valueOf(cartId), String.valueOf(sameItemId)}, null);

        int quantity = 0;

        // With no matching row the quantity stays 0 and nothing is written.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            quantity = cursor.getInt(cursor.getColumnIndex(
                    "product_quantity"));

            // isPlus chooses +1 or -1, and there is no upper limit on increments.
            if (isPlus)
                quantity = quantity + 1;
            else
                quantity = quantity - 1;

            // A decrement to zero is returned but not stored: a row holding 1 with isPlus false
            // yields 0 while the row keeps 1, so the caller decides whether to remove the item.
            if (quantity > 0) {
                ContentValues values = new ContentValues();
                values.put("product_quantity", quantity);
                appContext.getContentResolver().update(DbContract.CART_URI, values, "cart_id=? and same_item_id=?", new String[]{String.valueOf(cartId), String.valueOf(sameItemId)});
            }
        }
        cursor.close();

        // Returns 0 both for a missing row and for a decrement to zero, and a negative value if
        // the stored quantity was already zero or less.
        return quantity;
    }

    /**
     * Returns every cart row across all carts, in the provider's default order, as CartProduct
     * objects, or an empty list when the table has no rows.
     */
    public List<CartProduct> getCartItems() {

        List<CartProduct> products = new ArrayList<>();

        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String same_item_id = cursor.getString(cursor.getColumnIndex("same_item_id"));
                String cart_id = cursor.getString(cursor.getColumnIndex("cart_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String product_desc = cursor.getString(cursor.getColumnIndex("product_desc"));
                int product_quantity = cursor.getInt(cursor.getColumnIndex("product_quantity"));
                String product_price = cursor.getString(cursor.getColumnIndex("product_price"));
                String product_option_value = cursor.getString(cursor.getColumnIndex("product_option_value"));
                String product_option_price = cursor.getString(cursor.getColumnIndex("product_option_price"));
                String product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                String product_sidedish = cursor.getString(cursor.getColumnIndex("product_sidedish"));
                String product_special_requests = cursor.getString(cursor.getColumnIndex("product_specialrequests"));
                String product_size = cursor.getString(cursor.getColumnIndex("product_size"));
                String product_size_length = cursor.getString(cursor.getColumnIndex("product_size_length"));
                String product_size_options = cursor.getString(cursor.getColumnIndex("product_size_options"));
                String prefix = cursor.getString(cursor.getColumnIndex("product_prefix"));
                String product_option_prices = cursor.getString(cursor.getColumnIndex("product_option_prices"));
                String product_option_value_items = cursor.getString(cursor.getColumnIndex("product_option_value_items"));

                // A null price becomes "0" so Double.parseDouble yields 0.0 instead of throwing; a
                // non-numeric price still throws NumberFormatException out of this method.
                if (product_price == null)
                    product_price = "0";

                // Quantity is passed as text, so 3 becomes "3", while the price goes in as a
                // double.
                products.add(new CartProduct(product_name, cart_id, same_item_id, product_desc,
                        Double.parseDouble(product_price), product_quantity + "", product_option_value, product_option_price, product_image,
                        product_sidedish, product_special_requests, product_size, product_size_length,
                        product_size_options, prefix, product_option_prices, product_option_value_items));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return products;
    }

    /**
     * Deletes every item row belonging to this cart_id, leaving other carts untouched.
     */
    public void clearCart(String cart_id) {
        appContext.getContentResolver().delete(DbContract.CART_URI, "cart_id=?", new String[]{String.valueOf(cart_id)});
    }

    /**
     * Deletes only the row matching both ids; other items in the same cart remain.
     */
    public void removeItem(String cartId,String same_item_id ) {
        appContext.getContentResolver().delete(DbContract.CART_URI, "cart_id=? and same_item_id=?", new String[]{String.valueOf(cartId), String.valueOf(same_item_id)});
    }

    /**
     * Overwrites quantity, price and the customisation columns of an existing row. Name,
     * description, image, option value, option price, prefix and option prices are left as they
     * were. If no row matches both ids, nothing changes and no row is created.
     */
    public void updateItem(String cart_id, String same_item_id, int product_quantity, String product_price, String product_sidedish,
                           String product_special_requests, String product_size, String product_size_length, String product_size_options,
                           String product_option_value_items) {

        ContentValues values = new ContentValues();
        values.put("product_quantity", product_quantity);
        values.put("product_price", product_price);
        values.put("product_sidedish", product_sidedish);
        values.put("product_specialrequests", product_special_requests);
        values.put("product_size", product_size);
        values.put("product_size_length", product_size_length);
        values.put("product_size_options", product_size_options);
        values.put("product_option_value_items", product_option_value_items);

        appContext.getContentResolver().update(DbContract.CART_URI, values, "cart_id=? and same_item_id=?", new String[]{String.valueOf(cart_id), String.valueOf(same_item_id)});

    }

    /**
     * Inserts a new row with every column filled. No lookup precedes the insert, so callers that
     * want to merge into an existing item must use updateItem or updateQuantity instead.
     */
    public void addItem(String cart_id, String same_item_id, String product_name, String product_desc,
                        int product_quantity, String product_price, String product_option_value,
                        String product_option_price, String product_image, String product_sidedish,
                        String product_special_requests, String product_size, String product_size_length,
                        String product_size_options, String prefix, String product_option_prices, String product_option_value_items) {

        ContentValues values = new ContentValues();
        values.put("cart_id", cart_id);
        values.put("same_item_id", same_item_id);
        values.put("product_name", product_name);
        values.put("product_desc", product_desc);
        values.put("product_quantity", product_quantity);
        values.put("product_price", product_price);
        values.put("product_option_value", product_option_value);
        values.put("product_option_price", product_option_price);
        values.put("product_image", product_image);
        values.put("product_sidedish", product_sidedish);
        values.put("product_specialrequests", product_special_requests);
        values.put("product_size", product_size);
        values.put("product_size_length", product_size_length);
        values.put("product_size_options", product_size_options);
        values.put("product_prefix", prefix);
        values.put("product_option_prices", product_option_prices);
        values.put("product_option_value_items", product_option_value_items);

        appContext.getContentResolver().insert(DbContract.CART_URI, values);
    }

    /**
     * Counts rows, not units: one item with quantity 3 plus another with quantity 2 gives 2.
     */
    public int getItemCount() {
        int count = 0;
        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, null, null, null);
        count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the quantity of only the first row found for the cart, not a sum over its items; it
     * returns 0 when the cart has no rows.
     */
    public int getCartQuantity(String cart_id) {
        int quantity = 0;

        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, "cart_id=?", new String[]{String.valueOf(cart_id)}, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            quantity = cursor.getInt(cursor.getColumnIndex(
                    "product_quantity"));
        }
        cursor.close();
        return quantity;
    }

    /**
     * Tells whether the cart holds at least one row for this cart_id.
     */
    public boolean checkProduct(String cart_id) {
        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, "cart_id=?", new String[]{String.valueOf(cart_id)}, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Yields one entry per item row, so a cart holding three items appears three times in the
     * list.
     */
    public List<String> getCartIds() {
        List<String> cartIds = new ArrayList<>();

        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, null, null, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String cart_id = cursor.getString(cursor.getColumnIndex("cart_id"));
                cartIds.add(cart_id);

            } while (cursor.moveToNext());
        }
        cursor.close();

        return cartIds;
    }

    /**
     * Uses the same row-to-CartProduct mapping as getCartItems, restricted to rows with the given
     * cart_id.
     */
    public List<CartProduct> getCartItemsByCart(String cartId) {

        List<CartProduct> products = new ArrayList<>();

        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, "cart_id=?", new String[]{String.valueOf(cartId)}, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                String same_item_id = cursor.getString(cursor.getColumnIndex("same_item_id"));
                String cart_id = cursor.getString(cursor.getColumnIndex("cart_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String product_desc = cursor.getString(cursor.getColumnIndex("product_desc"));
                int product_quantity = cursor.getInt(cursor.getColumnIndex("product_quantity"));
                String product_price = cursor.getString(cursor.getColumnIndex("product_price"));
                String product_option_value = cursor.getString(cursor.getColumnIndex("product_option_value"));
                String product_option_price = cursor.getString(cursor.getColumnIndex("product_option_price"));
                String product_image = cursor.getString(cursor.getColumnIndex("product_image"));
                String product_sidedish = cursor.getString(cursor.getColumnIndex("product_sidedish"));
                String product_special_requests = cursor.getString(cursor.getColumnIndex("product_specialrequests"));
                String product_size = cursor.getString(cursor.getColumnIndex("product_size"));
                String product_size_length = cursor.getString(cursor.getColumnIndex("product_size_length"));
                String product_size_options = cursor.getString(cursor.getColumnIndex("product_size_options"));
                String prefix = cursor.getString(cursor.getColumnIndex("product_prefix"));
                String product_option_prices = cursor.getString(cursor.getColumnIndex("product_option_prices"));
                String product_option_value_items = cursor.getString(cursor.getColumnIndex("product_option_value_items"));

                // Applies the same null-price default as getCartItems, so a missing price becomes
                // 0.0.
                if (product_price == null)
                    product_price = "0";

                products.add(new CartProduct(product_name, cart_id, same_item_id, product_desc,
                        Double.parseDouble(product_price), product_quantity + "", product_option_value, product_option_price, product_image,
                        product_sidedish, product_special_requests, product_size, product_size_length,
                        product_size_options, prefix, product_option_prices, product_option_value_items));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return products;
    }

    /**
     * Returns same_item_id of the first row in the cart, or "" when the cart has no rows.
     */
    public String getSameItemId(String cartId) {
        String id = "";
        Cursor cursor = appContext.getContentResolver().query(DbContract.CART_URI, null, "cart_id=?", new String[]{String.valueOf(cartId)}, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getString(cursor.getColumnIndex(
                    "same_item_id"));
        }
        cursor.close();
        return id;
    }

    /**
     * A null selection deletes every row of every cart.
     */
    public void clearAll() {
        appContext.getContentResolver().delete(DbContract.CART_URI, null, null);
    }

}
