/*
 * Shows rated products in a ListView and a horizontal strip of restaurants in a RecyclerView,
 * loaded by two chained GET requests. When online, onResume shows progress and asks for the
 * product list using the stored token and a 500-item page. When that result arrives, onResult
 * fills the ListView and then sends the restaurant request through the same callback. The key each
 * request is sent under decides which branch of onResult parses the body. Every callback casts
 * context to BaseActivity to hide progress, so onCreateView must run first and the host must be a
 * BaseActivity.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.RatingListAdapter;
import com.ixvelio.android.adapters.RatingRecyclerAdapter;
import com.ixvelio.android.api.ProductSummaryResponse;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;

import java.util.HashMap;
import java.util.List;

public class RatingListFragment extends Fragment {


    RatingListAdapter productAdapter;
    RatingRecyclerAdapter restaurantAdapter;
    ApiCallback callback;
    List<ProductSummaryResponse.ProductSummary> products;
    List<RestaurantList.Restaurant> restaurants;
    CartListener clickListener;
    CartListener listener;
    RecyclerView.LayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;
    private Context context;
    private ListView listView;
    private RecyclerView recyclerView;
    private NetworkHelper networkHelper;
    /**
     * Tags the product request; onResult answers it by filling the ListView and starting the
     * restaurant request.
     */
    private final String productKey = "rating_product_list";
    /**
     * Tags the restaurant request, which is sent only from the product branch of onResult.
     */
    private final String restaurantKey = "restaurant_list";

    private int offset = 0;

    private Integer page = 1;


    private void createCallback() {
        callback = new ApiCallback() {
            @Override
            public void onResult(String key, String response) {
                ((BaseActivity) context).hideProgress();
                // A key matching neither constant falls through both branches, so only progress is
                // hidden.
                if (key.equals(productKey)) {
                    ProductSummaryResponse productResponse = new Gson().fromJson(response, ProductSummaryResponse.class);
                    products = productResponse.getProductList();

                    // The restaurant request is sent only while the fragment is attached, so
                    // detaching stops the chain after the products.
                    if (getActivity() != null) {
                        productAdapter = new RatingListAdapter(getActivity(), products, clickListener);
                        listView.setAdapter(productAdapter);

                        // the restaurant list is requested once the products are shown
                        String url = "https://203.0.113.10/shop/index.php?route=restapi/module/store/restaurants&token=" +
                                AppPreferences.getInstance(context).getToken();
                        HashMap<String, String> params = new HashMap<>();
                        // No showProgress precedes this request, so the indicator hidden at the
                        // top of onResult stays off while restaurants load.
                        new ApiRequestTask(context, callback, params).execute(new String[]{url, restaurantKey, "GET"});
                    }
                } else if (key.equals(restaurantKey)) {
                    RestaurantList restaurantList = new Gson().fromJson(response, RestaurantList.class);
                    restaurants = restaurantList.getRestaurants();

                    if (getActivity() != null) {
                        restaurantAdapter = new RatingRecyclerAdapter(getActivity(), restaurants, clickListener);
                        // Replaces the vertical manager set in onCreateView with a horizontal one,
                        // so restaurants scroll sideways.
                        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(restaurantAdapter);
                    }
                }
            }

            @Override
            public void onCancel(String key, String response) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onError(String key, String response) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onTimeout() {
                ((BaseActivity) context).hideProgress();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_rating_frag, null, false);
        context = getActivity();
        networkHelper = new NetworkHelper(context);
        listView = (ListView) v.findViewById(R.id.listview);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // A vertical manager is installed up front and swapped for a horizontal one when
        // restaurants arrive.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        createCallback();
        return v;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, neither request is sent, so both lists stay as they were.
        if (networkHelper.isConnectingToInternet()) {
            ((BaseActivity) context).showProgress("Please wait...");
            // page is never changed, so this is always "&limit=500&page=1".
            String paging = "&limit=" + 500 + "&page=" + page;

                // The paging follows the token, giving "...&token=<token>&limit=500&page=1".
                String url = "https://203.0.113.10/shop/index.php?route=restapi/product/product/getproductlistrating&token="+AppPreferences.getInstance(context).getToken()+paging;
                HashMap<String, String> params = new HashMap<>();
                new ApiRequestTask(context, callback, params).execute(new String[]{url, productKey, "GET"});
        }
    }
}
