/*
 * Shows the offer list in a grid and lets the user open an offer, toggle it as a favourite or
 * toggle it in the cart. Each onResume shows a progress dialog, snapshots the product ids already
 * in the cart database and in favourite storage, and sends a GET request for the offer list.
 * responseListener parses the reply, flags offers whose ids are in those snapshots, and binds an
 * OfferAdapter that reports taps back through itemListener. itemListener updates local storage and
 * the offers list in place, refreshes the adapter and, after a cart change, notifies the listener
 * given to setCartCallback. The host activity is cast to BaseActivity for the progress dialog.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.OfferAdapter;
import com.ixvelio.android.api.OfferListResponse;
import com.ixvelio.android.api.StatusOnly;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfferListFragment extends Fragment {

    private Context context;
    private GridView gridView;
    private final String offerListTag = "offer_list";
    final private String addFavTag = "add_fav";
    final private String removeFavTag = "remove_fav";
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    List<OfferListResponse.OfferItem> offers;
    OfferAdapter adapter;
    ApiCallback responseListener;
    CartListener itemListener;
    CartListener cartCallback;
    List<String> cartIds, favIds;
    /**
     * Index of the offer last passed to itemListener; the add_fav and remove_fav response branches
     * apply their result to the offer at this index.
     */
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_featured_frag, null, false);
        context = getActivity();
        gridView = (GridView) view.findViewById(R.id.gridview);
        // The callbacks are built here, before onResume sends the request that reports to
        // responseListener.
        setupCallbacks();
        return view;
    }

    private void setupCallbacks() {

        itemListener = new CartListener() {
            @Override
            public void onAction(String action, int i, Object obj) {
                // Recorded for every action, so a later favourite response targets this offer.
                position = i;
                // Actions are matched as exact strings; any other action only updates position.
                if (action.equals("item")) {
                    OfferListResponse.OfferItem offer = (OfferListResponse.OfferItem) obj;
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id", offer.getProductId());
                    intent.putExtra("_name", offer.getName());
                    intent.putExtra("_desc", offer.getDescription());
                    intent.putExtra("_image", offer.getImage());
                    intent.putExtra("_currecy", "QR");
                    // The price sent is the offer's special price, and the currency extra is a
                    // fixed string.
                    intent.putExtra("_price", offer.getSpecialPrice());
                    intent.putExtra("_rating", offer.getRating());
                    startActivity(intent);
                } else if (action.equals("fav")) {
                    OfferListResponse.OfferItem offer = (OfferListResponse.OfferItem) obj;
                    // A favourite is removed from CartStorage by id; anything else is stored with
                    // its name, description, image and special price, and the offer at index i
                    // gets the new flag so the grid redraws it.
                    if (offer.isFavorite()) {
                        CartStorage.getInstance(context).removeProduct
                                (offer.getProductId());
                        offers.get(i).setFavorite(false);
                    } else {
                        CartStorage.getInstance(context).addProduct
                                (offer.getProductId(), offer.getName(), offer.getDescription(),
                                        offer.getImage(), offer.getSpecialPrice());
                        offers.get(i).setFavorite(true);
                    }
                    adapter.notifyDataSetChanged();
                } else if (action.equals("cart")) {
                    OfferListResponse.OfferItem product = (OfferListResponse.OfferItem) obj;
                    // A selected offer is cleared from the cart by product id; otherwise it is
                    // added with quantity 1 and its options flattened into comma-separated
                    // strings.
                    if (product.isSelected()) {
                        CartDatabase.getInstance(context).clearCart(product.getProductId());
                        offers.get(i).setSelected(false);
                    } else {
                        List<OfferListResponse.OfferOption> options = product.getOptions();
                        StringBuilder optionValueIdBuilder = new StringBuilder();
                        StringBuilder productOptionValueIdBuilder = new StringBuilder();
                        StringBuilder pricePrefixBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        StringBuilder nameBuilder = new StringBuilder();
                        String strOptionName = "", strOptionValueIds = "", strProductOptionId = "";
                        // Each builder gets one value and a trailing comma per option, in option
                        // order, so the lists stay aligned by index; e.g. prices "" and "5" give
                        // "0,5,".
                        for (int k = 0; k < product.getOptions().size(); k++) {
                            optionValueIdBuilder.append(product.getOptions().get(k).getOptionValueId()).append(",");
                            productOptionValueIdBuilder.append(product.getOptions().get(k).getProductOptionValueId()).append(",");
                            pricePrefixBuilder.append(product.getOptions().get(k).getPricePrefix()).append(",");
                            // an option without a price counts as zero and is taken as the chosen option
                            if (product.getOptions().get(k).getPrice().equals("")) {
                                priceBuilder.append(product.getOptions().get(k).getPrice()).append("0,");
                                // A later option with an empty price overwrites these three, so
                                // the last one wins; if every option has a price they stay empty
                                // strings.
                                strOptionName = product.getOptions().get(k).getName();
                                strOptionValueIds = product.getOptions().get(k).getProductOptionValueId();
                                strProductOptionId = product.getOptions().get(k).getProductOptionId();
                            } else {
                                priceBuilder.append(product.getOptions().get(k).getPrice()).append(",");
                            }
                            nameBuilder.append(product.getOptions().get(k).getName()).append(",");
                        }
                        String optionValueIds = optionValueIdBuilder.toString();
                        String productOptionValueIds = productOptionValueIdBuilder.toString();
                        String pricePrefixes = pricePrefixBuilder.toString();
                        String priceValues = priceBuilder.toString();
                        String optionNames = nameBuilder.toString();

                        // The option count is passed as a string next to the comma lists built
                        // above.
                        CartDatabase.getInstance(context).addItem(product.getProductId(), "0", product.getName(), product.getDescription(),
                                1, product.getSpecialPrice(), strProductOptionId, strOptionValueIds, product.getImage(), "",
                                "", strOptionName, String.valueOf(product.getOptions().size()), optionNames, pricePrefixes, priceValues, productOptionValueIds);
                        offers.get(i).setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Tells the host that the cart changed; expects setCartCallback to have been
                    // called beforehand.
                    cartCallback.onAction("cartUpdate", 0, null);
                }

            }
        };
        responseListener = new ApiCallback() {
            @Override
            public void onResult(String tag, String data) {
                if (tag.equals(offerListTag)) {
                    ((BaseActivity) context).hideProgress();

                    Gson gson = new Gson();
                    OfferListResponse offerListResponse = gson.fromJson(data, OfferListResponse.class);
                    // Any status other than success leaves the grid as it was, though the progress
                    // dialog is already hidden.
                    if (offerListResponse.getStatus().equals("success")) {
                        offers = offerListResponse.getOfferList();

                        int index = 0;
                        // index runs alongside the for-each so flags are set through offers.get;
                        // matching uses the id snapshots taken in onResume.
                        for (OfferListResponse.OfferItem offer : offers) {
                            if (cartIds.contains(offer.getProductId())) {
                                offers.get(index).setSelected(true);
                            }
                            if (favIds.contains(offer.getProductId())) {
                                offers.get(index).setFavorite(true);
                            }
                            index++;
                        }


                        // The reply can arrive after the fragment has left its activity; then the
                        // list is parsed but no adapter is bound.
                        if (getActivity() != null) {
                            adapter = new OfferAdapter(getActivity(), offers, itemListener);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (tag.equals(addFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly statusOnly = gson.fromJson(data, StatusOnly.class);
                    if (statusOnly.getStatus().equals("success")) {
                        offers.get(position).setFavorite(true);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).addProduct
                                (offers.get(position).getProductId(), offers.get(position).getName(),
                                        "", "", "");
                    }
                } else if (tag.equals(removeFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly statusOnly = gson.fromJson(data, StatusOnly.class);
                    if (statusOnly.getStatus().equals("success")) {
                        offers.get(position).setFavorite(false);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).removeProduct
                                (offers.get(position).getProductId());
                    }

                }
            }

            // Failures only dismiss the progress dialog; offers and the grid keep their previous
            // contents.
            @Override
            public void onError(String tag, String response) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onCancel(String tag, String response) {
                ((BaseActivity) context).hideProgress();

            }

            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgress();

            }
        };
    }

    /**
     * Supplies the listener that receives "cartUpdate" after each cart toggle.
     */
    public void setCartCallback(CartListener cartCallback) {
        this.cartCallback = cartCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) context).showProgress("Please wait...");

        // The snapshots are taken before the request so responseListener can flag offers already
        // in the cart or marked as favourites; doing this on every resume refreshes the flags
        // after returning from another screen.
        cartIds = CartDatabase.getInstance(context).getCartIds();
        favIds = CartStorage.getInstance(context).getProductIds();

        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<>();

        // The reply comes back to responseListener under the offer_list tag.
        new ApiRequestTask(context, responseListener, params).execute
                ("https://203.0.113.10/shop/index.php?route=restapi/product/product/getofferlist",
                        offerListTag, "GET");

    }
}
