/*
 * Shows the products of one category in a list, fetched from the store's REST API each time the
 * fragment resumes, and lets the user open a product, toggle it as a favourite or toggle it in the
 * cart. When there is no network, onCreateView inflates the offline layout. Otherwise it binds the
 * ListView and builds the click listener and API callback in initListeners, and onResume calls
 * loadCategoryItems only when that ListView exists. loadCategoryItems reads the cart and favourite
 * ids before sending the request, and the callback uses those ids to mark fetched products before
 * handing them to CategoryProductAdapter. The adapter reports taps back through itemClickListener,
 * which writes to CartStorage or CartDatabase, flips the row's flag and refreshes the list; cart
 * changes also go to the host listener, which must be set through setItemListener before any cart
 * tap.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.CategoryProductAdapter;
import com.ixvelio.android.api.ProductCatalog;
import com.ixvelio.android.api.StatusOnly;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListFragment extends Fragment {

    private ListView listView;
    private Context context;
    /**
     * Products from the last category response. The adapter is built over this same list, so a
     * flag changed through items.get(position) shows after notifyDataSetChanged.
     */
    List<ProductCatalog.Product> items;
    /**
     * Cart product ids read from CartDatabase just before each request; fetched products whose id
     * is in this list get setSelected(true).
     */
    List<String> cartIds;
    /**
     * Favourite product ids read from CartStorage at the same moment; matching products get
     * setExpanded(true), so in this fragment the expanded flag carries favourite state.
     */
    List<String> favIds;
    CartListener itemClickListener;
    /**
     * Host listener told "cartUpdate" after each cart toggle; it is assigned only by
     * setItemListener.
     */
    private CartListener listener;
    ApiCallback apiCallback;
    private NetworkHelper networkChecker;
    /**
     * Action keys passed to ApiRequestTask and handed back to ApiCallback.onResult, where they
     * tell the responses apart.
     */
    private final String categoryListKey = "category_item_list";
    private final String addFavKey = "add_fav";
    private final String removeFavKey = "remove_fav";

    ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>> ();
    CategoryProductAdapter adapter;
    /**
     * Only the category id goes into the arguments bundle, under "cat_id", and loadCategoryItems
     * reads it back to build the path parameter.
     */
    public static CategoryListFragment newInstance(String catId, String catName) {
        CategoryListFragment catListFrag = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        catListFrag.setArguments(args);
        return catListFrag;
    }

    /**
     * Row of the last tap, written by every click and read by the favourite-response branches to
     * find the product to update.
     */
    private int selectedPosition = 0;
    /**
     * Sent as the page parameter. It is private and never reassigned, so with a limit of 500 only
     * the first page of a category is requested.
     */
    private Integer page = 1;


    /**
     * Runs from onCreateView only on the online path, so offline both listeners stay null;
     * onResume's listView check keeps the load from running then.
     */
    private void initListeners(){
        itemClickListener = new CartListener() {
            @Override
            public void onAction(String action, int position, Object data) {
                selectedPosition = position;
                // The adapter sends "item" to open details, "fav" to toggle the favourite and
                // "cart" to toggle cart membership; any other action only updates
                // selectedPosition.
                if(action.equals("item")){
                    ProductCatalog.Product item = (ProductCatalog.Product)data;
                    // Copies the product's fields into extras for ItemDetailActivity, with the
                    // currency extra fixed at "QR".
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id" , item.getProductId());
                    intent.putExtra("_name" , item.getName());
                    intent.putExtra("_desc" , item.getDescription());
                    intent.putExtra("_image" ,item.getThumb());
                    intent.putExtra("_currecy" , "QR");
                    intent.putExtra("_price" , item.getPrice());
                    intent.putExtra("_rating" , item.getRating());
                    startActivity(intent);
                } else if(action.equals("fav")){
                    ProductCatalog.Product item = (ProductCatalog.Product)data;
                    // The favourite toggle is local: CartStorage and the row flag change together,
                    // with no API request.
                    if(item.isExpanded() == true){
                        CartStorage.getInstance(context).removeProduct(item.getProductId());
                        items.get(position).setExpanded(false);
                    }
                    else{
                        CartStorage.getInstance(context).addProduct(item.getProductId(), item.getName(), item.getDescription(), item.getThumb(), item.getPrice());
                        items.get(position).setExpanded(true);
                    }
                    adapter.notifyDataSetChanged();

                } else if(action.equals("cart")){
                    ProductCatalog.Product item = (ProductCatalog.Product)data;
                    // Removing passes only the product id to clearCart, then the host is notified
                    // below like an add.
                    if(item.isSelected() == true){
                        items.get(position).setSelected(false);
                        CartDatabase.getInstance(context).clearCart(item.getProductId());
                    }
                    else{
                        items.get(position).setSelected(true);
                        String productId = "";
                        String optionName = "";
                        String productOptionValueId = "";
                        String productOptionId = "";
                        List<ProductCatalog.ProductOption> options = item.getOptions();

                        // Each builder gathers one field per option as a comma-terminated list in
                        // option order; for example, two options priced "" and "5" give
                        // priceValues "0,5,".
                        StringBuilder optionValueIdBuilder = new StringBuilder();
                        StringBuilder productOptionValueIdBuilder = new StringBuilder();
                        StringBuilder pricePrefixBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        StringBuilder nameBuilder = new StringBuilder();

                        for (int y = 0; y < item.getOptions().size(); y++) {
                            optionValueIdBuilder.append(item.getOptions().get(y).getOptionValueId()).append(",");
                            productOptionValueIdBuilder.append(item.getOptions().get(y).getProductOptionValueId()).append(",");
                            pricePrefixBuilder.append(item.getOptions().get(y).getPricePrefix()).append(",");
                            // An empty price is stored as "0", and that option's name and ids
                            // become the single-option values given to addItem. If several options
                            // have empty prices, the last one wins; if none does, these stay empty
                            // strings.
                            if (item.getOptions().get(y).getPrice().equals("")) {
                                priceBuilder.append(item.getOptions().get(y).getPrice()).append("0").append(",");
                                optionName = item.getOptions().get(y).getName();
                                productOptionValueId = item.getOptions().get(y).getProductOptionValueId();
                                productOptionId = item.getOptions().get(y).getProductOptionId();

                            } else
                                priceBuilder.append(item.getOptions().get(y).getPrice()).append(",");
                            nameBuilder.append(item.getOptions().get(y).getName()).append(",");
                        }
                        String optionValueIds=  optionValueIdBuilder.toString();
                        String productOptionValueIds =  productOptionValueIdBuilder.toString();
                        String pricePrefixes =  pricePrefixBuilder.toString();
                        String priceValues =  priceBuilder.toString();
                        String optionNames =  nameBuilder.toString();
                        productId =item.getProductId();


                        // Adds the product with quantity 1. The option count is the list size as a
                        // string, and the comma lists travel alongside the single-option fields
                        // picked above.
                        CartDatabase.getInstance(context).addItem(
                                productId,
                                "0",
                                item.getName(),
                                item.getDescription(),
                                1,
                                item.getPrice(),
                                productOptionId,
                                productOptionValueId,
                                item.getThumb(),
                                "",
                                "", optionName,
                                String.valueOf(item.getOptions().size()),
                                optionNames,
                                pricePrefixes,
                                priceValues,
                                productOptionValueIds);

                    }
                    // Sent after both add and remove, always with position 0 and null data.
                    listener.onAction("cartUpdate", 0, null);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        apiCallback = new ApiCallback() {
            @Override
            public void onResult(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
                // Category response: Gson parses it into ProductCatalog, and each product is then
                // marked from the id lists read in loadCategoryItems.
                if(action.equals(categoryListKey)){
                    Gson gson = new Gson();
                    ProductCatalog response = gson.fromJson(message, ProductCatalog.class);
                    items = response.getProducts();
                    // i follows the for-each position, so items.get(i) is the same product the
                    // loop is looking at.
                    int i=0;
                    for (ProductCatalog.Product product : items) {
                        if(cartIds.contains(product.getProductId())){
                            items.get(i).setSelected(true);
                        }
                        if(favIds.contains(product.getProductId())){
                            items.get(i).setExpanded(true);
                        }
                        i++;
                    }
                    // A response can arrive after the fragment is detached; getActivity() is then
                    // null and the list is left as it was.
                    if(getActivity()!=null) {
                        // A new adapter replaces the old one on every load, so each resume
                        // rebuilds the list from the latest response.
                        adapter = new CategoryProductAdapter(getActivity(), items, itemClickListener);
                        if (adapter.getCount() == 0)
                            Toast.makeText(getActivity(), "No products shown in this category", Toast.LENGTH_SHORT).show();
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else if(action.equals(addFavKey)){
                    Gson gson = new Gson();
                    StatusOnly response = gson.fromJson(message, StatusOnly.class);
                    if(response.getStatus().equals("success")) {
                        items.get(selectedPosition).setExpanded(true);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).addProduct(items.get(selectedPosition).getProductId(),
                                items.get(selectedPosition).getName(),
                                "", "", "");
                    }
                } else if(action.equals(removeFavKey)){
                    Gson gson = new Gson();
                    StatusOnly response = gson.fromJson(message, StatusOnly.class);
                    if(response.getStatus().equals("success")) {
                        items.get(selectedPosition).setExpanded(false);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).removeProduct(items.get(selectedPosition).getProductId());
                    }
                }
            }

            // Any failure, whatever its action, hides the dialog and shows the same empty-category
            // toast as an empty result.
            @Override
            public void onError(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
                Toast.makeText(getActivity(), "No products shown in this category", Toast.LENGTH_SHORT).show();
            }

            // Timeout and cancel only hide the progress dialog; the list keeps what it last
            // showed.
            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onCancel(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
            }

        };
    }

    private String storeParam = "";
    /**
     * Shows the progress dialog that each callback path hides, then reads the cart and favourite
     * ids that onResult marks against.
     */
    private void loadCategoryItems(){
        ((BaseActivity) context).showProgressDialog("Please wait...");
        cartIds = CartDatabase.getInstance(context).getCartIds();
        favIds = CartStorage.getInstance(context).getProductIds();
        String url = "https://203.0.113.10/store/index.php?route=restapi/product/category&limit=" + "500" + "&page=" + page;
        HashMap<String, String> params = new HashMap<String, String>();
        String catId = getArguments().getString("cat_id");

        // Uses the saved store id when one is set; an empty preference falls back to store id
        // "10".
        if(!AppPreferences.getInstance(context).getStoreId().equals("")) {
            storeParam = "&store_id=" + AppPreferences.getInstance(context).getStoreId();
        }else {
           storeParam = "&store_id=" + "10";

        }

        // Appends the "cat_id" argument as path plus the store parameter; the params map stays
        // empty for this GET.
        url = url + "&path=" + catId + storeParam;
        new ApiRequestTask(context, apiCallback, params).execute(url, categoryListKey, "GET");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        networkChecker = new NetworkHelper(getContext());
        // Offline, only the network-error layout is returned, and context, listView and both
        // listeners remain unset.
        if(!networkChecker.isNetworkAvailable()){
            rootView = inflater.inflate(R.layout.activity_network_connection, null, false);
        }
        else {
            rootView = inflater.inflate(R.layout.category_list_frag, null, false);
            context = getActivity();
            listView = (ListView) rootView.findViewById(R.id.listview);
            initListeners();
        }
        return rootView;
    }

    public void setItemListener(CartListener listener) {
        this.listener = listener;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Flags a refresh as required in preferences on every resume, before any load.
        AppPreferences.getInstance(context).setRefreshRequired("true");
        // Reloads on each resume so the row marks come from freshly read cart and favourite ids;
        // skipped offline or when the offline layout was inflated.
        if(networkChecker.isNetworkAvailable() && listView != null) {
            loadCategoryItems();
        }
    }
}
