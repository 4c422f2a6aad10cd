/*
 * Builds a product filter screen. It fetches a category list and then a subcategory list from the
 * shop API, and lets the user tick a category, toggle subcategories in a grid, pick a star rating
 * and tick three flags. On save it sends the chosen values to FilterDetailActivity as one JSON
 * string. Responses reach onResult, routed by request tag, and the subcategory request is sent
 * only after the categories load successfully. The category adapter reports the ticked category
 * through onAction, while listeners set in onCreate keep the rating, flags and subcategoryId in
 * fields that the save handler reads.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.CategoryCheckAdapter;
import com.ixvelio.android.adapters.CategoryGridAdapter;
import com.ixvelio.android.api.CategoriesResponse;
import com.ixvelio.android.api.SubcategoryListResponse;
import com.ixvelio.android.api.FilterItemView;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterNewOneActivity extends BaseActivity implements ApiCallback, CartListener {
    private GridView gridView;
    /**
     * Names of the grid items currently toggled on, added and removed by the grid tap handler in
     * tap order.
     */
    private ArrayList<String> selectedItems;
    /**
     * Placeholder grid entries shown until the subcategory response replaces the grid adapter;
     * taps on them never produce a subcategory id.
     */
    private static final String[] foodNames = {"Crush Milk", "Breads",
            "Indian Curry", "Fried Rice", "Chow Mein", "Burger",
            "Special Burger", "Club Sandwich", "Brown Bread", "Family Club",
            "fried rice", "Wrap sandwiches", "Fresh juice", "Mix Juices",
            "New Fresh Juice", "Fruit Bricks", "Milk Shake"};

    private ImageView closeButton;
    private ImageView clearButton;
    private CheckBox mostSellingCheckBox;
    private CheckBox offerCheckBox;
    private CheckBox recommendedCheckBox;

    private Context context;
    private ImageView moreImage;
    private ImageView lessImage;
    private RelativeLayout contentLayout;
    LinearLayout moreLayout;
    LinearLayout lessLayout;
    private RatingBar ratingBar;
    private TextView saveText;
    private TextView comboText;
    private TextView individualText;
    private int screenHeight;
    private int screenWidth;

    private List<CategoriesResponse.Category> categories;
    private List<SubcategoryListResponse.CategoryEntry> subcategories;

    /**
     * Tags sent with each request and handed back to onResult, which uses them to tell the
     * category response from the subcategory response.
     */
    private final String categoryRequestTag = "categories";
    private final String subcategoryRequestTag = "subcategories";

    // List of Category
    ArrayList<String> categoryNames;
    // List of Category_Icons
    ArrayList<Integer> categoryIcons;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter categoryAdapter;
    LinearLayout comboIndividualLayout;

    /**
     * Filter state read by the save handler; each value stays 0 until set, and 0 means its key is
     * left out of the JSON.
     */
    int categoryId;
    int subcategoryId;
    int rating;
    int mostSellingFlag;
    int offerFlag;
    int recommendedFlag;

    /**
     * The progress dialog shown here stays up across both chained requests; it is hidden by the
     * subcategory response, a non-success category status, or any error, cancel or timeout
     * callback.
     */
    private void loadCategories() {
        showProgressDialog("Please wait...");
        HashMap<String, String> params = new HashMap<>();

        ApiRequestTask task = new ApiRequestTask(context, this, params);
        task.execute(new String[]{"https://203.0.113.10/shop/index.php?route=restapi/product/product/getCategorylist", categoryRequestTag, "GET"});
    }

    @Override
    public void onResult(String tag, String response) {
        if (tag.equals(categoryRequestTag)) {
            // Parsed with Gson; on success the check adapter gets the category list, and only then
            // is the subcategory request sent, with an empty parameter map.
            CategoriesResponse categoryResponse = new Gson().fromJson(response, CategoriesResponse.class);
            if (categoryResponse.getStatus().equals("success")) {
                categories = categoryResponse.getCategories();
                categoryAdapter = new CategoryCheckAdapter(FilterNewOneActivity.this, categoryNames, categories);
                recyclerView.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();

                HashMap<String, String> params = new HashMap<>();

                ApiRequestTask task = new ApiRequestTask(context, this, params);
                task.execute(new String[]{"https://203.0.113.10/shop/index.php?route=restapi/product/product/getSubcategorylist", subcategoryRequestTag, "GET"});
            } else {
                // With a non-success category status no subcategory request follows, so the dialog
                // is closed here.
                hideProgressDialog();
            }
        } else if (tag.equals(subcategoryRequestTag)) {
            // The dialog is hidden before parsing, so it closes whatever status the subcategory
            // response carries.
            hideProgressDialog();
            SubcategoryListResponse subcategoryResponse = new Gson().fromJson(response, SubcategoryListResponse.class);
            if (subcategoryResponse.getStatus().equals("success")) {
                subcategories = subcategoryResponse.getCategories();
                // Grid position i is subcategories entry i, so a tap can read that entry's id.
                String[] names = new String[subcategories.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = subcategories.get(i).getName();
                }
                // Swapping in this adapter means later taps see a grid other than the placeholder
                // adapter, which is what lets the tap handler look up subcategory ids by position.
                gridView.setAdapter(new CategoryGridAdapter(names, this));
            }
        }
    }

    /** CategoryCheckAdapter reports the ticked category id here, 0 when none is ticked. */
    @Override
    public void onAction(String action, int status, Object value) {
        // Only status is kept; action and value are not read, and the field is consulted only when
        // save is tapped.
        categoryId = status;
    }

    @Override
    public void onError(String tag, String response) {
        // Error, cancel and timeout only close the progress dialog; filter state and the current
        // adapters stay as they were.
        hideProgressDialog();
    }

    @Override
    public void onCancel(String tag, String response) {
        hideProgressDialog();
    }

    @Override
    public void onTimeout() {
        hideProgressDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_one_filter);

        context = this;
        // Starts the category request; the recycler and grid adapters are set from its responses
        // in onResult.
        loadCategories();
        comboText = (TextView) findViewById(R.id.tv_combo);
        individualText = (TextView) findViewById(R.id.tv_individual);
        comboIndividualLayout = (LinearLayout) findViewById(R.id.linear_combo_individual);

        mostSellingCheckBox = (CheckBox) findViewById(R.id.most_selling);
        recommendedCheckBox = (CheckBox) findViewById(R.id.recommended);
        offerCheckBox = (CheckBox) findViewById(R.id.offer);

        moreImage = (ImageView) findViewById(R.id.more_img);
        lessImage = (ImageView) findViewById(R.id.less_img);
        closeButton = (ImageView) findViewById(R.id.img_close);
        clearButton = (ImageView) findViewById(R.id.img_clear);
        saveText = (TextView) findViewById(R.id.tv_save);
        contentLayout = (RelativeLayout) findViewById(R.id.relav);
        moreLayout = (LinearLayout) findViewById(R.id.linear_more);
        lessLayout = (LinearLayout) findViewById(R.id.linear_less);
        gridView = (GridView) findViewById(R.id.grid);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        selectedItems = new ArrayList<>();

        // Width and height of the device screen in pixels.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterNewOneActivity.this.finish();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restart the same activity without animation to clear all filters
                Intent intent = getIntent();
                finish();
                // Reusing getIntent() relaunches with the same extras, while every filter field
                // starts again at 0.
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // Each flag box stores its own value when ticked (most selling 1, offer 2, recommended 3)
        // and 0 when cleared; the save handler sends that number as the key's value, so ticking
        // offer sends "offer":"2".
        mostSellingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mostSellingFlag = 1;
                }
                if (!isChecked) {
                    mostSellingFlag = 0;
                }
            }
        });

        offerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    offerFlag = 2;
                }
                if (!isChecked) {
                    offerFlag = 0;
                }
            }
        });
        recommendedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    recommendedFlag = 3;
                }
                if (!isChecked) {
                    recommendedFlag = 0;
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {

                // Getting the selected number of stars
                int star = (int) rating;

                // The float is truncated, so 3.5 stars becomes 3; only whole values 0 through 5
                // are stored, and any other value leaves the previous rating in place. The
                // parameter named rating hides the field, hence the explicit
                // FilterNewOneActivity.this.rating.
                if (star == 0) {
                    FilterNewOneActivity.this.rating = 0;
                } else if (star == 1) {
                    FilterNewOneActivity.this.rating = 1;
                } else if (star == 2) {
                    FilterNewOneActivity.this.rating = 2;
                } else if (star == 3) {
                    FilterNewOneActivity.this.rating = 3;
                } else if (star == 4) {
                    FilterNewOneActivity.this.rating = 4;
                } else if (star == 5) {
                    FilterNewOneActivity.this.rating = 5;
                }
            }
        });

        // Combo and individual only swap the toggle's background and text colours; neither choice
        // is stored in a field or sent on save.
        comboText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                comboIndividualLayout.setBackgroundResource(R.drawable.combo_pack);
                comboText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                individualText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            }

        });
        individualText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comboIndividualLayout
                        .setBackgroundResource(R.drawable.individual_pack);
                comboText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                individualText.setTextColor(context.getResources().getColor(R.color.color_white));
            }
        });

        // Expanding sets the content layout's height to the full screen height in pixels read in
        // onCreate; collapsing sets it back to 140 pixels, and the more and less icons swap
        // visibility.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreImage.setVisibility(View.GONE);
                lessImage.setVisibility(View.VISIBLE);
                contentLayout.requestLayout();
                contentLayout.getLayoutParams().height = screenHeight;

            }
        });

        lessLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lessImage.setVisibility(View.GONE);
                moreImage.setVisibility(View.VISIBLE);
                contentLayout.requestLayout();
                contentLayout.getLayoutParams().height = 140;
            }
        });

        // Initial adapter over the placeholder names; it is final so the tap handler can compare
        // against it and treat taps on it as having no subcategory.
        final CategoryGridAdapter gridAdapter = new CategoryGridAdapter(foodNames, this);

        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter comes from the parent, so after onResult swaps in the subcategory
                // adapter this is no longer gridAdapter and the id lookup applies. Example:
                // tapping positions 2 then 5 leaves selectedIndexes [2, 5] and subcategoryId
                // becomes the parsed id of subcategories entry 5; tapping 5 again leaves [2] and
                // entry 2's id; deselecting everything, or any tap on the placeholder grid, gives
                // 0.
                CategoryGridAdapter grid = (CategoryGridAdapter) parent.getAdapter();

                // Check if position of selected item is already stored for highlighting selected view
                int foundPosition = grid.selectedIndexes.indexOf(position);

                if (foundPosition > -1) {

                    // Remove and update to remove highlight on view for arbitrary position
                    grid.selectedIndexes.remove(foundPosition);
                    FilterItemView filterItemView = (FilterItemView) view;
                    filterItemView.applyStyle(false);
                    selectedItems.remove(parent.getItemAtPosition(position));
                } else {

                    // Add and update to highlight on view for arbitrary position
                    grid.selectedIndexes.add(position);
                    FilterItemView filterItemView = (FilterItemView) view;
                    filterItemView.applyStyle(true);

                    // Add selected item to list of selected items
                    selectedItems.add((String)parent.getItemAtPosition(position));
                }
                // The last picked subcategory that is still selected is the one sent, or none.
                subcategoryId = grid == gridAdapter || grid.selectedIndexes.isEmpty() ? 0 : Integer.parseInt(
                        subcategories.get((Integer) grid.selectedIndexes.get(grid.selectedIndexes.size() - 1)).getCategoryId());
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here does not stop the handler: the rest still builds the JSON and
                // starts FilterDetailActivity.
                FilterNewOneActivity.this.finish();

                // Only positive values are written, each as a string; for example category 7,
                // rating 4 and offer ticked give {"category":"7","rating":"4","offer":"2"}, and
                // with nothing chosen the extra is "{}".
                JSONObject details = new JSONObject();

                try {
                    if(categoryId > 0){
                        details.put("category", categoryId + "");
                    }
                    if(subcategoryId > 0){
                        details.put("subcategory", subcategoryId + "");
                    }
                    if(rating > 0){
                        details.put("rating", rating + "");
                    }
                    if(mostSellingFlag > 0){
                        details.put("most_selling", mostSellingFlag + "");
                    }
                    if(offerFlag > 0){
                        details.put("offer", offerFlag + "");
                    }
                    if(recommendedFlag > 0){
                        details.put("recommended", recommendedFlag + "");
                    }
                } catch (JSONException e) {
                    // A JSONException is only logged; keys put before it are still sent.
                    e.printStackTrace();
                }

                Intent intent = new Intent(FilterNewOneActivity.this, FilterDetailActivity.class);
                Log.d("save_click", ": " + details.toString());
                // The filters travel as one JSON string under the "item" extra.
                intent.putExtra("item", details.toString());
                startActivity(intent);
                FilterNewOneActivity.this.finish();
            }
        });

//Start  RecyclerView Code

        //Assign Name To List Item Using String Array
        String[] categoryList = {"Cheesy...", "Crispy... ", "Fizzy...",
                "Cool..."};

        // Converting String Array to ArrayList
        categoryNames = new ArrayList(Arrays.asList(categoryList));

        //Assign Category Image To IconList Using Interger Array
        Integer[] iconList = {R.drawable.chinese_inactive_icon,R.drawable.chinese_inactive_icon, R.drawable.chinese_inactive_icon,
                R.drawable.chinese_inactive_icon};

        // Converting Integer Array to IconList
        categoryIcons = new ArrayList(Arrays.asList(iconList));

        // Horizontal category list; its adapter is attached in onResult once the category response
        // succeeds, so it shows nothing before then.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        // Layout params with zero margins; they are not applied to any view
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        layoutParams.setMargins(0, 0, 0, 0);

        // Use a linear layout manager
        layoutManager = new LinearLayoutManager(this,  LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }
}
