/*
 * Collects product filter choices on one screen and passes them to FilterDetailActivity as a JSON
 * string. onCreate binds every view, starts loadCategories and attaches the listeners. The
 * category list response arrives in onResult, which fills up to thirty labelled rows and then
 * requests the subcategory list; that second response closes the progress dialog opened at the
 * start. The checkbox, rating and grid listeners write into shared fields, and the last change
 * wins for each field. The save handler reads those fields, keeps only the positive ones, and
 * starts the detail screen with them under the extra "item".
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.ixvelio.android.adapters.CategoryGridAdapter;
import com.ixvelio.android.api.CategoriesResponse;
import com.ixvelio.android.api.SubcategoryListResponse;
import com.ixvelio.android.api.FilterItemView;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.webservice.ApiRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ApiCallback so the ApiRequestTask instances started here report back through
 * onResult, onError, onCancel or onTimeout. onResult tells the responses apart by the key string
 * each request was started with.
 */
public class FilterNewActivity extends BaseActivity implements ApiCallback {

    /**
     * Fixed labels for the grid adapter. A grid tap reads its name back through getItemAtPosition,
     * so the order of this array decides which name each grid position adds to selectedNames.
     */
    private final static String[] ITEM_NAMES = new String[]{
            "CRUSH MILK", "HEALTHY JUICES", "BREADS", "MIX JUICE", "NEW FRESH JUICE", "FRUIT BRICKS", "MILK SHAKE"
    };

    //TextView initialisation
    private TextView filterTitle, indiaLabel, chineseLabel, arabicLabel, philipLabel, philipOneLabel, philipTwoLabel,
            philipThreeLabel, philipFourLabel, philipFiveLabel, philipSixLabel, philipSevenLabel, philipEightLabel,
            philipNineLabel, philipTenLabel, philipOnesLabel, philipTwosLabel, philipThreesLabel,
            philipFoursLabel, philipFivesLabel, philipSixsLabel, philipSevensLabel, philipEightsLabel,
            philipNinesLabel, philipTensLabel, philipsOnesLabel, philipsTwosLabel, philipsThreesLabel,
            philipsFoursLabel, philipsFivesLabel, philipsSixsLabel, saveButton, comboButton, individualButton;

    //Image buttons
    private ImageView closeImage, clearImage, moreImage, lessImage;

    //layout
    LinearLayout comboIndividualLayout, moreLayout, lessLayout;
    /**
     * Bound to the same R.id.relav view that showSubcategories makes visible. The more and less
     * handlers change its height in place through its layout params.
     */
    private RelativeLayout relativeLayout;

    //categories, subcategories and filter checkboxes
    private List<CategoriesResponse.Category> categoryItems;
    /**
     * Assigned only when a successful subcategory response arrives, and null before that.
     * showSubcategories reads its size, so it must run only after onResult has set this list.
     */
    List<SubcategoryListResponse.CategoryEntry> subcategories;

    /**
     * These fields are shared by the listeners and the save handler, and 0 means "not chosen". The
     * save handler leaves any field that is 0 out of the JSON, which is why every listener writes
     * 0 when its control is turned off. categoryId holds the id parsed from a label's tag,
     * ratingFilter holds 0 to 5, and the three checkbox flags hold 1, 2 or 3 while checked.
     */
    int categoryId, subcategoryId, ratingFilter, recommendedFilter, offerFilter, mostSellingFilter;
    /**
     * Each category checkbox is paired with the label of the same position in the TextView list
     * above. Its listener highlights that label and reads that label's tag, so a box and its label
     * must stay in the same row.
     */
    private CheckBox indiaCheck, chineseCheck, arabicCheck, philipCheck, philipOneCheck, philipTwoCheck, philipThreeCheck,
            philipFourCheck, philipFiveCheck, philipSixCheck, philipSevenCheck, philipEightCheck, philipNineCheck,
            philipTenCheck, philipOnesCheck, philipTwosCheck, philipThreesCheck, philipFoursCheck, philipFivesCheck,
            philipSixsCheck, philipSevensCheck, philipEightsCheck, philipNinesCheck, philipTensCheck,
            philipsOnesCheck, philipsTwosCheck, philipsThreesCheck, philipsFoursCheck, philipsFivesCheck,
            philipsSixsCheck, recommendedCheck, mostSellingCheck, offerCheck;

    /**
     * Read from the default display in onCreate. The width and height are in pixels.
     */
    private int screenWidth;
    private int screenHeight;

    private GridView gridView;
    /**
     * Names of the grid items currently picked, kept in step with the adapter's selectedIndexes by
     * the grid click listener. Removal relies on name equality, so each name in ITEM_NAMES should
     * appear only once.
     */
    private ArrayList<String> selectedNames;

    private RatingBar ratingBar;
    private Context context;

    /**
     * Each key is sent along with its request and compared in onResult to route the response. The
     * two keys must differ, or both responses would take the first branch.
     */
    private final String categoriesKey = "categories";
    private final String subcategoriesKey = "subcategories";

