/*
 * Shows a filtered product list and lets the user toggle cart and favourite marks. The host must
 * call setJson with the filter JSON and setCallback with its listener before the fragment resumes.
 * onCreateView builds the two listeners. Each onResume reads the filter keys, snapshots the cart
 * and favourite ids, shows progress and posts a product list request. The reply is parsed in
 * responseListener, which marks each product from the snapshots and builds a ProductAdapter. Row
 * taps come back through itemListener, which opens the detail screen, toggles CartDatabase or
 * CartStorage, and reports cart and favourite changes to the host callback.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.Activities.BaseActivity;
import com.ixvelio.android.Activities.FilterNewActivity;
import com.ixvelio.android.Activities.ItemDetailActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.ProductAdapter;
import com.ixvelio.android.api.ProductListResponse;
import com.ixvelio.android.api.StatusOnly;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.DB.CartStorage;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilteredListFragment extends Fragment {

    private Context context;
    private ListView listView;
    /**
     * Passed with the list request and matched in onResult to pick the list branch.
     */
    private final String listTag = "alll_list";
    final private String addFavTag = "add_fav";
    final private String removeFavTag = "remove_fav";
    ApiCallback responseListener;
    ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    List<ProductListResponse.Product> products;
    ProductAdapter adapter;
    /**
     * Sent as the page query value alongside limit=500.
     */
    private Integer page = 1;
    CartListener itemListener;
    /**
     * Snapshots taken in loadProducts before each request; onResult reads them to set the row
     * marks.
     */
    List<String> cartIds, favIds;
    /**
     * Host listener; setCallback must have been called before any cart or fav tap, because the
     * notify methods call it directly.
     */
    private CartListener callback;
    /**
     * Filter JSON from setJson; loadProducts parses it on every resume.
     */
    private String json;

    /**
     * Filter values read from json. A key missing from json leaves the field as it was (null or an
     * earlier value), and only non-null fields become request params.
     */
    String category, subcategory, rating, recommended, offer, mostSelling;

    /**
     * Row of the last tap. The favourite reply branches use it to find the product.
     */
    private int position = 0;



    private void initCallbacks() {

        // Every callback first hides the progress shown by loadProducts.
        responseListener = new ApiCallback() {
            @Override
            public void onResult(String tag, String data) {
                ((BaseActivity) context).hideProgress();

                if (tag.equals(listTag)) {

                    Gson gson = new Gson();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray jsonArray = jsonObject.optJSONArray("product_list");
                        // A missing or empty product_list array means there are no results, so the
                        // Gson parse below runs only when it has entries.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            Toast.makeText(getActivity(), "No recipes found", Toast.LENGTH_SHORT).show();
                        } else {

                            ProductListResponse productListResponse = gson.fromJson(data, ProductListResponse.class);
                            products = productListResponse.getProductList();
                            // index follows the for-each position. For example, if cartIds holds
                            // "12" and the product with id "12" is at index 3, products.get(3) is
                            // marked selected; ids found in favIds are marked expanded instead.
                            int index = 0;
                            for (ProductListResponse.Product product : products) {
                                if (cartIds.contains(product.getProductId())) {
                                    products.get(index).setSelected(true);
                                }
                                if (favIds.contains(product.getProductId())) {
                                    products.get(index).setExpanded(true);
                                }
                                index++;
                            }

                            // A new adapter is built for each list reply and replaces the one on
                            // the list view.
                            adapter = new ProductAdapter(getActivity(), products, itemListener);

                            if (adapter.getCount() == 0) {
                                Toast.makeText(getActivity(), "No products found", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else if (getActivity() != null) {
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("", "Json parsing error: " + e.getMessage());

                    }
                } else if (tag.equals(addFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly statusOnly = gson.fromJson(data, StatusOnly.class);
                    // On success the last tapped product is marked favourite and redrawn, then
                    // stored with only its id and name, leaving the other stored fields blank.
                    if (statusOnly.getStatus().equals("success")) {
                        Toast.makeText(getActivity(), "Item added to favourite list", Toast.LENGTH_LONG).show();
                        products.get(position).setExpanded(true);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).addProduct
                                (products.get(position).getProductId(), products.get(position).getName(),
                                        "", "", "");
                    }
                } else if (tag.equals(removeFavTag)) {
                    Gson gson = new Gson();
                    StatusOnly statusOnly = gson.fromJson(data, StatusOnly.class);
                    // On success the last tapped product is unmarked, redrawn and removed from
                    // favourite storage by id.
                    if (statusOnly.getStatus().equals("success")) {
                        Toast.makeText(getActivity(), "Item remove from favourite list", Toast.LENGTH_LONG).show();
                        products.get(position).setExpanded(false);
                        adapter.notifyDataSetChanged();
                        CartStorage.getInstance(context).removeProduct
                                (products.get(position).getProductId());
                    }

                }
            }

            @Override
            public void onError(String tag, String response) {
                ((BaseActivity) context).hideProgress();

                // An error on any tag shows this message and replaces the host with
                // FilterNewActivity, so the user goes back to choosing filters.
                Toast.makeText(getActivity(), "No products found", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), FilterNewActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();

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

        itemListener = new CartListener() {
            @Override
            public void onAction(String action, int i, Object obj) {
                // Saved before any branch so a later favourite reply can find this row.
                position = i;

                if (action.equals("item")) {
                    ProductListResponse.Product product = (ProductListResponse.Product) obj;
                    Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
                    intent.putExtra("_id", product.getProductId());
                    intent.putExtra("_name", product.getName());
                    intent.putExtra("_desc", product.getDescription());
                    intent.putExtra("_image", product.getImage());
                    // The currency is always passed as "QR", whatever the product.
                    intent.putExtra("_currecy", "QR");
                    intent.putExtra("_price", product.getPrice());
                    intent.putExtra("_rating", product.getRating());
                    // Only the first option's ids are sent, and only when there are options;
                    // getOptions must not be null here.
                    if (product.getOptions().size() > 0) {
                    intent.putExtra("_option_value_id", product.getOptions().get(0).getOptionValueId());
                    intent.putExtra("_product_option_value_id", product.getOptions().get(0).getProductOptionValueId());
                    }
                    startActivity(intent);
                } else if (action.equals("cart")) {
                    ProductListResponse.Product product = (ProductListResponse.Product) obj;
                    // Selected means the product is in the cart, so it is removed from
                    // CartDatabase by id and unmarked.
                    if (product.isSelected()) {
                        CartDatabase.getInstance(context).clearCart(product.getProductId());
                        products.get(i).setSelected(false);
                    } else {
                        List<ProductListResponse.ProductOption> options = product.getOptions();
                        StringBuilder optionValueIdBuilder = new StringBuilder();
                        StringBuilder productOptionValueIdBuilder = new StringBuilder();
                        StringBuilder pricePrefixBuilder = new StringBuilder();
                        StringBuilder priceBuilder = new StringBuilder();
                        StringBuilder nameBuilder = new StringBuilder();
                        String strOptionName = "", strOptionValueIds = "", strProductOptionId = "";
                        // Each list gets a trailing comma. For example, options "Small" (price "")
                        // and "Large" (price "5.00") give priceValues "0,5.00," and optionNames
                        // "Small,Large,", and Small becomes the chosen option. If several options
                        // have an empty price the last one wins, and if none does, the three
                        // chosen strings stay "".
                        for (int k = 0; k < product.getOptions().size(); k++) {
                            optionValueIdBuilder.append(product.getOptions().get(k).getOptionValueId()).append(",");
                            productOptionValueIdBuilder.append(product.getOptions().get(k).getProductOptionValueId()).append(",");
                            pricePrefixBuilder.append(product.getOptions().get(k).getPricePrefix()).append(",");
                            // an option without a price counts as zero and is taken as the chosen option
                            if (product.getOptions().get(k).getPrice().equals("")) {
                                priceBuilder.append(product.getOptions().get(k).getPrice()).append("0,");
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

                        // Adds one unit at the product's own price, with the chosen option's ids
                        // and name, the option count as a string, and the joined lists.
                        CartDatabase.getInstance(context).addItem(product.getProductId(), "0", product.getName(), product.getDescription(),
                                1, product.getPrice(), strProductOptionId, strOptionValueIds, product.getImage(), "",
                                "", strOptionName, String.valueOf(product.getOptions().size()), optionNames, pricePrefixes, priceValues, productOptionValueIds);

                        products.get(i).setSelected(true);
                    }
                    // The host is told first, then the rows are redrawn with the new mark.
                    notifyCartUpdate();
                    adapter.notifyDataSetChanged();
                } else if (action.equals("fav")) {

                    ProductListResponse.Product product = (ProductListResponse.Product) obj;
                    // Expanded means favourite. The product is removed from CartStorage by id, or
                    // added with its name, description, image and price.
                    if (product.isExpanded()) {
                        CartStorage.getInstance(context).removeProduct(product.getProductId());
                        products.get(i).setExpanded(false);
                    } else {
                        CartStorage.getInstance(context).addProduct(product.getProductId(), product.getName(),
                                product.getDescription(), product.getImage(), product.getPrice());
                        products.get(i).setExpanded(true);
                    }
                    notifyFavUpdate();
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    private void notifyFavUpdate() {
        // Position 0 and a null object are sent, so the host can tell the two updates apart only
        // by action.
        callback.onAction("favUpdate", 0, null);
    }

    private void notifyCartUpdate() {
        callback.onAction("cartUpdate", 0, null);
    }

    /**
     * A JSONException from malformed json is printed, and the request is still sent with whatever
     * filter fields are set.
     */
    private void loadProducts() {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("category")) {
                category = jsonObject.getString("category");
            }
            if (jsonObject.has("subcategory")) {
                subcategory = jsonObject.getString("subcategory");
            }
            if (jsonObject.has("rating")) {
                rating = jsonObject.getString("rating");
            }
            if (jsonObject.has("most_selling")) {
                mostSelling = jsonObject.getString("most_selling");
            }
            if (jsonObject.has("offer")) {
                offer = jsonObject.getString("offer");
            }
            if (jsonObject.has("recommended")) {
                recommended = jsonObject.getString("recommended");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ((BaseActivity) context).showProgress("Please wait...");

        // Read before the request so the reply can mark rows with the stored state as it is now.
        cartIds = CartDatabase.getInstance(context).getCartIds();
        favIds = CartStorage.getInstance(context).getProductIds();

        // Asks for up to 500 products of the current page; the filters go as POST params below.
        String url = "https://203.0.113.10/shop/index.php?route=restapi/product/product/getproductlist&limit=500&page=" + page;
        HashMap<String, String> params = new HashMap<>();
        if (category != null) {
            params.put("category_id", category);
        }
        if (subcategory != null) {
            params.put("sub_category_id", subcategory);
        }
        if (rating != null) {
            params.put("rating", rating);
        }
        if (recommended != null) {
            params.put("recommended", recommended);
        }
        if (offer != null) {
            params.put("offer", offer);
        }
        // Stored as most_selling in the filter JSON but sent as most_sel.
        if (mostSelling != null) {
            params.put("most_sel", mostSelling);
        }

        // The reply arrives in responseListener under listTag.
        new ApiRequestTask(context, responseListener, params).execute(url, listTag, "POST");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_list_frag, null, false);
        // Stored because every callback casts it to BaseActivity, so the host must be one.
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);

        // Runs before onResume so both listeners exist when loadProducts sends the request and
        // builds the adapter.
        initCallbacks();
        return view;
    }

    public void setCallback(CartListener callback) {
        this.callback = callback;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen refreshes the list and its
        // marks from the current stored ids.
        loadProducts();

    }
}
