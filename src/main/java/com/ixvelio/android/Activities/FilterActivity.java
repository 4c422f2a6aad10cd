/*
 * Builds a product filter screen that loads its choices from a remote service and hands the chosen
 * filters to FilterDetailActivity. On creation it binds the views, attaches listeners and requests
 * the category list; only a successful category reply triggers the subcategory request, so both
 * lists load in sequence under one progress dialog. Each reply fills fixed label slots with names
 * and stores each entry's id in the label's tag, and the checkbox listeners parse those tags into
 * shared selection fields. Save turns every field above zero into a string entry of a JSON object
 * and passes its text on as the "item" extra.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.api.CategoriesResponse;
import com.ixvelio.android.api.SubcategoryListResponse;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network replies through the ApiCallback methods; each reply carries the tag string that
 * was passed to ApiRequestTask.execute, and onResult routes on it.
 */
public class FilterActivity extends BaseActivity implements ApiCallback {

    /**
     * Set to this activity in onCreate before any listener or request exists; the listeners use it
     * to resolve colours and the request tasks receive it.
     */
    private Context context;
    ArrayList<HashMap<String, String>> filterItems = new ArrayList<>();

    LinearLayout sizeLayout, anyLayout, rateTwoLayout, rateThreeLayout, rateFourLayout, rateFiveLayout, comboIndividualLayout,
            mostSellingLayout, offerLayout, recommendLayout;

    private TextView filterTitle, mainCategoryLabel, subCategoryLabel, quantityLabel, mostSellingLabel, offerLabel,
            recommendedLabel, saveButton, breakfastLabel, lunchLabel, snacksLabel, dinnerLabel, icecreamLabel, drinksLabel, anyLabel,
            rateTwoLabel, rateThreeLabel, rateFourLabel, rateFiveLabel, comboLabel, individualLabel, indiaLabel, chineseLabel, arabicLabel,
            philipLabel;
    private ImageView closeButton, clearButton;
    private ImageView rateTwoOne, rateTwoTwo, rateTwoThree, rateTwoFour, rateTwoFive,
            rateThreeOne, rateThreeTwo, rateThreeThree, rateThreeFour, rateThreeFive,
            rateFourOne, rateFourTwo, rateFourThree, rateFourFour, rateFourFive,
            rateFiveOne, rateFiveTwo, rateFiveThree, rateFiveFour, rateFiveFive;

    private CheckBox indiaCheckBox, chineseCheckBox, arabicCheckBox, philipCheckBox, breakfastCheckBox, lunchCheckBox, snacksCheckBox,
            dinnerCheckBox, icecreamCheckBox, drinksCheckBox, mostSellingCheckBox, offerCheckBox, recommendedCheckBox;

    private RatingBar ratingBar;

    HorizontalScrollView filterScroll;

    /**
     * Serve as request tags: each is passed to execute and compared in onResult to tell the
     * category reply from the subcategory reply.
     */
    private final String categoryKey = "categories", subcategoryKey = "subcategories";

    /**
     * Null until a category reply reports "success"; only showCategoryButtons reads it, right
     * after it is assigned.
     */
    private List<CategoriesResponse.Category> categories;
    List<SubcategoryListResponse.CategoryEntry> subcategories;
    /**
     * All start at 0, and the save handler treats 0 as "not chosen" and leaves that key out, so
     * only values above zero reach the JSON.
     */
    int selectedCategoryId, selectedSubcategoryId, selectedRating, offerFlag, recommendedFlag, mostSellingFlag;

    private List<Object> extraItems = new ArrayList<>();

    /**
     * Parallel arrays: box i belongs to label i, which is how tickedId finds the id for a ticked
     * box.
     */
    private CheckBox[] categoryBoxes, subcategoryBoxes;
    private TextView[] categoryLabels, subcategoryLabels;