    ArrayList<HashMap<String, String>> requestParams = new ArrayList<>();
    /**
     * Rebuilt on every loadCategories call. It is appended only to the category list URL; the
     * subcategory request carries no store parameter.
     */
    private String storeQuery = "";
    private List<Object> pendingItems = new ArrayList<>();


    /**
     * Starts the request chain. It shows a progress dialog and asks for the category list. The
     * dialog stays up until the subcategory response arrives, the category reply is not a success,
     * or onError, onCancel or onTimeout dismisses it.
     */
    private void loadCategories(){
        showProgress("Please wait...");

        // Uses the store id saved in AppPreferences when one is stored; otherwise it falls back to
        // the fixed id 9, so the request always carries a store_id parameter. For example, a
        // stored "4" gives the query "&store_id=4".
        if (!AppPreferences.getInstance(context).getStoreId().equals("")){
            storeQuery = "&store_id=" + AppPreferences.getInstance(context).getStoreId();
        }else {
            storeQuery = "&store_id=" + 9;
        }

        String urlString = "https://203.0.113.10/shop/index.php?route=restapi/product/product/getCategorylist" + storeQuery;

        // The request sends no body parameters; everything it needs is in the query string.
        HashMap<String, String> params = new HashMap<>();

        // The array carries the URL, the routing key and the HTTP method, in that order. The key
        // is the value that onResult later checks to pick the categories branch.
        new ApiRequestTask(context, this, params).execute(new String[] {urlString, categoriesKey, "GET"});
    }

    /**
     * Makes the subcategory area visible and fills the grid with the subcategory names, but only
     * when the response held at least one entry. With an empty list nothing changes, and the area
     * keeps the visibility it has in the layout.
     */
    private void showSubcategories(){
        if (subcategories.size() > 0){
            findViewById(R.id.relav).setVisibility(View.VISIBLE);
            // Grid position i is subcategories entry i, so a tap can read that entry's id.
            String[] names = new String[subcategories.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = subcategories.get(i).getName();
            }
            gridView.setAdapter(new CategoryGridAdapter(names, this));
        }
    }

