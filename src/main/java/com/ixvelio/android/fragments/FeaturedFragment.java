/*
 * Shows featured products in a grid, fetched from the store's REST API each time the fragment
 * resumes, and lets the user open a product, toggle it as a favourite or toggle it in the cart.
 * When there is no network, onCreateView inflates the offline layout. Otherwise it binds the
 * GridView and builds the click listener and API callback, and onResume then shows a progress
 * dialog, reads cart and favourite ids and posts the request. The callback marks fetched products
 * from those ids and installs a new FeaturedAdapter. Taps on the adapter come back through
 * itemClickListener, which updates CartStorage or CartDatabase, flips the row flag and notifies
 * the host listener; that listener must be set with setItemListener before any favourite or cart
 * tap.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.FeaturedAdapter;
import com.ixvelio.android.api.FeaturedListResponse;
import com.ixvelio.android.api.StatusMessage;
import com.ixvelio.android.api.StatusOnly;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;

import java.util.HashMap;
import java.util.List;

public class FeaturedFragment extends Fragment {

    private GridView gridView;
    private Context context;
    CartListener itemClickListener;
    ApiCallback apiCallback;
    FeaturedAdapter adapter;
    /**
     * Kept as a field because showSnackbar looks up the grid inside it. It stays null when the
     * offline layout is used, and showSnackbar's catch then absorbs the failed lookup.
     */
    View rootView;
    /**
     * Products from the last featured response; the adapter is built over this list, so
     * items.get(position) flag changes show after notifyDataSetChanged.
     */
    List<FeaturedListResponse.Product> items;
    /**
     * Favourite and cart ids read in onResume before the request; onResult marks products whose id
     * appears in them.
     */
    List<String> favIds;
    List<String> cartIds;
    private NetworkHelper networkChecker;
    /**
     * Host listener told "favUpdate" or "cartUpdate" after each toggle; it is assigned only
     * through setItemListener.
     */
    private CartListener itemListener;
    private final String featuredListKey = "featured_list";
    private final String addFavKey = "add_fav";
    private final String removeFavKey = "remove_fav";
    private final String addCartKey = "add_cart";
    /**
     * Last parsed featured response. The add-cart branch declares a local with the same name,
     * which hides this field there.
     */
    FeaturedListResponse response;

    /**
     * Both helpers send position 0 and null data, so the host learns only which kind of change
     * happened.
     */
    private void notifyFavUpdate(){
        itemListener.onAction("favUpdate", 0, null);
    }
    private void notifyCartUpdate(){
        itemListener.onAction("cartUpdate", 0, null);
    }

    /**
     * Row of the last tap, written by every click and read by the favourite and add-cart response
     * branches.
     */
    private int selectedPosition = 0;
    /**
     * Private and never reassigned, so with a limit of 500 only the first page of featured
     * products is requested.
     */
    private Integer page = 1;


    private void initListeners(){
        itemClickListener = new CartListener() {
            @Override
            public void onAction(String action, int position, Object data) {
                selectedPosition = position;
                if(action.equals("item")){
                    FeaturedListResponse.Product item = (FeaturedListResponse.Product)data;
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id" , item.getProductId());
                    intent.putExtra("_name" , item.getName());
                    intent.putExtra("_desc" , item.getDescription());
                    intent.putExtra("_image" ,item.getImage());
                    intent.putExtra("_currecy" , "QR");
                    intent.putExtra("_price" , item.getPrice());
                    intent.putExtra("_rating" , item.getRating());
                    // Only the first option's ids are forwarded, and only when the product has
                    // options; a product without options opens with no option extras.
                    if (item.getOptions().size() > 0) {
                    intent.putExtra("_option_value_id" , item.getOptions().get(0).getOptionValueId());
                    intent.putExtra("_product_option_value_id" , item.getOptions().get(0).getProductOptionValueId());
                    }
                    startActivity(intent);
                } else if(action.equals("fav")){
                    FeaturedListResponse.Product item = (FeaturedListResponse.Product)data;
                    // The favourite toggle is local: CartStorage and the row flag change together,
                    // then the host is told.
                    if(item.isFavorite() == true){
                        CartStorage.getInstance(context).removeProduct(item.getProductId());
                        items.get(position).setFavorite(false);
                    }
                    else{
                        CartStorage.getInstance(context).addProduct(item.getProductId(), item.getName(), item.getDescription(), item.getImage(), item.getPrice());
                        items.get(position).setFavorite(true);
                    }
                    notifyFavUpdate();
                    adapter.notifyDataSetChanged();

                } else if(action.equals("cart")){
                    FeaturedListResponse.Product item = (FeaturedListResponse.Product)data;
                    // Removing passes only the product id to clearCart before the row flag is
                    // cleared.
                    if(item.isSelected() == true){
                        CartDatabase.getInstance(context).clearCart(item.getProductId());
                        items.get(position).setSelected(false);
                    }
                    else{
                        String productId = "";
                        String optionName = "";
                        String productOptionValueId = "";
                        String productOptionId = "";

                        List<FeaturedListResponse.ProductOption> options = item.getOptions();

                        StringBuilder optionValueIdBuilder = new StringBuilder();
                        StringBuilder productOptionValueIdBuilder = new StringBuilder();
                        StringBuilder pricePrefixBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        StringBuilder nameBuilder = new StringBuilder();

                        // Each builder gathers one field per option as a comma-terminated list in
                        // option order; for example, options priced "" and "5" give priceValues
                        // "0,5,".
                        for (int y = 0; y < item.getOptions().size(); y++) {
                            optionValueIdBuilder.append(item.getOptions().get(y).getOptionValueId()).append(",");
                            productOptionValueIdBuilder.append(item.getOptions().get(y).getProductOptionValueId()).append(",");
                            pricePrefixBuilder.append(item.getOptions().get(y).getPricePrefix()).append(",");
                            // An empty price is stored as "0", and that option's name and ids
                            // become the single-option values for addItem. If several options have
                            // empty prices, the last one wins; if none does, they stay empty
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
                        // string, and the comma lists travel alongside the single-option fields.
                        CartDatabase.getInstance(context).addItem(
                                productId,
                                "0",
                                item.getName(),
                                item.getDescription(),
                                1,
                                item.getPrice(),
                                productOptionId,
                                productOptionValueId,
                                item.getImage(),
                                "",
                                "", optionName,
                                String.valueOf(item.getOptions().size()),
                                optionNames,
                                pricePrefixes,
                                priceValues,
                                productOptionValueIds);

                        // The row is flagged after the insert, so the grid shows it in the cart
                        // only once addItem has run.
                        items.get(position).setSelected(true);
                    }
                    // Sent after both add and remove, before the grid refresh.
                    notifyCartUpdate();
                    adapter.notifyDataSetChanged();
                }
            }
        };

        apiCallback = new ApiCallback() {
            @Override
            public void onResult(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
                // Featured response: Gson parses it into FeaturedListResponse, and products are
                // then marked from the id lists read in onResume.
                if(action.equals(featuredListKey)){
                    Gson gson = new Gson();
                    response = gson.fromJson(message, FeaturedListResponse.class);
                    items = response.getProductList();
                    // i follows the for-each position, so items.get(i) is the same product the
                    // loop is looking at.
                    int i=0;
                    for (FeaturedListResponse.Product product : items) {

                        if(cartIds.contains(product.getProductId())){
                            items.get(i).setSelected(true);
                        }
                        if(favIds.contains(product.getProductId())){
                            items.get(i).setFavorite(true);
                        }
                        i++;
                    }

                    // A response arriving after detach finds getActivity() null, and the grid is
                    // left as it was.
                    if(getActivity()!=null) {
                        adapter = new FeaturedAdapter(getActivity(), items, itemClickListener);
                        gridView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } else if(action.equals(addFavKey)){
                    Gson gson = new Gson();
                    StatusOnly response = gson.fromJson(message, StatusOnly.class);
                    if(response.getStatus().equals("success")){
                        items.get(selectedPosition).setFavorite(true);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).addProduct(items.get(selectedPosition).getProductId(),
                                items.get(selectedPosition).getName(),
                                "", "", "");
                    }
                } else if(action.equals(addCartKey)){
                    Gson gson = new Gson();
                    StatusMessage response = gson.fromJson(message, StatusMessage.class);
                    showSnackbar(response.getMessage());
                    if(response.getStatus().equals("success")){
                        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                                .setTitleText("Done!")
                                .setContentText(response.getMessage())
                                .setCustomImage(R.mipmap.ixvelio_icon)
                                .show();
                        items.get(selectedPosition).setSelected(true);
                        adapter.notifyDataSetChanged();
                    }
                } else if(action.equals(removeFavKey)){
                    Gson gson = new Gson();
                    StatusOnly response = gson.fromJson(message, StatusOnly.class);
                    if(response.getStatus().equals("success")) {
                        items.get(selectedPosition).setFavorite(false);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).removeProduct(items.get(selectedPosition).getProductId());
                    }

                }
            }

            // Errors, timeouts and cancels only hide the progress dialog, and the grid keeps its
            // previous content.
            @Override
            public void onError(String action, String message) {
                ((BaseActivity) context).hideProgressDialog();
            }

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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        networkChecker = new NetworkHelper(getContext());
        if(!networkChecker.isNetworkAvailable()){
            view = inflater.inflate(R.layout.activity_network_connection, null, false);
        }
        else {
            rootView = inflater.inflate(R.layout.activity_featured_frag, null, false);
            context = getActivity();
            gridView = (GridView) rootView.findViewById(R.id.gridview);
            initListeners();
            view = rootView;
        }
        return view;
    }

    public void setItemListener(CartListener listener) {
        this.itemListener = listener;
    }

    /**
     * Shows a long snackbar anchored on the grid, with an OK action that dismisses it and bold
     * accent-coloured text on a white background. Any exception, such as a lookup on a null
     * rootView, is printed and the snackbar is skipped.
     */
    public void showSnackbar(String message){
        try {
            final Snackbar snackbar = Snackbar
                    .make(rootView.findViewById(R.id.gridview), message, Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();

            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });

            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            sbView.setBackgroundColor(getResources().getColor(R.color.colorWhite));

            // Changing message text color
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs only when online and the grid exists; on the offline path onCreateView left
        // gridView and context unset.
        if(networkChecker.isNetworkAvailable() && gridView != null) {
            ((BaseActivity) context).showProgressDialog("Please wait...");
            // These ids are read fresh on every resume, so the row marks reflect the current cart
            // and favourites.
            cartIds = CartDatabase.getInstance(context).getCartIds();
            favIds = CartStorage.getInstance(context).getProductIds();

            // Uses the saved store id when one is set; an empty preference falls back to store id
            // "10".
            if(!AppPreferences.getInstance(context).getStoreId().equals("")) {
                storeParam = "&store_id=" + AppPreferences.getInstance(context).getStoreId();
            }else {
                storeParam = "&store_id=" + "10";

            }

            // All values go in the query string; the request is a POST with an empty params map,
            // and its key routes the reply to the featured branch of onResult.
            String url = "https://203.0.113.10/store/index.php?route=restapi/product/product/featuredproducts&limit=" + "500" + "&page=" + page + storeParam;
            HashMap<String, String> params = new HashMap<String, String>();
            new ApiRequestTask(context, apiCallback, params).execute(url, featuredListKey, "POST");
        }
    }
}
