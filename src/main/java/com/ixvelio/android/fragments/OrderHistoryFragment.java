/*
 * Shows the user's orders in a list, fetched again from the order-info endpoint each time the
 * fragment resumes. onCreateView inflates the layout, keeps the host activity as context, finds
 * the ListView and builds the callback. onResume then sends a GET request built from the stored
 * token and new-order id. The callback parses the JSON with Gson and installs a new OrderAdapter.
 * Every callback path casts context to BaseActivity to hide its progress indicator, so the host
 * must be a BaseActivity and onCreateView must run before onResume.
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
import com.ixvelio.android.adapters.OrderAdapter;
import com.ixvelio.android.api.OrderHistoryResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderHistoryFragment extends Fragment {


    OrderAdapter adapter;
    ApiCallback callback;
    List<OrderHistoryResponse.OrderHistory> orders;
    CartListener clickListener;
    CartListener listener;
    ArrayList<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
    private Context context;
    private ListView listView;
    private final String listKey = "get_my_order";

    private int offset = 0;


    /**
     * Builds the one callback object used by every request this fragment sends; it must exist
     * before onResume runs.
     */
    private void createCallback() {
        callback = new ApiCallback() {
            @Override
            public void onResult(String key, String response) {
                ((BaseActivity) context).hideProgress();
                // The whole body is mapped onto OrderHistoryResponse, and its histories list
                // becomes the data handed to the adapter.
                OrderHistoryResponse orderHistory = new com.google.gson.Gson().fromJson(response, OrderHistoryResponse.class);
                orders = orderHistory.getHistories();

                // getActivity() returns null once the fragment is detached, so a late response is
                // parsed but not shown. Each result builds a new adapter instead of updating the
                // old one.
                if (getActivity() != null) {
                    adapter = new OrderAdapter(getActivity(), orders, clickListener);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String key, String response) {
                ((BaseActivity) context).hideProgress();
                // Error bodies are parsed with the same response type. A toast shows the server
                // message only when status is exactly "fail". Any parse problem, including a null
                // status making equals throw, is caught and printed.
                try{
                    OrderHistoryResponse orderHistory = new com.google.gson.Gson().fromJson(response, OrderHistoryResponse.class);
                    if(orderHistory.getStatus().equals("fail")) {
                        android.widget.Toast.makeText(context,
                                orderHistory.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel(String key, String response) {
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
        // Inflated with no parent, so the container's layout parameters are not applied at this
        // point.
        View v = inflater.inflate(R.layout.track_order_frag, null, false);
        context = getActivity();
        listView = (ListView) v.findViewById(R.id.listview);

        createCallback();
        return v;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token and new-order id are read from the AppPreferences singleton. For token "abc"
        // and id "42" this gives "&token=abc&order_id=42". The same two values also go into
        // params.
        String query = "&token=" + AppPreferences.getInstance(context)
                .getToken() + "&order_id=" + AppPreferences.getInstance(context).getNewOrderId();

        String url = "https://203.0.113.10/shop/index.php?route=restapi/account/order/info"+query;

        HashMap<String, String> params = new HashMap<>();
        params.put("token", AppPreferences.getInstance(context).getToken());
        params.put("order_id", AppPreferences.getInstance(context).getNewOrderId());
        // The array passes the URL, the key tagging this request, and the HTTP method, in that
        // order.
        new ApiRequestTask(context, callback, params).execute(new String[]{url, listKey, "GET"});
    }
}
