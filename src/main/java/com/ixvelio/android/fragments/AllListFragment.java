/*
 * Shows the store's product list and lets the user open a product, toggle it in the cart, or
 * toggle it as a favourite. onCreateView inflates either an offline layout or the list layout, and
 * in the second case builds the callbacks. Each onResume then snapshots the cart and favourite ids
 * from the two local stores and requests the list. The result handler marks every product against
 * those snapshots and binds a new ProductAdapter. Row taps come back through itemListener, which
 * writes the change locally, flips the product's flag, tells the host through the listener given
 * to setListener and redraws.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.ProductAdapter;
import com.ixvelio.android.api.ProductListResponse;
import com.ixvelio.android.api.StatusOnly;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllListFragment extends Fragment {
    ProductAdapter adapter;
    /**
     * Products from the latest list reply. The adapter, itemListener and the favourite result
     * branches all index into it by row position, so it must stay the list the adapter was built
     * with.
     */
    List<ProductListResponse.Product> products;
    /**
     * Taken in onResume before the request is sent. A product is marked selected (in cart) or
     * expanded (favourite) only if its id is in these lists at that moment.
     */
    List<String> cartIds;
    List<String> favoriteIds;
    CartListener itemListener;
    ApiCallback apiCallback;
    private ListView listView;
    private Context context;
    private final String allListTag = "alll_list";
    private final String addFavTag = "add_fav";
    private final String removeFavTag = "remove_fav";
    ArrayList<HashMap<String, String>> itemMaps = new ArrayList<>();
    /**
     * page goes into the list URL and stays at 1 here.
     */
    private Integer page = 1, initialPage = 1;
    private String storeQuery = "";
    /**
     * Row of the last itemListener action. The add_fav and remove_fav result branches act on this
     * row, so it must still point at the same product when such a reply arrives.
     */
    private int selectedIndex = 0;
    private NetworkHelper networkHelper;
    /**
     * Host receiver for change notices. setListener must be called before any cart or favourite
     * toggle, since the notify methods call it directly.
     */
    private CartListener listener;

    public AllListFragment() {
    }

    /**
     * Position 0 and null data carry nothing; the tag alone tells the host what changed.
     */
    private void notifyCartUpdated() {
        listener.onAction("cartUpdate", 0, null);
    }

    private void notifyFavUpdated() {
        listener.onAction("favUpdate", 0, null);
    }

    /**
     * Must run before onResume sends a request, because the request is given apiCallback and the
     * adapter is given itemListener. onCreateView calls it only when the network is up.
     */
    private void createCallbacks() {
        // Every outcome, including error, cancel and timeout, first hides the progress dialog that
        // onResume showed.
        apiCallback = new ApiCallback() {
            @Override
            public void onResult(String tag, String data) {
                ((BaseActivity) context).hideProgressDialog();
                // Full list reply: replaces products, then sets each product's cart and favourite
                // flags from the id snapshots.
                if (tag.equals(allListTag)) {
                    Gson gson = new Gson();
                    ProductListResponse response = gson.fromJson(data, ProductListResponse.class);
                    products = response.getProductList();
                    int i = 0;
                    for (ProductListResponse.Product p : products) {
                        if (cartIds.contains(p.getProductId()))
                            products.get(i).setSelected(true);
                        if (favoriteIds.contains(p.getProductId()))
                            products.get(i).setExpanded(true);
                        i++;
                    }
                    // If the fragment has lost its activity, the parsed list is still kept but no
                    // adapter is built.
                    if (getActivity() != null) {
                        // A fresh adapter is made per reply, so adapter is null until the first
                        // list arrives; the cart and favourite branches below rely on it.
                        adapter = new ProductAdapter(getActivity(), products, itemListener);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else if (tag.equals(addFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly status = gson.fromJson(data, StatusOnly.class);
                    // Only a status of exactly "success" changes anything; any other reply leaves
                    // the row and CartStorage unchanged.
                    if (status.getStatus().equals("success")) {
                        products.get(selectedIndex).setExpanded(true);
                        adapter.notifyDataSetChanged();
                        // Marks the row at selectedIndex as a favourite and records it in
                        // CartStorage, with empty strings for the last two fields.
                        CartStorage.getInstance(context).addProduct(products.get(selectedIndex).getProductId(), products.get(selectedIndex).getName(), products.get(selectedIndex).getDescription(), "", "");
                    }
                } else if (tag.equals(removeFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly status = gson.fromJson(data, StatusOnly.class);
                    if (status.getStatus().equals("success")) {
                        products.get(selectedIndex).setExpanded(false);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).removeProduct(products.get(selectedIndex).getProductId());
                    }
                }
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
        itemListener = new CartListener() {
            @Override
            public void onAction(String tag, int position, Object data) {
                // Set before the tag is checked, so every action, including opening details, moves
                // selectedIndex.
                selectedIndex = position;
                if (tag.equals("item")) {
                    ProductListResponse.Product product = (ProductListResponse.Product) data;
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id", product.getProductId());
                    intent.putExtra("_name", product.getName());
                    intent.putExtra("_desc", product.getDescription());
                    intent.putExtra("_image", product.getImage());
                    // The currency extra is fixed to "QR" rather than read from the product.
                    intent.putExtra("_currecy", "QR");
                    intent.putExtra("_price", product.getPrice());
                    intent.putExtra("_rating", product.getRating());
                    startActivity(intent);
                } else if (tag.equals("cart")) {
                    ProductListResponse.Product product = (ProductListResponse.Product) data;
                    // The selected flag decides the direction. A product already in the cart is
                    // cleared from CartDatabase by id; otherwise it is added with quantity 1.
                    if (product.isSelected()) {
                        CartDatabase.getInstance(context).clearCart(product.getProductId());
                        products.get(position).setSelected(false);
                    } else {
                        List<ProductListResponse.ProductOption> selOptions = product.getOptions();
                        String optionsString = "";
                        String pricePrefixesString = "";
                        String pricesString = "";
                        String namesString = "";
                        String requiredString = "";
                        String productOptionId = "";
                        String productOptionValueId = "";
                        String productOptionValueIds = "";
                        // collect the option fields as comma-separated lists for the cart entry
                        for (int i = 0; i < product.getOptions().size(); i++) {
                            // Each list gets a trailing comma, so two options yield strings such
                            // as "a,b,".
                            optionsString = optionsString + product.getOptions().get(i).getOptionValueId() + ",";
                            productOptionValueIds = productOptionValueIds + product.getOptions().get(i).getProductOptionValueId() + ",";
                            pricePrefixesString = pricePrefixesString + product.getOptions().get(i).getPricePrefix() + ",";
                            // An option with an empty price is written as "0" and becomes the
                            // required option. Its name and ids replace any earlier ones, so the
                            // last such option wins. Example: options A priced "2" and B priced ""
                            // give pricesString "2,0," and requiredString "B".
                            if (product.getOptions().get(i).getPrice().equals("")) {
                                pricesString = pricesString + product.getOptions().get(i).getPrice() + "0,";
                                requiredString = product.getOptions().get(i).getName();
                                productOptionValueId = product.getOptions().get(i).getProductOptionValueId();
                                productOptionId = product.getOptions().get(i).getProductOptionId();
                            } else {
                                pricesString = pricesString + product.getOptions().get(i).getPrice() + ",";
                            }
                            namesString = namesString + product.getOptions().get(i).getName() + ",";
                        }
                        // The option count is passed as a string, while the "0" and the two empty
                        // strings are the same for every add.
                        CartDatabase.getInstance(context).addItem(product.getProductId(), "0", product.getName(), product.getDescription(), 1, product.getPrice(), productOptionId, productOptionValueId, product.getImage(), "", "", requiredString, String.valueOf(product.getOptions().size()), namesString, pricePrefixesString, pricesString, productOptionValueIds);
                        products.get(position).setSelected(true);
                    }
                    // On both add and remove the host is told first, then the list is redrawn.
                    notifyCartUpdated();
                    adapter.notifyDataSetChanged();

                } else if (tag.equals("fav")) {
                    ProductListResponse.Product product = (ProductListResponse.Product) data;
                    // The expanded flag marks a favourite. This toggle writes straight to
                    // CartStorage, with no request, and adds the image and price that the add_fav
                    // result branch leaves empty.
                    if (product.isExpanded()) {
                        CartStorage.getInstance(context).removeProduct(product.getProductId());
                        products.get(position).setExpanded(false);

                    } else {
                        CartStorage.getInstance(context).addProduct(product.getProductId(), product.getName(), product.getDescription(), product.getImage(), product.getPrice());
                        products.get(position).setExpanded(true);

                    }
                    notifyFavUpdated();
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Connectivity is checked once here. The offline layout has no list, so listView stays
        // null and onResume then sends nothing.
        this.networkHelper = new NetworkHelper(getContext());
        if (!networkHelper.isConnected()) {
            // Inflated with no parent, so layout params from container are not applied.
            view = inflater.inflate(R.layout.activity_network_connection, null, false);
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.all_list_frag, null, false);
            // context is the host activity; the callbacks cast it to BaseActivity to reach the
            // progress dialog.
            context = getActivity();
            listView = (ListView) view.findViewById(R.id.listview);

            createCallbacks();
        }
        return view;


    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // networkHelper is set in onCreateView, which runs before onResume. listView is non-null
        // only when the list layout was inflated.
        if (networkHelper.isConnected() && listView != null) {
            ((BaseActivity) context).showProgressDialog("Please wait...");
            // Re-read on every resume, so cart or favourite changes made on other screens show
            // when the user returns.
            cartIds = CartDatabase.getInstance(context).getCartIds();
            favoriteIds = CartStorage.getInstance(context).getProductIds();
            // An empty stored store id falls back to "10", both in the query string and in the
            // params below.
            if (!AppPreferences.getInstance(context).getStoreId().equals("")) {
                storeQuery = "&store_id=" + AppPreferences.getInstance(context).getStoreId();
            } else {
                storeQuery = "&store_id=" + "10";
            }
            String url = "https://203.0.113.10/shop/index.php?route=restapi/product/product/getproductlist&limit=500&page=" + page + storeQuery;
            HashMap<String, String> params = new HashMap<>();
            params.put("limit", "500");
            if (!AppPreferences.getInstance(context).getStoreId().equals(""))
                params.put("store_id", AppPreferences.getInstance(context).getStoreId());
            else
                params.put("store_id", "10");
            // The arguments are url, tag and method; the tag routes the reply to the allListTag
            // branch.
            new ApiRequestTask(context, apiCallback, params).execute(new String[]{url, allListTag, "GET"});
        }
    }
}
