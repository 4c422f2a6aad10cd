package com.ixvelio.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.RatingListAdapter;
import com.ixvelio.android.adapters.RatingRecyclerAdapter;
import com.ixvelio.android.api.ProductSummaryResponse;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.listeners.ApiCallback;
import com.ixvelio.android.listeners.CartListener;
import com.ixvelio.android.network.tasks.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;

import java.util.HashMap;
import java.util.List;

public class RatingListFragment extends i {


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
    private final String productKey = "rating_product_list";
    private final String restaurantKey = "restaurant_list";

    private int offset = 0;

    private Integer page = 1;


    private void createCallback() {
        callback = new ApiCallback() {
            @Override
            public void onSuccess(String key, String response) {
                ((BaseActivity) context).hideProgress();
                if (key.equals(productKey)) {
                    ProductSummaryResponse productResponse = new com.google.a.e().a(response, ProductSummaryResponse.class);
                    products = productResponse.getProductList();

                    if (k() != null) {
                        productAdapter = new RatingListAdapter(k(), products, clickListener);
                        listView.setAdapter(productAdapter);

                        // the restaurant list is requested once the products are shown
                        String url = "http://203.0.113.10/shop/index.php?route=restapi/module/store/restaurants&token=" +
                                AppPreferences.getInstance(context).getToken();
                        HashMap<String, String> params = new HashMap<>();
                        new ApiRequestTask(context, callback, params).execute(new String[]{url, restaurantKey, "GET"});
                    }
                } else if (key.equals(restaurantKey)) {
                    RestaurantList restaurantList = new com.google.a.e().a(response, RestaurantList.class);
                    restaurants = restaurantList.getRestaurants();

                    if (k() != null) {
                        restaurantAdapter = new RatingRecyclerAdapter(k(), restaurants, clickListener);
                        linearLayoutManager = new LinearLayoutManager(k(), LinearLayoutManager.HORIZONTAL, false);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(restaurantAdapter);
                    }
                }
            }

            @Override
            public void onFailure(String key, String response) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onError(String key, String response) {
                ((BaseActivity) context).hideProgress();
            }

            @Override
            public void onCancelled() {
                ((BaseActivity) context).hideProgress();
            }
        };
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_rating_frag, null, false);
        context = k();
        listView = (ListView) v.findViewById(R.id.listview);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(k());
        recyclerView.setLayoutManager(layoutManager);
        createCallback();
        return v;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public void r() {
        super.r();
        if (networkHelper.isConnectingToInternet()) {
            ((BaseActivity) context).showProgress("Please wait...");
            String paging = "&limit=" + 500 + "&page=" + page;

                String url = "http://203.0.113.10/shop/index.php?route=restapi/product/product/getproductlistrating&token="+AppPreferences.getInstance(context).getToken()+paging;
                HashMap<String, String> params = new HashMap<>();
                new ApiRequestTask(context, callback, params).execute(new String[]{url, productKey, "GET"});
        }
    }
}
