/*
 * Shows the user's past orders in an expandable list and lets them reorder one. Orders are fetched
 * with a GET request that carries the stored token. The JSON reply arrives in onResult under the
 * myorder tag and is parsed into CartItem groups, each holding its CartOption product rows.
 * Clicking a group attaches a handler to that row's reorder button, which POSTs the order id
 * together with the stored location. The reorder reply either saves the new order id and opens
 * SummaryActivity, or shows the server's message.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.OrderExpandableAdapter;
import com.ixvelio.android.api.CartItem;
import com.ixvelio.android.api.CartOption;
import com.ixvelio.android.api.EmptyResponse;
import com.ixvelio.android.api.OrderResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements ApiCallback {
    private Context context;
    private ImageView backArrow;
    private ExpandableListView orderList;
    private OrderExpandableAdapter orderAdapter;
    private LinkedHashMap<String, CartItem> ordersById = new LinkedHashMap<>();
    private ArrayList<CartItem> orders = new ArrayList<>();
    private ArrayList<CartOption> products = new ArrayList<>();
    TextView reorderButton;
    String selectedOrderId;
    /**
     * These tags are passed to ApiRequestTask with each request and compared in onResult, which
     * tells the two kinds of reply apart.
     */
    private final String myOrderTag = "myorder";
    private final String reorderTag = "reorder";

    private String logTag = MyOrderActivity.class.getSimpleName();

    private void loadOrders() {
        fetchOrders();
    }

    /**
     * Sends the stored token both in the URL query and in the params map, using the myorder tag
     * and the GET method.
     */
    private void fetchOrders() {
        String url = "https://203.0.113.10/shop/index.php?route=restapi/account/order/index&token=" + AppPreferences.getInstance(context).getToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", AppPreferences.getInstance(context).getToken());
        String token = AppPreferences.getInstance(context).getToken().toString();
        new ApiRequestTask(this, params).execute(url, myOrderTag, "GET");
    }

    @Override
    public void onResult(String tag, String result) {
        if(tag.equals(myOrderTag)) {
            hideLoading();
            Gson gson = new Gson();
            EmptyResponse response = gson.fromJson(result, EmptyResponse.class);

            try {
                JSONObject root = new JSONObject(result);
                JSONArray jsonArray = root.optJSONArray("orders");
                // optJSONArray returns null when orders is absent or is not an array, and the loop
                // condition then stops at once, leaving the list unchanged. Each required field is
                // read with getString or getInt, so a missing field throws JSONException and stops
                // parsing. Orders added before that point stay in the list.
                for(int i=0; jsonArray != null && i<jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String storeName = jsonObject.getString("store_name");
                    String dateAdded = jsonObject.getString("date_added");
                    String totalPrice = jsonObject.getString("total_price");
                    int productCount = jsonObject.getInt("products_count");
                    String orderId = jsonObject.getString("order_id");

                    // Each order gets a fresh product list, which shadows the field, so every
                    // group owns its own children.
                    ArrayList<CartOption> products = new ArrayList<>();

                    CartItem order = new CartItem();
                    order.setStoreName(storeName);
                    order.setDateAdded(dateAdded);
                    order.setTotalPrice(totalPrice);
                    order.setProductsCount(productCount);
                    order.setOrderId(orderId);


                    // The order joins the list before its products are read, and the adapter is
                    // notified after each product is added.
                    orders.add(order);

                    JSONArray productArray = jsonObject.optJSONArray("products");

                    for(int j=0; j<productArray.length(); j++){
                        JSONObject productObject = productArray.getJSONObject(j);
                        String name = productObject.getString("name");
                        String quantity = productObject.getString("quantity");
                        String price = productObject.getString("price");
                        String cartOptionOrderId = productObject.getString("order_id");

                        CartOption option = new CartOption();
                        option.setName(name);
                        option.setQuantity(quantity);
                        option.setPrice(price);

                        option.setOrderId(cartOptionOrderId);

                        products.add(option);

                        order.setProducts(products);

                        orderAdapter.notifyDataSetChanged();

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(logTag, "Json parsing error: " + e.getMessage());
            }


        }

        // When the status is success, the new order id is stored in AppPreferences before
        // SummaryActivity starts, and this screen finishes. Any other status shows the server's
        // message in a short toast.
        if(tag.equals(reorderTag)){
            Gson gsonObject = new Gson();
            OrderResponse reorderResponse = gsonObject.fromJson(result, OrderResponse.class);
            if(reorderResponse.getStatus().equals("success")) {
                String orderId = reorderResponse.getOrderId();
                AppPreferences.getInstance(context).setOrderId(orderId);
                startActivity(new Intent(this, SummaryActivity.class));
                finish();

            }else {
                Toast.makeText(this, reorderResponse.getMessage(), Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onError(String tag, String message) {

    }

    @Override
    public void onCancel(String tag, String message) {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myorder);

        loadOrders();
        orderList= (ExpandableListView) findViewById(R.id.expandableList);
        orderAdapter=new OrderExpandableAdapter(this,orders);
        orderList.setAdapter(orderAdapter);

        // Child clicks only read the tapped product; returning false keeps the default child-click
        // handling.
        orderList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                CartItem order = orders.get(groupPosition);
                CartOption product = order.getProducts().get(childPosition);

                return false;
            }
        });

        // The reorder button's handler is attached when its group is clicked, using the order at
        // that position. Returning false keeps the default expand and collapse.
        orderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                reorderButton = (TextView) view.findViewById(R.id.reorder);
                CartItem selectedOrder = orders.get(groupPosition);

                selectedOrderId = selectedOrder.getOrderId();

                reorderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The POST carries the token in the query and in the body, the stored lat
                        // and longt in the query, and the order id of the clicked group.
                        String url = "https://203.0.113.10/shop/index.php?route=restapi/checkout/confirm/reOrder&token=" + AppPreferences.getInstance(context).getToken() + "&lat=" + AppPreferences.getInstance(context).getLat() + "&longt=" + AppPreferences.getInstance(context).getLongt();
                        HashMap<String, String> parameters = new HashMap<String, String>();
                        parameters.put("token", AppPreferences.getInstance(context).getToken());
                        parameters.put("order_id", selectedOrder.getOrderId());

                        String token = AppPreferences.getInstance(context).getToken().toString();

                        new ApiRequestTask(MyOrderActivity.this, parameters).execute(url, reorderTag, "POST");

                    }

                });
                return false;
            }
        });

        backArrow = (ImageView) findViewById(R.id.img_arrow);
        // The back arrow only finishes this activity, which returns to the previous screen.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
