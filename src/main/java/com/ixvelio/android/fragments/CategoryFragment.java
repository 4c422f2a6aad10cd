/*
 * Shows the product categories as a grid after first picking a store from a restaurant lookup.
 * When online, onCreateView builds one ApiCallback and calls loadRestaurants. The restaurant reply
 * may save the first restaurant as the current store and then calls loadCategories, whose reply
 * fills the grid. Tapping a category swaps a CategoryListFragment into the host's mainContent and
 * reports "category_items" to the section listener. The progress dialog shown at the start stays
 * up across both requests and is hidden by the category reply or by any failure.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.MenuItemsActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.CategoryAdapter;
import com.ixvelio.android.api.CategoryListResponse;
import com.ixvelio.android.api.RestaurantList;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.callback.SectionListener;
import com.ixvelio.android.util.NetworkHelper;

import java.util.HashMap;

public class CategoryFragment extends Fragment {
    CategoryAdapter adapter;
    FragmentTransaction transaction;
    ApiCallback apiCallback;
    /**
     * Last parsed restaurant reply, kept as a field after loadCategories starts.
     */
    RestaurantList restaurantResponse;
    private GridView gridView;
    /**
     * Both set from outside. sectionListener is null-checked before use, while categoryListener is
     * handed to the new fragment as is.
     */
    private SectionListener sectionListener;
    private CartListener categoryListener;
    private Context context;
    private NetworkHelper networkHelper;
    private final String categoryTag = "category_list";
    private Integer page = 1;
    private String storeQuery = "";
    private final String restaurantTag = "restaurant_list";

    /**
     * Sends the stored lat and longt with an empty parameter map; the reply returns under
     * restaurantTag.
     */
    private void loadRestaurants() {
        ((BaseActivity) context).showProgressDialog("Please wait...");
        String url = "https://203.0.113.10/shop/index.php?route=restapi/module/store/restaurants" + "&lat=" + AppPreferences.getInstance(context).getLat() + "&longt=" + AppPreferences.getInstance(context).getLongt();

        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(context, apiCallback, params).execute(new String[]{url, restaurantTag, "GET"});
    }

    /**
     * An empty store id falls back to "10"; page is 1. The category list is requested with POST.
     */
    private void loadCategories() {
        if (!AppPreferences.getInstance(context).getStoreId().equals("")) {
            storeQuery = "&store_id=" + AppPreferences.getInstance(context).getStoreId();
        } else {
            storeQuery = "&store_id=" + "10";
        }
        String url = "https://203.0.113.10/shop/index.php?route=restapi/product/categories&limit=500&page=" + page + storeQuery;
        HashMap<String, String> params = new HashMap<>();
        new ApiRequestTask(context, apiCallback, params).execute(new String[]{url, categoryTag, "POST"});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        context = getActivity();
        this.networkHelper = new NetworkHelper(getContext());
        // When offline no callback is built and no request is sent, so apiCallback and gridView
        // stay null.
        if (!networkHelper.isConnected()) {
            view = inflater.inflate(R.layout.activity_network_connection, null, false);
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.category_list_frag_new, null, false);
            gridView = (GridView) view.findViewById(R.id.gridview);
            apiCallback = new ApiCallback() {
                @Override
                public void onResult(String tag, String data) {
                    // Only the category reply hides the dialog; the restaurant reply leaves it up
                    // for the follow-up request.
                    if (tag.equals(categoryTag)) {
                        ((BaseActivity) context).hideProgressDialog();
                        Gson gson = new Gson();
                        CategoryListResponse response = gson.fromJson(data, CategoryListResponse.class);
                        // Built per category reply; data is the tapped Category.
                        CartListener itemListener = new CartListener() {
                            @Override
                            public void onAction(String tag, int position, Object data) {
                                CategoryListResponse.Category category = (CategoryListResponse.Category) data;
                                CategoryListFragment categoryFragment = CategoryListFragment.newInstance(category.getCategoryId(), "");
                                categoryFragment.setItemListener(categoryListener);
                                // Casts the host to MenuItemsActivity, so this fragment works only
                                // inside that activity.
                                transaction = ((MenuItemsActivity) context).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.mainContent, categoryFragment).commit();
                                if (sectionListener != null)
                                    sectionListener.onResult("category_items");
                            }
                        };
                        if (getActivity() != null) {
                            adapter = new CategoryAdapter(getActivity(), response.getCategories(), itemListener);
                            gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    } else if (tag.equals(restaurantTag)) {
                        Gson gson = new Gson();
                        restaurantResponse = gson.fromJson(data, RestaurantList.class);
                        // On success with at least one restaurant, the first one in the list is
                        // used. Unless restFlag is already "true", it overwrites the store id and
                        // name and sets the flag to "default"; a "true" flag keeps the stored
                        // store.
                        if (restaurantResponse.getStatus().equals("success")) {
                            if (restaurantResponse.getRestaurants().size() > 0) {
                                RestaurantList.Restaurant restaurant = restaurantResponse.getRestaurants().get(0);
                                if (!AppPreferences.getInstance(context).getRestFlag().equals("true")) {
                                    AppPreferences.getInstance(context).setRestFlag("default");
                                    AppPreferences.getInstance(context).setStoreId(restaurant.getStoreId());
                                    AppPreferences.getInstance(context).setName(restaurant.getName());
                                }
                            }

                        } else {
                            // A non-success reply clears the store id, so loadCategories falls
                            // back to "10".
                            AppPreferences.getInstance(context).setStoreId("");
                        }
                        // Runs on every restaurant reply, success or not. A restaurant error,
                        // cancel or timeout only hides the dialog, and no category request is
                        // made.
                        loadCategories();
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
            loadRestaurants();
        }
        return view;
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setCategoryListener(CartListener listener) {
        categoryListener = listener;
    }
}
