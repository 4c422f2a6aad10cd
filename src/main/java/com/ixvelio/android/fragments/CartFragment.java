/*
 * Lists the items stored in CartDatabase and applies plus, minus and delete actions to both the
 * on-screen list and the database. onResume reloads the items and binds a new CartAdapter each
 * time. Every row action goes through itemListener, which then passes the whole list to the
 * listener given to setUpdateListener. Once the stored cart is empty, it starts MenuItemsActivity.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.MenuItemsActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.CartAdapter;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartFragment extends android.support.v4.app.Fragment {
    CartAdapter adapter;
    CartListener updateListener;
    CartListener itemListener;
    /**
     * Reloaded from the database on every resume; adapter row positions index into it.
     */
    List<CartProduct> cartItems;
    private ListView listView;
    private Context context;
    private ApiCallback apiCallback;
    ArrayList<HashMap<String, String>> itemMaps = new ArrayList<>();

    private void createCallbacks() {
        itemListener = new CartListener() {
            @Override
            public void onAction(String tag, int position, Object data) {
                // Fetched before any removal, so the branches below can still use its ids after
                // its row is gone.
                CartProduct product = cartItems.get(position);
                if (tag.equals("cartPlus")) {
                    // The local count is bumped before the database; quantity is held as a string,
                    // so "2" becomes "3".
                    cartItems.get(position).setQuantity(String.valueOf(Integer.parseInt(product.getQuantity()) + 1));
                    adapter.notifyDataSetChanged();
                    CartDatabase.getInstance(context).updateQuantity(true, product.getProductId(), product.getSameItemId());
                } else if (tag.equals("cartMinus")) {
                    // Minus asks the database first and uses the count it returns. At 0 the row
                    // and the stored item are removed; otherwise the local string drops by one,
                    // e.g. "3" to "2".
                    int quantity = CartDatabase.getInstance(context).updateQuantity(false, product.getProductId(), product.getSameItemId());
                    if (quantity == 0) {
                        cartItems.remove(position);
                        adapter.notifyDataSetChanged();
                        CartDatabase.getInstance(context).removeItem(product.getProductId(), product.getSameItemId());

                    } else {
                        cartItems.get(position).setQuantity(String.valueOf(Integer.parseInt(product.getQuantity()) - 1));
                        adapter.notifyDataSetChanged();
                    }
                    // When no stored items remain, the user is sent to MenuItemsActivity.
                    if (CartDatabase.getInstance(context).getItemCount() == 0) {
                        Intent intent = new Intent(getActivity(), MenuItemsActivity.class);
                        startActivity(intent);
                    }
                } else if (tag.equals("cartDelete")) {
                    cartItems.remove(position);
                    adapter.notifyDataSetChanged();
                    // A size of "" or the text "null" clears every entry for the product id;
                    // otherwise only the entry with this sameItemId is removed.
                    if (product.getSize().equals("null") || product.getSize().equals("")) {
                        CartDatabase.getInstance(context).clearCart(product.getProductId());
                    } else {
                        CartDatabase.getInstance(context).removeItem(product.getProductId(), product.getSameItemId());
                    }
                    if (CartDatabase.getInstance(context).getItemCount() == 0) {
                        Intent intent = new Intent(getActivity(), MenuItemsActivity.class);
                        startActivity(intent);
                    }
                }
                // Sent after every action, even an unknown tag; setUpdateListener must have been
                // called before any row action.
                updateListener.onAction("cartUpdateItems", 0, cartItems);

            }

        };
        // Each outcome only hides the host's progress dialog, which requires the host to be a
        // BaseActivity.
        apiCallback = new ApiCallback() {
            @Override
            public void onResult(String tag, String data) {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onError(String tag, String errorMessage) {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onCancel(String tag, String cancelMessage) {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgressDialog();
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.cart_list_frag, null, false);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);
        createCallbacks();

        return view;
    }

    public void setUpdateListener(CartListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read fresh each resume, so quantity changes made elsewhere appear here.
        cartItems = CartDatabase.getInstance(context).getCartItems();
        Log.d("cartItem", "onCreateView: " + cartItems.size());
        // The host receives the fresh list before the adapter is bound, on every resume.
        updateListener.onAction("cartUpdateItems", 0, cartItems);
        // If the fragment has no activity, no adapter is built.
        if (getActivity() != null) {
            adapter = new CartAdapter(getActivity(), cartItems, itemListener);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }
}
