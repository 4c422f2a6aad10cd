/*
 * Lists coupons in a ListView, fetched again on each resume when the device reports a connection.
 * onCreateView wires up the view, the NetworkHelper and the callback. onResume shows a progress
 * indicator and sends one GET request tagged with listKey. onResult ignores every other key,
 * parses the coupons with Gson and sets a new PromotionAdapter that receives the listener given
 * through setListener. The error, cancel and timeout callbacks only hide the progress indicator.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.PromotionAdapter;
import com.ixvelio.android.api.CouponListResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;

import java.util.HashMap;
import java.util.List;

public class PromotionListFragment extends Fragment {


    PromotionAdapter adapter;
    ApiCallback callback;
    List<CouponListResponse.Coupon> promotions;
    CartListener clickListener;
    CartListener listener;
    private Context context;
    private ListView listView;
    private NetworkHelper networkHelper;

    /**
     * Tag that onResult compares against; a result under any other key only hides progress.
     */
    private final String listKey = "promotion_list";

    private int offset = 0;

    private Integer page = 1;


    private void createCallback() {
        callback = new ApiCallback() {
            @Override
            public void onResult(String key, String response) {
                ((BaseActivity) context).hideProgress();
                if (key.equals(listKey)) {
                    CouponListResponse couponResponse = new com.google.gson.Gson().fromJson(response, CouponListResponse.class);
                    promotions = couponResponse.getData();

                    // Skips touching views once detached, since getActivity() is null then.
                    if (getActivity() != null) {
                        // Uses listener, not clickListener. If setListener has not been called by
                        // the time the response arrives, the adapter receives null.
                        adapter = new PromotionAdapter(getActivity(), promotions, listener);
                        listView.setAdapter(adapter);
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
        View v = inflater.inflate(R.layout.activity_promotion_frag, null, false);
        context = getActivity();
        listView = (ListView) v.findViewById(R.id.listview);

        context = getActivity();

        // onResume depends on this helper, so it has to be created here before the first resume.
        networkHelper = new NetworkHelper(getContext());
        createCallback();
        return v;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no connection, nothing is sent and no progress is shown, so the list keeps whatever
        // it showed before.
        if (networkHelper.isConnectingToInternet()) {
            ((BaseActivity) context).showProgress("Please wait...");
            // page stays 1, so this always asks for a single page of up to 500 coupons:
            // "&limit=500&page=1".
            String paging = "&limit=" + 500 + "&page=" + page;

                String url = "https://203.0.113.10/shop/index.php?route=api/coupon/all"+paging;
                HashMap<String, String> params = new HashMap<>();
                // The params map is empty; everything the request needs rides in the URL.
                new ApiRequestTask(context, callback, params).execute(new String[]{url, listKey, "GET"});
        }
    }



}