    /**
     * The id tagged on the label of a category box that is still checked, or 0 when none is.
     */
    private int tickedCategoryId() {
        CheckBox[] boxes = {indiaCheck, chineseCheck, arabicCheck, philipCheck, philipOneCheck, philipTwoCheck, philipThreeCheck,
                philipFourCheck, philipFiveCheck, philipSixCheck, philipSevenCheck, philipEightCheck, philipNineCheck,
                philipTenCheck, philipOnesCheck, philipTwosCheck, philipThreesCheck, philipFoursCheck, philipFivesCheck,
                philipSixsCheck, philipSevensCheck, philipEightsCheck, philipNinesCheck, philipTensCheck,
                philipsOnesCheck, philipsTwosCheck, philipsThreesCheck, philipsFoursCheck, philipsFivesCheck, philipsSixsCheck};
        TextView[] labels = {indiaLabel, chineseLabel, arabicLabel, philipLabel, philipOneLabel, philipTwoLabel, philipThreeLabel,
                philipFourLabel, philipFiveLabel, philipSixLabel, philipSevenLabel, philipEightLabel, philipNineLabel,
                philipTenLabel, philipOnesLabel, philipTwosLabel, philipThreesLabel, philipFoursLabel, philipFivesLabel,
                philipSixsLabel, philipSevensLabel, philipEightsLabel, philipNinesLabel, philipTensLabel,
                philipsOnesLabel, philipsTwosLabel, philipsThreesLabel, philipsFoursLabel, philipsFivesLabel, philipsSixsLabel};
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                return Integer.parseInt(labels[i].getTag().toString());
            }
        }
        return 0;
    }

    /**
     * Shows one row per category, up to thirty. Each row's label gets the category name as text
     * and the category id as tag. Rows are hidden first so that only the rows for the current list
     * stay visible.
     */
    private void showCategories(){
        hideCategoryLayouts();
        // Cases fall through so that every row up to the list size is shown.
        switch (Math.min(categoryItems.size(), 30)) {
            // The matching case is entered and every case below it runs too. Example: a list of
            // size 3 enters at case 3, opens rows three, two and one, and fills arabicLabel,
            // chineseLabel and indiaLabel with items 2, 1 and 0. A list above 30 fills the thirty
            // rows with its first thirty items; a size of 0 matches no case, so every row stays
            // hidden after hideCategoryLayouts.
            case 30:
                findViewById(R.id.ll_cat_ten_tens).setVisibility(View.VISIBLE);
                // The tag holds the category id. The paired checkbox listener parses this tag when
                // its box is checked, so the id must be set here before that box is used.
                philipsSixsLabel.setText(categoryItems.get(29).getName());
                philipsSixsLabel.setTag(categoryItems.get(29).getCategoryId());
            case 29:
                findViewById(R.id.ll_cat_ten_nines).setVisibility(View.VISIBLE);
                philipsFivesLabel.setText(categoryItems.get(28).getName());
                philipsFivesLabel.setTag(categoryItems.get(28).getCategoryId());
            case 28:
                findViewById(R.id.ll_cat_ten_eights).setVisibility(View.VISIBLE);
                philipsFoursLabel.setText(categoryItems.get(27).getName());
                philipsFoursLabel.setTag(categoryItems.get(27).getCategoryId());
            case 27:
                findViewById(R.id.ll_cat_ten_sevens).setVisibility(View.VISIBLE);
                philipsThreesLabel.setText(categoryItems.get(26).getName());
                philipsThreesLabel.setTag(categoryItems.get(26).getCategoryId());
            case 26:
                findViewById(R.id.ll_cat_ten_sixs).setVisibility(View.VISIBLE);
                philipsTwosLabel.setText(categoryItems.get(25).getName());
                philipsTwosLabel.setTag(categoryItems.get(25).getCategoryId());
            case 25:
                findViewById(R.id.ll_cat_ten_fives).setVisibility(View.VISIBLE);
                philipsOnesLabel.setText(categoryItems.get(24).getName());
                philipsOnesLabel.setTag(categoryItems.get(24).getCategoryId());
            case 24:
                findViewById(R.id.ll_cat_ten_fours).setVisibility(View.VISIBLE);
                philipTensLabel.setText(categoryItems.get(23).getName());
                philipTensLabel.setTag(categoryItems.get(23).getCategoryId());
            case 23:
                findViewById(R.id.ll_cat_ten_threes).setVisibility(View.VISIBLE);
                philipNinesLabel.setText(categoryItems.get(22).getName());
                philipNinesLabel.setTag(categoryItems.get(22).getCategoryId());
            case 22:
                findViewById(R.id.ll_cat_ten_twos).setVisibility(View.VISIBLE);
                philipEightsLabel.setText(categoryItems.get(21).getName());
                philipEightsLabel.setTag(categoryItems.get(21).getCategoryId());
            case 21:
                findViewById(R.id.ll_cat_ten_ones).setVisibility(View.VISIBLE);
                philipSevensLabel.setText(categoryItems.get(20).getName());
                philipSevensLabel.setTag(categoryItems.get(20).getCategoryId());
            case 20:
                findViewById(R.id.ll_cat_tens).setVisibility(View.VISIBLE);
                philipSixsLabel.setText(categoryItems.get(19).getName());
                philipSixsLabel.setTag(categoryItems.get(19).getCategoryId());
            case 19:
                findViewById(R.id.ll_cat_nines).setVisibility(View.VISIBLE);
                philipFivesLabel.setText(categoryItems.get(18).getName());
                philipFivesLabel.setTag(categoryItems.get(18).getCategoryId());
            case 18:
                findViewById(R.id.ll_cat_eights).setVisibility(View.VISIBLE);
                philipFoursLabel.setText(categoryItems.get(17).getName());
                philipFoursLabel.setTag(categoryItems.get(17).getCategoryId());
            case 17:
                findViewById(R.id.ll_cat_sevens).setVisibility(View.VISIBLE);
                philipThreesLabel.setText(categoryItems.get(16).getName());
                philipThreesLabel.setTag(categoryItems.get(16).getCategoryId());
            case 16:
                findViewById(R.id.ll_cat_sixs).setVisibility(View.VISIBLE);
                philipTwosLabel.setText(categoryItems.get(15).getName());
                philipTwosLabel.setTag(categoryItems.get(15).getCategoryId());
            case 15:
                findViewById(R.id.ll_cat_fives).setVisibility(View.VISIBLE);
                philipOnesLabel.setText(categoryItems.get(14).getName());
                philipOnesLabel.setTag(categoryItems.get(14).getCategoryId());
            case 14:
                findViewById(R.id.ll_cat_fours).setVisibility(View.VISIBLE);
                philipTenLabel.setText(categoryItems.get(13).getName());
                philipTenLabel.setTag(categoryItems.get(13).getCategoryId());
            case 13:
                findViewById(R.id.ll_cat_threes).setVisibility(View.VISIBLE);
                philipNineLabel.setText(categoryItems.get(12).getName());
                philipNineLabel.setTag(categoryItems.get(12).getCategoryId());
            case 12:
                findViewById(R.id.ll_cat_twos).setVisibility(View.VISIBLE);
                philipEightLabel.setText(categoryItems.get(11).getName());
                philipEightLabel.setTag(categoryItems.get(11).getCategoryId());
            case 11:
                findViewById(R.id.ll_cat_ones).setVisibility(View.VISIBLE);
                philipSevenLabel.setText(categoryItems.get(10).getName());
                philipSevenLabel.setTag(categoryItems.get(10).getCategoryId());

            // The rule is the same in every case: case n fills list index n - 1. From here down
            // the rows use the singular ids ll_cat_ten to ll_cat_one, and the rows above use the
            // plural ids.
            case 10:
                findViewById(R.id.ll_cat_ten).setVisibility(View.VISIBLE);
                philipSixLabel.setText(categoryItems.get(9).getName());
                philipSixLabel.setTag(categoryItems.get(9).getCategoryId());
            case 9:
                findViewById(R.id.ll_cat_nine).setVisibility(View.VISIBLE);
                philipFiveLabel.setText(categoryItems.get(8).getName());
                philipFiveLabel.setTag(categoryItems.get(8).getCategoryId());
            case 8:
                findViewById(R.id.ll_cat_eight).setVisibility(View.VISIBLE);
                philipFourLabel.setText(categoryItems.get(7).getName());
                philipFourLabel.setTag(categoryItems.get(7).getCategoryId());
            case 7:
                findViewById(R.id.ll_cat_seven).setVisibility(View.VISIBLE);
                philipThreeLabel.setText(categoryItems.get(6).getName());
                philipThreeLabel.setTag(categoryItems.get(6).getCategoryId());
            case 6:
                findViewById(R.id.ll_cat_six).setVisibility(View.VISIBLE);
                philipTwoLabel.setText(categoryItems.get(5).getName());
                philipTwoLabel.setTag(categoryItems.get(5).getCategoryId());
            case 5:
                findViewById(R.id.ll_cat_five).setVisibility(View.VISIBLE);
                philipOneLabel.setText(categoryItems.get(4).getName());
                philipOneLabel.setTag(categoryItems.get(4).getCategoryId());
            case 4:
                findViewById(R.id.ll_cat_four).setVisibility(View.VISIBLE);
                philipLabel.setText(categoryItems.get(3).getName());
                philipLabel.setTag(categoryItems.get(3).getCategoryId());
            case 3:
                findViewById(R.id.ll_cat_three).setVisibility(View.VISIBLE);
                arabicLabel.setText(categoryItems.get(2).getName());
                arabicLabel.setTag(categoryItems.get(2).getCategoryId());
            case 2:
                findViewById(R.id.ll_cat_two).setVisibility(View.VISIBLE);
                chineseLabel.setText(categoryItems.get(1).getName());
                chineseLabel.setTag(categoryItems.get(1).getCategoryId());
            // Index 0 always goes to indiaLabel. It is reached for every size from 1 to 30.
            case 1:
                findViewById(R.id.ll_cat_one).setVisibility(View.VISIBLE);
                indiaLabel.setText(categoryItems.get(0).getName());
                indiaLabel.setTag(categoryItems.get(0).getCategoryId());
        }

    }

    /**
     * Sets all thirty rows to GONE. showCategories calls this first and then reopens only the rows
     * it fills, so a shorter list never leaves earlier rows showing.
     */
    private void hideCategoryLayouts() {
        findViewById(R.id.ll_cat_ten_tens).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_nines).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_eights).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_sevens).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_sixs).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_fives).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_fours).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_threes).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_twos).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten_ones).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_tens).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_nines).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_eights).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_sevens).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_sixs).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_fives).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_fours).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_threes).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_twos).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ones).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_ten).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_nine).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_eight).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_seven).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_six).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_five).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_four).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_three).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_two).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_one).setVisibility(View.GONE);
    }


    /**
     * Routes a response by its key. A categories response fills the rows and then starts the
     * subcategory request. A subcategories response ends the chain. A key that matches neither is
     * ignored.
     */
    @Override
    public void onResult(String key, String response) {
        if (key.equals(categoriesKey)) {
            // Gson maps the raw body to CategoriesResponse. Rows are shown and the next request is
            // made only when the status equals "success".
            CategoriesResponse categoryResponse = new Gson().fromJson(response, CategoriesResponse.class);
            if (categoryResponse.getStatus().equals("success")) {
                categoryItems = categoryResponse.getCategories();

                // categoryItems must be assigned before this call, because showCategories reads
                // its size and entries.
                showCategories();

                HashMap<String, String> params = new HashMap<>();

                String urlString = "https://203.0.113.10/shop/index.php?route=restapi/product/product/getSubcategorylist";


                // The subcategory request is started only from here, after the categories have
                // arrived. The two responses therefore come in a fixed order, and a single
                // progress dialog spans both calls.
                new ApiRequestTask(context, this, params).execute(new String[] {urlString, subcategoriesKey, "GET"});
            } else {
                dismissProgress();
            }
        }else if (key.equals(subcategoriesKey)) {
            // This branch is the end of the chain, so the dialog opened by loadCategories is
            // dismissed here before the status is checked.
            dismissProgress();
            SubcategoryListResponse categoryResponse = new Gson().fromJson(response, SubcategoryListResponse.class);
            // The list is stored and shown only for a "success" status; any other status leaves
            // subcategories as it was.
            if (categoryResponse.getStatus().equals("success")) {
                subcategories = categoryResponse.getCategories();

                // subcategories was assigned on the line above, so its size can be read safely
                // here.
                showSubcategories();
            }
        }
    }

    /**
     * Any failed request only closes the progress dialog. There is no retry, so the categories or
     * subcategories simply stay unfilled.
     */
    @Override
    public void onError(String key, String response) {
        dismissProgress();

    }

    /**
     * A cancelled request is handled like an error: the dialog closes and no fields change.
     */
    @Override
    public void onCancel(String key, String response) {
        dismissProgress();
    }

    /**
     * A timeout is handled the same way. It carries no key, so it cannot tell which of the two
     * requests timed out.
     */
    @Override
    public void onTimeout() {
        dismissProgress();
    }

    /**
     * Binds the views, starts the category request and attaches the listeners. The label fields
     * that showCategories writes to are bound further down, so the category response has to be
     * delivered after this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.activity_new_filter);
        // Kept for the anonymous listeners and the requests, which need a Context to resolve
        // colours and to start work.
        context = this;

        loadCategories();

        //Checkbox selection (category)
        indiaCheck = (CheckBox) findViewById(R.id.img_india);
        // The checkboxes are looked up in the same order as the TextViews that follow, so each box
        // lines up with its label.
        chineseCheck = (CheckBox) findViewById(R.id.img_chinese);
        arabicCheck = (CheckBox) findViewById(R.id.img_arabic);
        philipCheck = (CheckBox) findViewById(R.id.img_philip);
        philipOneCheck = (CheckBox) findViewById(R.id.img_philip_one);
        philipTwoCheck = (CheckBox) findViewById(R.id.img_philip_two);
        philipThreeCheck = (CheckBox) findViewById(R.id.img_philip_three);
        philipFourCheck = (CheckBox) findViewById(R.id.img_philip_four);
        philipFiveCheck = (CheckBox) findViewById(R.id.img_philip_five);
        philipSixCheck = (CheckBox) findViewById(R.id.img_philip_six);
        philipSevenCheck = (CheckBox) findViewById(R.id.img_philip_seven);
        philipEightCheck = (CheckBox) findViewById(R.id.img_philip_eight);
        philipNineCheck = (CheckBox) findViewById(R.id.img_philip_nine);
        philipTenCheck = (CheckBox) findViewById(R.id.img_philip_ten);
        philipOnesCheck = (CheckBox) findViewById(R.id.img_philip_ones);
        philipTwosCheck = (CheckBox) findViewById(R.id.img_philip_twos);
        philipThreesCheck = (CheckBox) findViewById(R.id.img_philip_threes);
        philipFoursCheck = (CheckBox) findViewById(R.id.img_philip_fours);
        philipFivesCheck = (CheckBox) findViewById(R.id.img_philip_fives);
        philipSixsCheck = (CheckBox) findViewById(R.id.img_philip_sixs);
        philipSevensCheck = (CheckBox) findViewById(R.id.img_philip_sevens);
        philipEightsCheck = (CheckBox) findViewById(R.id.img_philip_eights);
        philipNinesCheck = (CheckBox) findViewById(R.id.img_philip_nines);
        philipTensCheck = (CheckBox) findViewById(R.id.img_philip_tens);
        philipsOnesCheck = (CheckBox) findViewById(R.id.img_philips_ones);
        philipsTwosCheck = (CheckBox) findViewById(R.id.img_philips_twos);
        philipsThreesCheck = (CheckBox) findViewById(R.id.img_philips_threes);
        philipsFoursCheck = (CheckBox) findViewById(R.id.img_philips_fours);
        philipsFivesCheck = (CheckBox) findViewById(R.id.img_philips_fives);
        philipsSixsCheck = (CheckBox) findViewById(R.id.img_philips_sixs);

        //TextViews
        indiaLabel = (TextView) findViewById(R.id.tv_india);
        // These are the labels that showCategories fills with text and tags, and that the checkbox
        // listeners recolour.
        chineseLabel = (TextView) findViewById(R.id.tv_chinese);
        arabicLabel = (TextView) findViewById(R.id.tv_arabic);
        philipLabel = (TextView) findViewById(R.id.tv_philip);
        philipOneLabel = (TextView) findViewById(R.id.tv_philip_one);
        philipTwoLabel = (TextView) findViewById(R.id.tv_philip_two);
        philipThreeLabel = (TextView) findViewById(R.id.tv_philip_three);
        philipFourLabel = (TextView) findViewById(R.id.tv_philip_four);
        philipFiveLabel = (TextView) findViewById(R.id.tv_philip_five);
        philipSixLabel = (TextView) findViewById(R.id.tv_philip_six);
        philipSevenLabel = (TextView) findViewById(R.id.tv_philip_seven);
        philipEightLabel = (TextView) findViewById(R.id.tv_philip_eight);
        philipNineLabel = (TextView) findViewById(R.id.tv_philip_nine);
        philipTenLabel = (TextView) findViewById(R.id.tv_philip_ten);
        philipOnesLabel = (TextView) findViewById(R.id.tv_philip_ones);
        philipTwosLabel = (TextView) findViewById(R.id.tv_philip_twos);
        philipThreesLabel = (TextView) findViewById(R.id.tv_philip_threes);
        philipFoursLabel = (TextView) findViewById(R.id.tv_philip_fours);
        philipFivesLabel = (TextView) findViewById(R.id.tv_philip_fives);
        philipSixsLabel = (TextView) findViewById(R.id.tv_philip_sixs);
        philipSevensLabel = (TextView) findViewById(R.id.tv_philip_sevens);
        philipEightsLabel = (TextView) findViewById(R.id.tv_philip_eights);
        philipNinesLabel = (TextView) findViewById(R.id.tv_philip_nines);
        philipTensLabel = (TextView) findViewById(R.id.tv_philip_tens);
        philipsOnesLabel = (TextView) findViewById(R.id.tv_philips_ones);
        philipsTwosLabel = (TextView) findViewById(R.id.tv_philips_twos);
        philipsThreesLabel = (TextView) findViewById(R.id.tv_philips_threes);
        philipsFoursLabel = (TextView) findViewById(R.id.tv_philips_fours);
        philipsFivesLabel = (TextView) findViewById(R.id.tv_philips_fives);
        philipsSixsLabel = (TextView) findViewById(R.id.tv_philips_sixs);

        //Apply Button
        saveButton = (TextView) findViewById(R.id.tv_save);

        //Filter Title
        filterTitle = (TextView) findViewById(R.id.tv_filter);

        //ComboButton
        comboButton = (TextView) findViewById(R.id.tv_combo);
        individualButton = (TextView) findViewById(R.id.tv_individual);
        // The container whose background the combo and individual handlers swap to show the
        // selected side.
        comboIndividualLayout = (LinearLayout) findViewById(R.id.linear_combo_individual);

        //Checkboxes for most selling, recommended and offer
        mostSellingCheck = (CheckBox) findViewById(R.id.most_selling);
        // These three boxes set the fixed flag values 1, 3 and 2 in the listeners below.
        recommendedCheck = (CheckBox) findViewById(R.id.recommended);
        offerCheck = (CheckBox) findViewById(R.id.offer);

        //More and Less
        moreImage = (ImageView) findViewById(R.id.more_img);
        lessImage = (ImageView) findViewById(R.id.less_img);
        closeImage = (ImageView) findViewById(R.id.img_close);

        clearImage = (ImageView) findViewById(R.id.img_clear);

        // The same view that showSubcategories reveals by id. The more and less handlers resize
        // it.
        relativeLayout = (RelativeLayout) findViewById(R.id.relav);
        moreLayout = (LinearLayout) findViewById(R.id.linear_more);
        lessLayout = (LinearLayout) findViewById(R.id.linear_less);

        gridView = (GridView) findViewById(R.id.grid);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        //Typefaces
        filterTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        indiaLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        chineseLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        arabicLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        philipLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        comboButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        individualButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        saveButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));

        // Created before the grid listener is attached, so the first tap always finds a list to
        // add to.
        selectedNames = new ArrayList<>();

        Display display = getWindowManager().getDefaultDisplay();
        // The display size is read once here and not read again while the screen is open.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        // Closes the screen without starting the detail screen, so any choices made here are
        // dropped.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Restarts this screen with the same Intent and no transition animation. A fresh instance
        // starts with all fields at their defaults and requests the categories again, which clears
        // every choice.
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // Sets mostSellingFilter to 1 while checked and to 0 when cleared, so the save handler
        // sends "most_selling":"1" only while the box is ticked.
        mostSellingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The two ifs are exclusive, so exactly one of them runs on every change.
                if (b){mostSellingFilter = 1;}
                if(!b){mostSellingFilter = 0;}
            }
        });

        // Sets offerFilter to 2 while checked and to 0 when cleared; the 2 is sent as the "offer"
        // value.
        offerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){offerFilter = 2;}
                if(!b){offerFilter = 0;}
            }
        });

        // Sets recommendedFilter to 3 while checked and to 0 when cleared; the 3 is sent as the
        // "recommended" value.
        recommendedCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){recommendedFilter = 3;}
                if(!b){recommendedFilter = 0;}
            }

        });

        // Copies a whole-star rating into ratingFilter. A rating of 0 clears the filter, so the
        // save handler omits "rating".
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Whole values match a branch. A fractional rating such as 2.5 is truncated to 2,
                // as the other filter screens do.
                if (rating == 0.0) {
                    ratingFilter = 0;
                } else if (rating == 1.0) {
                    ratingFilter = 1;
                } else if (rating == 2.0) {
                    ratingFilter = 2;
                } else if (rating == 3.0) {
                    ratingFilter = 3;
                } else if (rating == 4.0) {
                    ratingFilter = 4;
                } else if (rating == 5.0) {
                    ratingFilter = 5;
                } else {
                    ratingFilter = (int) rating;
                }
            }
        });


        // Checking the box highlights its label in the accent colour and sets categoryId from the
        // label's tag, which holds item 0's id. Unchecking resets the colour and sets categoryId
        // to the id of a box that is still checked, or 0 when none is. All category boxes share
        // this one field, so the most recent check decides the value.
        indiaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    indiaLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    // The tag was set by showCategories as the category id. It is read back
                    // through toString and parsed as a decimal int.
                    categoryId = Integer.parseInt(indiaLabel.getTag().toString());
                }
                if(!b){
                    indiaLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    // Falls back to a box that is still checked; with none, 0 makes the save
                    // handler leave out "category".
                    categoryId = tickedCategoryId();
                }
            }
        });
        // chineseLabel carries item 1's id. The highlight and reset follow the same rule as
        // indiaCheck.
        chineseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    chineseLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(chineseLabel.getTag().toString());
                }
                if(!b){
                    chineseLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });


        // arabicLabel carries item 2's id, so this box can only hold a value once the list has at
        // least three entries.
        arabicCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    arabicLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(arabicLabel.getTag().toString());
                }
                if(!b){
                    arabicLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipLabel carries item 3's id, filled when the list has four or more entries.
        philipCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipLabel.getTag().toString());
                }
                if(!b){
                    philipLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipOneLabel carries item 4's id.
        philipOneCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipOneLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipOneLabel.getTag().toString());
                }
                if(!b){
                    philipOneLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipTwoLabel carries item 5's id.
        philipTwoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipTwoLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipTwoLabel.getTag().toString());
                }
                if(!b){
                    philipTwoLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipThreeLabel carries item 6's id.
        philipThreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipThreeLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipThreeLabel.getTag().toString());
                }
                if(!b){
                    philipThreeLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipFourLabel carries item 7's id.
        philipFourCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipFourLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipFourLabel.getTag().toString());
                }
                if(!b){
                    philipFourLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipFiveLabel carries item 8's id.
        philipFiveCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipFiveLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipFiveLabel.getTag().toString());
                }
                if(!b){
                    philipFiveLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipSixLabel carries item 9's id. This is the last row of the singular-id group.
        philipSixCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipSixLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipSixLabel.getTag().toString());
                }
                if(!b){
                    philipSixLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipSevenLabel carries item 10's id. This is the first of the rows shown only for
        // lists of eleven or more.
        philipSevenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipSevenLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipSevenLabel.getTag().toString());
                }
                if(!b){
                    philipSevenLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipEightLabel carries item 11's id.
        philipEightCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipEightLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipEightLabel.getTag().toString());
                }
                if(!b){
                    philipEightLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipNineLabel carries item 12's id.
        philipNineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipNineLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipNineLabel.getTag().toString());
                }
                if(!b){
                    philipNineLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipTenLabel carries item 13's id.
        philipTenCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipTenLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipTenLabel.getTag().toString());
                }
                if(!b){
                    philipTenLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipOnesLabel carries item 14's id.
        philipOnesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipOnesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipOnesLabel.getTag().toString());
                }
                if(!b){
                    philipOnesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipTwosLabel carries item 15's id.
        philipTwosCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipTwosLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipTwosLabel.getTag().toString());
                }
                if(!b){
                    philipTwosLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipThreesLabel carries item 16's id.
        philipThreesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipThreesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipThreesLabel.getTag().toString());
                }
                if(!b){
                    philipThreesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipFoursLabel carries item 17's id.
        philipFoursCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipFoursLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipFoursLabel.getTag().toString());
                }
                if(!b){
                    philipFoursLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipFivesLabel carries item 18's id.
        philipFivesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipFivesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipFivesLabel.getTag().toString());
                }
                if(!b){
                    philipFivesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipSixsLabel carries item 19's id, shown when the list has twenty or more entries.
        philipSixsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipSixsLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipSixsLabel.getTag().toString());
                }
                if(!b){
                    philipSixsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipSevensLabel carries item 20's id.
        philipSevensCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipSevensLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipSevensLabel.getTag().toString());
                }
                if(!b){
                    philipSevensLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipEightsLabel carries item 21's id.
        philipEightsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipEightsLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipEightsLabel.getTag().toString());
                }
                if(!b){
                    philipEightsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipNinesLabel carries item 22's id.
        philipNinesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipNinesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipNinesLabel.getTag().toString());
                }
                if(!b){
                    philipNinesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipTensLabel carries item 23's id.
        philipTensCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipTensLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipTensLabel.getTag().toString());
                }
                if(!b){
                    philipTensLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsOnesLabel carries item 24's id.
        philipsOnesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsOnesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsOnesLabel.getTag().toString());
                }
                if(!b){
                    philipsOnesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsTwosLabel carries item 25's id.
        philipsTwosCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsTwosLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsTwosLabel.getTag().toString());
                }
                if(!b){
                    philipsTwosLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsThreesLabel carries item 26's id.
        philipsThreesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsThreesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsThreesLabel.getTag().toString());
                }
                if(!b){
                    philipsThreesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsFoursLabel carries item 27's id.
        philipsFoursCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsFoursLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsFoursLabel.getTag().toString());
                }
                if(!b){
                    philipsFoursLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsFivesLabel carries item 28's id.
        philipsFivesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsFivesLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsFivesLabel.getTag().toString());
                }
                if(!b){
                    philipsFivesLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });
        // philipsSixsLabel carries item 29's id, the last index showCategories fills, so it is
        // used only with a list of thirty or more.
        philipsSixsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipsSixsLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    categoryId = Integer.parseInt(philipsSixsLabel.getTag().toString());
                }
                if(!b){
                    philipsSixsLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    categoryId = tickedCategoryId();
                }
            }
        });

        // Only restyles the toggle, swapping the background and the text colours. No field records
        // the choice, so it does not reach the saved JSON.
        comboButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comboIndividualLayout.setBackgroundResource(R.drawable.combo_pack_new);
                comboButton.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                individualButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));

            }
        });
        // Reverses the colours set by the combo handler and uses the other background. Like that
        // handler, it stores nothing.
        individualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comboIndividualLayout.setBackgroundResource(R.drawable.individual_pack_new);
                comboButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                individualButton.setTextColor(context.getResources().getColor(R.color.color_white));


            }
        });

        //More and less buttons action
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the arrow icons so that only the "less" control shows while the area is
                // expanded.
                moreImage.setVisibility(View.GONE);
                lessImage.setVisibility(View.VISIBLE);
                relativeLayout.requestLayout();
                // LayoutParams height is in raw pixels, so 600 gives a different physical size on
                // each screen density.
                relativeLayout.getLayoutParams().height = 600;
            }
        });

        lessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the arrow icons back so that only the "more" control shows.
                lessImage.setVisibility(View.GONE);
                moreImage.setVisibility(View.VISIBLE);
                relativeLayout.requestLayout();
                // Collapses the area to 140 pixels, the counterpart of the 600 used when
                // expanding.
                relativeLayout.getLayoutParams().height = 140;
            }
        });

        // The grid shows these names until showSubcategories gives it the subcategories; the
        // click listener works on whichever adapter the grid holds.
        final CategoryGridAdapter itemNamesAdapter = new CategoryGridAdapter(ITEM_NAMES, this);

        gridView.setAdapter(itemNamesAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryGridAdapter grid = (CategoryGridAdapter) parent.getAdapter();
                // A tap toggles the item's selection. indexOf returns where this position sits in
                // selectedIndexes, or -1 when the item is not selected.
                int selectedIndex = grid.selectedIndexes.indexOf(position);
                if (selectedIndex > -1) {
                    // remove with an int argument drops the element at the list index found above,
                    // not the element equal to the position.
                    grid.selectedIndexes.remove(selectedIndex);
                    ((FilterItemView) view).applyStyle(false);
                    // getItemAtPosition returns an Object, so remove deletes the name itself
                    // rather than treating it as an index.
                    selectedNames.remove(parent.getItemAtPosition(position));
                } else {
                    // The adapter's list and selectedNames grow together, so both always hold the
                    // same items.
                    grid.selectedIndexes.add(position);
                    ((FilterItemView) view).applyStyle(true);
                    selectedNames.add((String) parent.getItemAtPosition(position));
                }
                // The last picked subcategory that is still selected is the one sent, or none.
                subcategoryId = grid == itemNamesAdapter || grid.selectedIndexes.isEmpty() ? 0 : Integer.parseInt(
                        subcategories.get((Integer) grid.selectedIndexes.get(grid.selectedIndexes.size() - 1)).getCategoryId());
            }
        });


        // Builds the filter JSON from the shared fields and opens FilterDetailActivity with it.
        // Only positive values are included, and each is stored as a string.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks this screen to close. The rest of the handler still runs and
                // starts the detail screen.
                finish();
                JSONObject jsonObject = new JSONObject();
                try {
                    // Example: categoryId 17, ratingFilter 4 and a checked offer box give an
                    // object with "category":"17", "rating":"4" and "offer":"2". With nothing
                    // chosen, the result is the empty object {}.
                    if (categoryId > 0) {
                        jsonObject.put("category", "" + categoryId);
                    }
                    // subcategoryId is sent under "subcategory" only when it is above 0.
                    if (subcategoryId > 0){
                        jsonObject.put("subcategory", "" + subcategoryId);
                    }
                    if (ratingFilter > 0){
                        jsonObject.put("rating", "" + ratingFilter);
                    }
                    if (mostSellingFilter > 0){
                        jsonObject.put("most_selling", "" + mostSellingFilter);
                    }
                    if (offerFilter > 0){
                        jsonObject.put("offer", "" + offerFilter);
                    }
                    if (recommendedFilter > 0){
                        jsonObject.put("recommended", "" + recommendedFilter);
                    }

                } catch (JSONException e) {
                    // If a put fails, the keys added before the failure are still sent, and the
                    // detail screen opens anyway.
                    e.printStackTrace();
                }

                // The filters go to the next screen as a plain string. The receiver has to parse
                // the JSON itself.
                Intent intent = new Intent(FilterNewActivity.this, FilterDetailActivity.class);
                Log.d("save_click", ": " + jsonObject.toString());
                // "item" is the extra name the receiving activity has to read to get the filters.
                intent.putExtra("item", jsonObject.toString());
                startActivity(intent);
                finish();

            }

        });

    }
}