    /**
     * The id tagged on the label of a box that is still ticked, or 0 when none is.
     */
    private int tickedId(CheckBox[] boxes, TextView[] labels) {
        // Scans in array order, so the first ticked box wins; with the lunch and dinner boxes
        // ticked it returns the lunch label's tag even if dinner was ticked later.
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                // The tag holds the id set by showCategoryButtons or showSubcategoryButtons;
                // parseInt throws NumberFormatException if its text is not a decimal integer.
                return Integer.parseInt(labels[i].getTag().toString());
            }
        }
        return 0;
    }

    /**
     * The progress dialog opened here is closed by onResult (on a failed category status or on any
     * subcategory reply) or by onError, onCancel or onTimeout.
     */
    private void loadCategories() {
        showProgress("Please wait...");
        HashMap<String, String> params=new HashMap<>();
        // Sends a request with an empty parameter map; categoryKey is the tag that lets onResult
        // recognise the reply.
        new ApiRequestTask(context, this, params).execute(
                "https://203.0.113.10/shop/index.php?route=restapi/product/product/getCategorylist", categoryKey, "GET");
    }

    /**
     * Each checkbox writes one shared field, so with several boxes ticked the field holds
     * whichever changed last; unticking a box falls back to a box that stays ticked, or 0.
     */
    private void bindListeners() {
        breakfastCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A tick colours the label with the accent colour and makes this label's tag the
                // current subcategory id, replacing any id stored earlier.
                if (b){
                    breakfastLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(breakfastLabel.getTag().toString());
                }
                if (!b){
                    breakfastLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    // The listener runs after the box has changed state, so this box is already
                    // unticked and tickedId skips it; unticking breakfast while snacks stays
                    // ticked leaves the snacks id, and with nothing ticked it gives 0.
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        lunchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    lunchLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(lunchLabel.getTag().toString());
                }
                if (!b){
                    lunchLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        snacksCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    snacksLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(snacksLabel.getTag().toString());
                }
                if (!b){
                    snacksLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        dinnerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    dinnerLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(dinnerLabel.getTag().toString());
                }
                if (!b){
                    dinnerLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        icecreamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    icecreamLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(icecreamLabel.getTag().toString());
                }
                if (!b){
                    icecreamLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        drinksCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    drinksLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedSubcategoryId = Integer.parseInt(drinksLabel.getTag().toString());
                }
                if (!b){
                    drinksLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedSubcategoryId = tickedId(subcategoryBoxes, subcategoryLabels);
                }
            }
        });
        // The category boxes follow the same pattern as the subcategory boxes but write
        // selectedCategoryId and fall back through the category arrays.
        indiaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    indiaLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedCategoryId = Integer.parseInt(indiaLabel.getTag().toString());
                }
                if (!b){
                    indiaLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedCategoryId = tickedId(categoryBoxes, categoryLabels);
                }
            }
        });
        chineseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    chineseLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedCategoryId = Integer.parseInt(chineseLabel.getTag().toString());
                }
                if (!b){
                    chineseLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedCategoryId = tickedId(categoryBoxes, categoryLabels);
                }
            }
        });

        arabicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    arabicLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedCategoryId = Integer.parseInt(arabicLabel.getTag().toString());
                }
                if (!b){
                    arabicLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    selectedCategoryId = tickedId(categoryBoxes, categoryLabels);
                }
            }
        });

        philipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    philipLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                    selectedCategoryId = Integer.parseInt(philipLabel.getTag().toString());
                }
                if (!b){
                    philipLabel.setTextColor(ContextCompat.getColor(context, R.color.color_filter_black));
                    // As with the other category boxes, unticking picks the first category box
                    // still ticked, in the order the boxes appear in categoryBoxes.
                    selectedCategoryId = tickedId(categoryBoxes, categoryLabels);
                }
            }
        });


        // The three flag boxes do not read any tag; each stores a fixed value when ticked (1, 2 or
        // 3) and 0 when unticked, and save sends that value under its own key.
        mostSellingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mostSellingFlag = 1;
                }
                if (!b){
                    mostSellingFlag = 0;
                }
            }
        });

        offerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    offerFlag = 2;
                }
                if (!b){
                    offerFlag = 0;
                }
            }
        });

        recommendedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    recommendedFlag = 3;
                }
                if (!b){
                    recommendedFlag = 0;
                }
            }
        });


        // Collects the current selections, starts the detail screen with them and closes this one.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() does not end this method; the JSON and intent below are still built and
                // the detail activity is still started.
                finish();
                JSONObject jsonObject = new JSONObject();

                try {
                    // Values are sent as strings through "" + int; with category 20, rating 4 and
                    // the offer box ticked the object is
                    // {"category":"20","rating":"4","offer":"2"}, and with nothing chosen it is
                    // {}.
                    if (selectedCategoryId > 0)
                        jsonObject.put("category", "" + selectedCategoryId);
                    if (selectedSubcategoryId > 0)
                        jsonObject.put("subcategory", "" + selectedSubcategoryId);
                    if (selectedRating > 0)
                        jsonObject.put("rating", "" + selectedRating);
                    if (mostSellingFlag > 0)
                        jsonObject.put("most_selling", "" + mostSellingFlag);
                    if (offerFlag > 0)
                        jsonObject.put("offer", "" + offerFlag);
                    if (recommendedFlag > 0)
                        jsonObject.put("recommended", "" + recommendedFlag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(FilterActivity.this, FilterDetailActivity.class);
                Log.d("save_click", ": " + jsonObject.toString());
                // FilterDetailActivity receives the JSON as text under the "item" key, not as a
                // parsed object.
                intent.putExtra("item", jsonObject.toString());
                startActivity(intent);
                finish();
            }
        });

        // The combo and individual handlers change only the toggle's background and text colours;
        // no selection field records the choice, so it does not appear in the saved JSON.
        comboLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comboIndividualLayout.setBackgroundResource(R.drawable.combo_active);
                comboLabel.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                individualLabel.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
        });

        individualLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comboIndividualLayout.setBackgroundResource(R.drawable.ndividual_active);
                comboLabel.setTextColor(context.getResources().getColor(R.color.colorAccent));
                individualLabel.setTextColor(context.getResources().getColor(R.color.color_white));
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float stars, boolean fromUser) {
                // The cast truncates, so 3.5 stars becomes 3; the chain maps 0 to 5 onto
                // themselves, and any other value matches no branch and keeps the previous rating.
                int rating=(int) stars;
                if (rating==0){
                    selectedRating = 0;
                }
                else if (rating==1) {
                    selectedRating = 1;
                }
                else if (rating==2) {
                    selectedRating = 2;
                }
                else if (rating==3) {
                    selectedRating = 3;
                }
                else if (rating==4) {
                    selectedRating = 4;
                }else if (rating==5) {
                    selectedRating = 5;
                }
            }
        });


        // Closes without starting anything, so the selections are discarded.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Restart this screen without animation to reset every filter
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent so the new instance gets the same extras; that
                // instance starts with every field at 0 and loads the lists again through
                // onCreate.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Looks up every view and assigns typefaces; it must run before bindListeners, which
     * dereferences these fields, and before any reply fills the labels.
     */
    private void bindViews() {
        saveButton = (TextView) findViewById(R.id.tv_save);
        closeButton = (ImageView) findViewById(R.id.img_close);
        clearButton = (ImageView) findViewById(R.id.img_clear);

        // The category checkboxes here and the category labels further down make up the two halves
        // of categoryBoxes and categoryLabels.
        indiaCheckBox = (CheckBox) findViewById(R.id.img_india);
        chineseCheckBox = (CheckBox) findViewById(R.id.img_chinese);
        arabicCheckBox = (CheckBox) findViewById(R.id.img_arabic);
        philipCheckBox = (CheckBox) findViewById(R.id.img_philip);
        breakfastCheckBox = (CheckBox) findViewById(R.id.checkbox_breakfast);
        lunchCheckBox = (CheckBox) findViewById(R.id.checkbox_lunch);
        snacksCheckBox = (CheckBox) findViewById(R.id.checkbox_snacks);
        dinnerCheckBox = (CheckBox) findViewById(R.id.checkbox_dinner);
        icecreamCheckBox = (CheckBox) findViewById(R.id.checkbox_icecream);
        drinksCheckBox = (CheckBox) findViewById(R.id.checkbox_drinks);
        mostSellingCheckBox = (CheckBox) findViewById(R.id.checkbox_most_selling);
        offerCheckBox = (CheckBox) findViewById(R.id.checkbox_offer);
        recommendedCheckBox = (CheckBox) findViewById(R.id.checkbox_recommended);


        rateTwoOne = (ImageView) findViewById(R.id.img_rateTwo_one);
        rateTwoTwo = (ImageView) findViewById(R.id.img_rateTwo_two);
        rateTwoThree = (ImageView) findViewById(R.id.img_rateTwo_three);
        rateTwoFour = (ImageView) findViewById(R.id.img_rateTwo_four);
        rateTwoFive = (ImageView) findViewById(R.id.img_rateTwo_five);

        rateThreeOne = (ImageView) findViewById(R.id.img_rateThree_one);
        rateThreeTwo = (ImageView) findViewById(R.id.img_rateThree_two);
        rateThreeThree = (ImageView) findViewById(R.id.img_rateThree_three);
        rateThreeFour = (ImageView) findViewById(R.id.img_rateThree_four);
        rateThreeFive = (ImageView) findViewById(R.id.img_rateThree_five);

        rateFourOne = (ImageView) findViewById(R.id.img_rateFour_one);
        rateFourTwo = (ImageView) findViewById(R.id.img_rateFour_two);
        rateFourThree = (ImageView) findViewById(R.id.img_rateFour_three);
        rateFourFour = (ImageView) findViewById(R.id.img_rateFour_four);
        rateFourFive = (ImageView) findViewById(R.id.img_rateFour_five);

        rateFiveOne = (ImageView) findViewById(R.id.img_rateFive_one);
        rateFiveTwo = (ImageView) findViewById(R.id.img_rateFive_two);
        rateFiveThree = (ImageView) findViewById(R.id.img_rateFive_three);
        rateFiveFour = (ImageView) findViewById(R.id.img_rateFive_four);
        rateFiveFive = (ImageView) findViewById(R.id.img_rateFive_five);

        filterTitle = (TextView) findViewById(R.id.tv_filter);
        mainCategoryLabel = (TextView) findViewById(R.id.tv_main_category);
        subCategoryLabel = (TextView) findViewById(R.id.tv_sub_category);
        breakfastLabel = (TextView) findViewById(R.id.tv_breakfast);
        lunchLabel = (TextView) findViewById(R.id.tv_lunch);
        snacksLabel = (TextView) findViewById(R.id.tv_snacks);
        dinnerLabel = (TextView) findViewById(R.id.tv_dinner);
        icecreamLabel = (TextView) findViewById(R.id.tv_icecream);
        drinksLabel = (TextView) findViewById(R.id.tv_drinks);
        quantityLabel = (TextView) findViewById(R.id.tv_quantity);
        mostSellingLabel = (TextView) findViewById(R.id.tv_most_selling);
        offerLabel = (TextView) findViewById(R.id.tv_offer);
        recommendedLabel = (TextView) findViewById(R.id.tv_recommended);

        filterTitle = (TextView) findViewById(R.id.tv_filter);
        mainCategoryLabel = (TextView) findViewById(R.id.tv_main_category);
        subCategoryLabel = (TextView) findViewById(R.id.tv_sub_category);
        quantityLabel = (TextView) findViewById(R.id.tv_quantity);
        mostSellingLabel = (TextView) findViewById(R.id.tv_most_selling);
        offerLabel = (TextView) findViewById(R.id.tv_offer);
        recommendedLabel = (TextView) findViewById(R.id.tv_recommended);
        indiaLabel = (TextView) findViewById(R.id.tv_india);
        chineseLabel = (TextView) findViewById(R.id.tv_chinese);
        arabicLabel = (TextView) findViewById(R.id.tv_arabic);
        philipLabel = (TextView) findViewById(R.id.tv_philip);
        anyLabel = (TextView) findViewById(R.id.tv_any);
        rateTwoLabel = (TextView) findViewById(R.id.tv_rate_two);
        rateThreeLabel = (TextView) findViewById(R.id.tv_rate_three);
        rateFourLabel = (TextView) findViewById(R.id.tv_rate_four);
        rateFiveLabel = (TextView) findViewById(R.id.tv_rate_five);
        comboLabel = (TextView) findViewById(R.id.tv_combo);
        individualLabel = (TextView) findViewById(R.id.tv_individual);

        // The rating bar alone drives selectedRating.
        ratingBar = (RatingBar)findViewById(R.id.rating_bar);

        filterScroll = (HorizontalScrollView)findViewById(R.id.linear_horizontal);

        anyLayout = (LinearLayout)findViewById(R.id.linear_any);
        rateTwoLayout = (LinearLayout)findViewById(R.id.linear_rate_two);
        rateThreeLayout = (LinearLayout)findViewById(R.id.linear_rate_three);
        rateFourLayout = (LinearLayout)findViewById(R.id.linear_rate_four);
        rateFiveLayout = (LinearLayout)findViewById(R.id.linear_rate_five);

        comboIndividualLayout = (LinearLayout)findViewById(R.id.linear_combo_individual);
        sizeLayout = (LinearLayout)findViewById(R.id.linear_size);
        mostSellingLayout = (LinearLayout)findViewById(R.id.linear_most);
        offerLayout = (LinearLayout)findViewById(R.id.linear_offer);
        recommendLayout = (LinearLayout)findViewById(R.id.linear_recommend);

        // Built only after every lookup above, because each array stores the references the fields
        // hold at this moment; built earlier, it would hold nulls and tickedId would fail.
        categoryBoxes = new CheckBox[]{indiaCheckBox, chineseCheckBox, arabicCheckBox, philipCheckBox};
        categoryLabels = new TextView[]{indiaLabel, chineseLabel, arabicLabel, philipLabel};
        subcategoryBoxes = new CheckBox[]{breakfastCheckBox, lunchCheckBox, snacksCheckBox, dinnerCheckBox, icecreamCheckBox, drinksCheckBox};
        subcategoryLabels = new TextView[]{breakfastLabel, lunchLabel, snacksLabel, dinnerLabel, icecreamLabel, drinksLabel};

        // Each label gets a font asset loaded by path through TypefaceCache.loadTypeface; the save
        // button uses the medium weight and the other labels use the regular fonts named here.
        filterTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        mostSellingLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        offerLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        recommendedLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        indiaLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        chineseLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        arabicLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        philipLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        anyLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        rateTwoLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        rateThreeLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        rateFourLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        rateFiveLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        comboLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        individualLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        saveButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        breakfastLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        lunchLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        snacksLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        dinnerLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        icecreamLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        drinksLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Shows one slot per category, up to four, and writes each name and id into the matching
     * label; with two categories only slots one and two become visible.
     */
    private void showCategoryButtons() {
        // Hiding every slot first means a slot filled by an earlier call does not stay visible
        // when the new list is shorter.
        hideCategoryButtons();
        // Subcategory slots stay hidden until the subcategory reply arrives, which is requested
        // only after this call.
        hideSubcategoryButtons();

        // Cases fall through so every slot up to the list size is filled; a longer list fills the
        // four slots with its first four entries
        switch (Math.min(categories.size(), 4)) {
            case 4:
                findViewById(R.id.ll_cat_four).setVisibility(View.VISIBLE);
                philipLabel.setText(categories.get(3).getName());
                philipLabel.setTag(categories.get(3).getCategoryId());
            case 3:
                findViewById(R.id.ll_cat_three).setVisibility(View.VISIBLE);
                arabicLabel.setText(categories.get(2).getName());
                arabicLabel.setTag(categories.get(2).getCategoryId());
            case 2:
                findViewById(R.id.ll_cat_two).setVisibility(View.VISIBLE);
                chineseLabel.setText(categories.get(1).getName());
                chineseLabel.setTag(categories.get(1).getCategoryId());
            case 1:
                findViewById(R.id.ll_cat_one).setVisibility(View.VISIBLE);
                indiaLabel.setText(categories.get(0).getName());
                indiaLabel.setTag(categories.get(0).getCategoryId());
        }
    }

    /**
     * Shows one slot per subcategory, up to six, with ids kept in the label tags that the
     * subcategory checkbox listeners parse.
     */
    private void showSubcategoryButtons() {
        hideSubcategoryButtons();
        // With an empty list the container's visibility is left as it was and the switch matches
        // no case, so every slot stays invisible.
        if (subcategories.size() > 0)
            findViewById(R.id.ll_subcategories).setVisibility(View.VISIBLE);

        // Cases fall through so every slot up to the list size is filled; a longer list fills the
        // six slots with its first six entries
        switch (Math.min(subcategories.size(), 6)) {
            case 6:
                findViewById(R.id.ll_sub_cat_six).setVisibility(View.VISIBLE);
                drinksLabel.setText(subcategories.get(5).getName());
                drinksLabel.setTag(subcategories.get(5).getCategoryId());
            case 5:
                findViewById(R.id.ll_sub_cat_five).setVisibility(View.VISIBLE);
                icecreamLabel.setText(subcategories.get(4).getName());
                icecreamLabel.setTag(subcategories.get(4).getCategoryId());
            case 4:
                findViewById(R.id.ll_sub_cat_four).setVisibility(View.VISIBLE);
                dinnerLabel.setText(subcategories.get(3).getName());
                dinnerLabel.setTag(subcategories.get(3).getCategoryId());
            case 3:
                findViewById(R.id.ll_sub_cat_three).setVisibility(View.VISIBLE);
                snacksLabel.setText(subcategories.get(2).getName());
                snacksLabel.setTag(subcategories.get(2).getCategoryId());
            case 2:
                findViewById(R.id.ll_sub_cat_two).setVisibility(View.VISIBLE);
                lunchLabel.setText(subcategories.get(1).getName());
                lunchLabel.setTag(subcategories.get(1).getCategoryId());
            case 1:
                findViewById(R.id.ll_sub_cat_one).setVisibility(View.VISIBLE);
                breakfastLabel.setText(subcategories.get(0).getName());
                breakfastLabel.setTag(subcategories.get(0).getCategoryId());
        }
    }

    /**
     * Category slots use GONE, so hidden slots take no space and the visible ones close up.
     */
    private void hideCategoryButtons() {
        findViewById(R.id.ll_cat_four).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_three).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_two).setVisibility(View.GONE);
        findViewById(R.id.ll_cat_one).setVisibility(View.GONE);
    }

    /**
     * Subcategory slots use INVISIBLE, so hidden slots keep their space and the visible ones stay
     * in their fixed positions.
     */
    private void hideSubcategoryButtons() {
        findViewById(R.id.ll_sub_cat_one).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_sub_cat_two).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_sub_cat_three).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_sub_cat_four).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_sub_cat_five).setVisibility(View.INVISIBLE);
        findViewById(R.id.ll_sub_cat_six).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResult(String tag, String response) {
        // Routes on the tag given when the request was sent; a reply with any other tag is
        // ignored.
        if (tag.equals(categoryKey)) {
            // Gson maps the reply body onto CategoriesResponse; only a status equal to "success"
            // fills the category slots.
            CategoriesResponse jsonResponse = new Gson().fromJson(response, CategoriesResponse.class);
            // On a status other than "success" the subcategory request is never sent, so the
            // progress dialog is hidden here.
            if (jsonResponse.getStatus().equals("success")) {
                categories = jsonResponse.getCategories();
                showCategoryButtons();

                HashMap<String, String> params=new HashMap<>();
                // Chaining the second request here keeps the progress dialog open across both
                // calls, and onResult closes it when the subcategory reply arrives.
                new ApiRequestTask(context, this, params).execute(
                        "https://203.0.113.10/shop/index.php?route=restapi/product/product/getSubcategorylist", subcategoryKey, "GET");
            } else {
                hideProgress();
            }
        } else if (tag.equals(subcategoryKey)) {
            // Closed before parsing, so the dialog goes away whatever status the subcategory reply
            // reports.
            hideProgress();
            SubcategoryListResponse jsonResponse = new Gson().fromJson(response, SubcategoryListResponse.class);
            if (jsonResponse.getStatus().equals("success")) {
                // The subcategory reply type exposes its list through getCategories, and that list
                // feeds the six subcategory slots.
                subcategories = jsonResponse.getCategories();
                showSubcategoryButtons();
            }
        }
    }

    @Override
    public void onError(String tag, String message) {
        // A failed, cancelled or timed-out request only closes the dialog; nothing is retried and
        // no slot is filled from that request.
        hideProgress();
    }

    @Override
    public void onCancel(String tag, String message) {
        hideProgress();
    }

    @Override
    public void onTimeout() {
        hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs in this order: the layout is inflated, context is set, views are bound, listeners
        // are attached and then the first request is sent, because each step reads what the step
        // before it set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Must be set before bindListeners, whose handlers resolve colours through it, and before
        // loadCategories passes it to ApiRequestTask.
        context = this;

        bindViews();
        bindListeners();

        // Starts the category request, whose success in turn starts the subcategory request.
        loadCategories();
    }
}
