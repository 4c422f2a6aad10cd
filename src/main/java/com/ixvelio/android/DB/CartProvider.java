/*
 * Content provider for the cart and favourites tables. The stores address a whole table by its URI
 * (DbContract.CART_URI, DbContract.PRODUCT_URI) and narrow it with a selection and its arguments,
 * which are passed on to SQLite unchanged.
 */
package com.ixvelio.android.DB;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CartProvider extends ContentProvider {

    private static final int CART = 1;
    private static final int PRODUCT = 2;

    /**
     * With NO_MATCH, any URI whose path was not registered matches as -1, which getTable turns
     * into an IllegalArgumentException.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths are registered. A row URI such as the one insert returns
        // (table path plus /id) does not match and is rejected.
        uriMatcher.addURI(DbContract.AUTHORITY, DbContract.CART_TABLE, CART);
        uriMatcher.addURI(DbContract.AUTHORITY, DbContract.PRODUCT_TABLE, PRODUCT);
    }

    private CartDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened when a query or write first asks for
        // it.
        dbHelper = new CartDbHelper(getContext());
        return true;
    }

    /**
     * Maps a URI to its table; any other URI is rejected.
     */
    private String getTable(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case CART:
                return DbContract.CART_TABLE;
            case PRODUCT:
                return DbContract.PRODUCT_TABLE;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping and having are always null. A null projection returns every column.
        Cursor cursor = dbHelper.getReadableDatabase().query(getTable(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // Watches the same URI that insert, update and delete notify, so observers of this cursor
        // hear about every change to the table.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Always a directory type, since no single-row URIs are matched.
        return "vnd.android.cursor.dir/vnd." + DbContract.AUTHORITY + "." + getTable(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // On a failed insert, SQLite returns -1, and that value becomes the id appended to the
        // returned URI.
        long id = db.insert(getTable(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table.
        int count = dbHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed, and observers are notified even when it is zero.
        int count = dbHelper.getWritableDatabase().update(getTable(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
