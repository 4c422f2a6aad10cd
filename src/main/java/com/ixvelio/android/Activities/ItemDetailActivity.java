/*
 * Shows one product, lets the user pick a size, a quantity, side dishes and a special request, and
 * writes that choice into the local cart. onCreate binds the views, reads the product fields
 * passed in the Intent, shows them and wires the listeners. Each onResume requests the product
 * detail over the network and reads this product's stored cart quantity. The JSON reply reaches
 * onResult, which fills the description and up to three size buttons, either from the reply's
 * options or from a matching cart row, and sets the per-size prices and the current unit price.
 * The listeners share these fields, and the confirm button passes them to CartDatabase as an
 * update or a new row before opening CartActivity.
 */
package com.ixvelio.android.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.OptionValue;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.api.ProductDetailResponse;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;
import com.ixvelio.android.util.TypefaceCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Gets the outcome of ApiRequestTask through the ApiCallback methods further down, and onResult is
 * the only one of them that does any work.
 */
public class ItemDetailActivity extends BaseActivity implements ApiCallback{

    /**
     * The big, medium and small views act as up to three size buttons, filled and made visible by
     * onResult from the option list, one per option index 0, 1 and 2.
     */
    private TextView itemDetailText, itemNameText, itemDescText,
            qrText, priceText, minusText, quantityText, plusText,
            selectDishText, sideItemText, bigSizeText, mediumSizeText, smallSizeText,
            specialRequestText, optionText, cancelText, confirmText;
    private EditText requestEdit;
    private ImageView arrowImage, clickArrowImage, itemImage;
    private LinearLayout sizeLayout, menuLayout;
    private RelativeLayout detailLayout;
    private Context context;
    private Activity activity;
    ListView dialogListView;
    RatingBar ratingBar;

    /**
     * Filled from the Intent extras in readIntentExtras. basePrice and currentPrice hold numeric
     * text that is parsed with Double.valueOf in many places, so non-numeric text throws there.
     * currentPrice is the unit price of the selected size and is what the quantity buttons
     * multiply.
     */
    String productId, productName, productDesc, productImage,
            currency, basePrice, currentPrice;

    /**
     * Read from the Intent extras, defaulting to an empty string when the extra is absent.
     */
    String productOptionValueId, optionValueId;

    /**
     * Read from the extras with 0 as the default, and passed to the rating bar in showProduct.
     */
    int rating;
    /**
     * Product option value id behind each size button, set by onResult and copied into
     * selectedValueId when that button is tapped; it stays null until onResult has filled the
     * matching button.
     */
    String bigValueId, mediumValueId, smallValueId;
    float defaultSize = 40.0f;

    /**
     * Passed as text to addItem and updateItem. The confirm handler adds to it for each cart row
     * of this product with another size, or takes it from a matching row's getSameItemId, and it
     * is never reset between confirms.
     */
    int optionCount = 0;

    /**
     * Only used by the confirm handler, which clears its editor when an existing cart item is
     * confirmed with quantity 0.
     */
    private SharedPreferences preferences;

    /**
     * Starts at 1, and the minus button never takes it below 1. onResume replaces it with the
     * stored cart quantity when that is above 0, and a size tap resets it to 1.
     */
    int quantity = 1;

    /**
     * Side items already appended from ItemDetailExtraActivity, checked so that the same returned
     * name is appended only once.
     */
    ArrayList<String> sideItems = new ArrayList<String>();

    DecimalFormat priceFormat = new DecimalFormat("#.##");

    /**
     * selectedValueId and selectedOptionId start empty, so a product whose reply has no options is
     * added to the cart with empty ids.
     */
    String sideItem, selectedValueId = "", selectedOptionId = "";

    private NetworkHelper networkHelper;

    String placeholderOne = "", placeholderTwo = "", placeholderThree = "";

    /**
     * Id of the side-dish dialog, passed to showDialog and matched in onCreateDialog and
     * onPrepareDialog. It is final with a constant initializer, which is what lets it serve as a
     * switch case label.
     */
    final int defaultDialogId = 0;

    /**
     * Checked state of each side dish, indexed the same as sideDishOptions. The OK handler loops
     * over exactly four indexes, so both arrays must keep four entries.
     */
    final boolean[] sideChecked = new boolean[] { false, false, false, false };
    final CharSequence[] sideDishOptions = { " Hummus ", " Garlic Sauce ", " Ketchup", " Mayonnaise " };

    /**
     * Passed to ApiRequestTask as the task type; onResult receives it back but does not branch on
     * it.
     */
    private final String detailTaskType = "product_detail_list";

    /**
     * One map per option in the detail reply, keyed "OptionName", "OptioPrice", "ProductOptionId",
     * "ProductOptionValueId", "OptioValueId" and "PricePrefix". Every read must use these exact
     * key strings, or get returns null.
     */
    ArrayList<HashMap<String, String>> optionMaps = new ArrayList<>();
    HashMap<String, String> currentOption;

    /**
     * selectedOptionName holds the text of the highlighted size button, or "null" or "" when there
     * is no size; the confirm handler compares it with the size stored in each cart row.
     */
    private String selectedOptionName = "";
    /**
     * optionCountText is the option count as text. The other four hold comma-terminated lists in
     * option order, for example names "Large,Small," with ids in the same positions, and they are
     * passed to the cart with each row.
     */
    private String optionCountText = "";
    private String optionNames = "";
    private String optionPrices = "";
    private String optionPrefixes = "";
    private String optionValueIds = "";
    /**
     * Unit price of each size button, computed with applyPriceOption from basePrice and that
     * option's price and prefix; a size tap copies it into currentPrice.
     */
    private Double bigPrice = 0.0;
    private Double mediumPrice = 0.0;
    private Double smallPrice = 0.0;
    /**
     * Decides in the confirm handler between updating a cart row and adding a new one. onResume
     * sets it from the stored quantity, and the confirm loop then overwrites it.
     */
    boolean cartItemExists;

    /**
     * Sends a GET for this product's detail with productId appended to the query and no extra
     * parameters. The reply comes back asynchronously through onResult, or through onError,
     * onCancel or onTimeout.
     */
    private void fetchProductDetail() {
        HashMap<String, String> parameters = new HashMap<>();

        String url = "https://203.0.113.10/shop/index.php?route=restapi/product/product&path=20&product_id=" + productId;

        new ApiRequestTask(context, this, parameters)
                .execute(url, detailTaskType, "GET");
    }

    /**
     * Copies the product fields from the Intent only when a "_name" extra is present; without it
     * every field stays null and showProduct shows nothing.
     */
    private void readIntentExtras()
    {
        // The bundle is only used after the hasExtra check, so a launch with no extras never
        // dereferences a null bundle.
        Bundle bundle = getIntent().getExtras();

        if (getIntent().hasExtra("_name")){
            productId = bundle.getString("_id");
            productName = bundle.getString("_name");
            productDesc = bundle.getString("_desc");
            productImage = bundle.getString("_image");
            currency = bundle.getString("_currecy");
            basePrice = bundle.getString("_price");
            // The unit price starts equal to the base price until onResult or a size tap picks a
            // size.
            currentPrice = bundle.getString("_price");
            rating = bundle.getInt("_rating", 0);
            optionValueId = bundle.getString("_option_value_id", "");
            productOptionValueId = bundle.getString("_product_option_value_id", "");
        }

    }

    /**
     * Shows name, price, image and rating from the Intent fields, guarded on productName so a
     * launch without extras leaves the views as laid out. With basePrice "12.5" the price view
     * reads "12.50".
     */
    private void showProduct()
    {
        if (productName != null){
            itemNameText.setText(productName);
            // Price shown with two decimals
            priceText.setText(String.format("%.2f", Double.valueOf(basePrice)));

            // Glide loads the image URL into itemImage, first showing a thumbnail at half size and
            // cross-fading to the full image, and keeps both the source and the resized result in
            // its disk cache.
            Glide.with(context)
                    .load(productImage)
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemImage);

            // The integer rating is widened to the float that the rating bar takes.
            ratingBar.setRating(rating);
        }
    }

    /**
     * Binds every view from activity_item_detail and sets its font. It must run after
     * setContentView, and after context is assigned, because TypefaceCache is given context.
     */
    private void initViews()
    {
        itemDetailText = (TextView) findViewById(R.id.tv_item_detail);
        itemNameText = (TextView) findViewById(R.id.tv_item);
        itemDescText = (TextView) findViewById(R.id.tv_item_exp);
        qrText = (TextView) findViewById(R.id.tv_qr);
        priceText = (TextView) findViewById(R.id.tv_price);
        minusText = (TextView) findViewById(R.id.tv_minus);
        quantityText = (TextView) findViewById(R.id.tv_value);
        plusText = (TextView) findViewById(R.id.tv_plus);
        selectDishText = (TextView) findViewById(R.id.tv_select_dish);
        sideItemText = (TextView) findViewById(R.id.tv_side_item);
        bigSizeText = (TextView) findViewById(R.id.tv_big);
        mediumSizeText = (TextView) findViewById(R.id.tv_medium);
        smallSizeText = (TextView) findViewById(R.id.tv_small);
        specialRequestText = (TextView) findViewById(R.id.tv_special_request);
        optionText = (TextView) findViewById(R.id.tv_option);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);

        requestEdit = (EditText) findViewById(R.id.edt_request);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        clickArrowImage = (ImageView) findViewById(R.id.img_click_arrow);
        itemImage = (ImageView) findViewById(R.id.iv_item_image);

        sizeLayout = (LinearLayout) findViewById(R.id.linear_size);
        detailLayout = (RelativeLayout) findViewById(R.id.relativ_detail);

        ratingBar = (RatingBar) findViewById(R.id.rating_bar);

        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);

        // Each font is looked up by asset path through TypefaceCache.
        itemDetailText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/OpenSans-Regular.ttf"));
        itemNameText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        itemDescText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        qrText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        priceText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        minusText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        quantityText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        plusText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        selectDishText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
        sideItemText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        bigSizeText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
        mediumSizeText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
        smallSizeText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Regular.ttf"));
        specialRequestText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        optionText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        cancelText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));
        confirmText.setTypeface(TypefaceCache.loadTypeface(context, "fonts/Roboto-Medium.ttf"));

    }

    /**
     * Wires all click handlers once from onCreate. They read and write the shared price, quantity
     * and selection fields that onResult and onResume also set, so the result depends on which of
     * those ran last.
     */
    private void setupListeners()
    {
        plusText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Plus has no upper bound.
                quantity = quantity + 1;
                quantityText.setText(String.valueOf(quantity));

                // Shows the line total as unit price times quantity, for example currentPrice
                // "4.5" and quantity 3 gives 13.5, written as "13.5" by String.valueOf rather than
                // with two decimals.
                Double totalPrice = (Double.valueOf(currentPrice))*(Double.valueOf(quantity));
                priceText.setText(String.valueOf(totalPrice));
            }
        });

        minusText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Minus stops at 1, so pressing it on 1 leaves 1 and the total unchanged.
                quantity = quantity - 1;
                if (quantity < 1){
                    quantity = 1;
                }

                quantityText.setText(String.valueOf(quantity));

                Double totalPrice = (Double.valueOf(currentPrice))*(Double.valueOf(quantity));
                priceText.setText(String.valueOf(totalPrice));
            }
        });

        arrowImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The back arrow closes this screen without touching the cart.
                finish();
            }
        });

        clickArrowImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Request code 0 is the one onActivityResult checks before reading the returned
                // side item.
                startActivityForResult(new Intent(ItemDetailActivity.this, ItemDetailExtraActivity.class), 0);
            }
        });

        detailLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Managed dialog: the first call builds it through onCreateDialog, and every call
                // runs onPrepareDialog before it shows.
                showDialog(defaultDialogId);
            }
        });

        bigSizeText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Highlights the big button and dims the other two by background and text color.
                bigSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                // Selecting a size stores the button text and option value id for the cart, shows
                // that size's unit price, and resets quantity to 1 so the shown price equals one
                // unit; with bigPrice 12.0 the price view reads "12.0".
                selectedOptionName = bigSizeText.getText().toString();
                selectedValueId = bigValueId;

                priceText.setText(bigPrice.toString());
                currentPrice = String.valueOf(bigPrice);
                quantity = 1;

                quantityText.setText(String.valueOf(quantity));
            }
        });

        mediumSizeText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same steps as the big button, using the medium button's text, mediumValueId and
                // mediumPrice.
                bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                mediumSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                selectedOptionName = mediumSizeText.getText().toString();
                selectedValueId = mediumValueId;

                priceText.setText(mediumPrice.toString());
                currentPrice = String.valueOf(mediumPrice);
                quantity = 1;
                quantityText.setText(String.valueOf(quantity));
            }
        });

        smallSizeText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same steps as the big button, using the small button's text, smallValueId and
                // smallPrice.
                bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                smallSizeText.setBackgroundResource(R.drawable.rectangle_active_new);

                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                selectedOptionName = smallSizeText.getText().toString();
                selectedValueId = smallValueId;

                priceText.setText(smallPrice.toString());
                currentPrice = String.valueOf(smallPrice);
                quantity = 1;
                quantityText.setText(String.valueOf(quantity));
            }
        });

        cancelText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel closes the screen without writing to the cart.
                finish();
            }
        });

        // Confirm works out whether this product with the selected size is already in the cart,
        // updates or adds the row, and always opens CartActivity afterwards.
        confirmText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                CartDatabase.getInstance(context).checkProduct(productId);

                // Only rows for this productId are scanned below.
                List<CartProduct> cartProductList = CartDatabase.getInstance(context).getCartItemsByCart(productId);
                {
                    // A row with a different stored size either marks a no-size product (stored
                    // size "null", which resets the selection to "null" and optionCount to 0) or
                    // counts one more size variant. For example, stored rows "Small" and "Medium"
                    // with "Large" selected and optionCount starting at 0 end with optionCount 2,
                    // cartItemExists false, and a new row added with "2".
                    for (CartProduct product : cartProductList) {
                        if (product.getProductId().equals(productId)) {
                            if (!product.getSize().equals(selectedOptionName)) {
                                if (product.getSize().equals("null")) {
                                    selectedOptionId = "";
                                    selectedOptionName = "null";
                                    optionCount = 0;
                                }
                                else {
                                    cartItemExists = false;
                                    optionCount = optionCount + 1;
                                }
                            } else {
                                // Same size found: an empty stored size is again treated as no
                                // size, otherwise the row's getSameItemId becomes optionCount. In
                                // both cases the row counts as existing and the scan stops at this
                                // first match.
                                if (product.getSize().equals(""))
                                {
                                    selectedOptionId = "";
                                    selectedOptionName = "null";
                                    optionCount = 0;
                                }
                                else
                                {
                                    optionCount = Integer.valueOf(product.getSameItemId());
                                }
                                cartItemExists = true;
                                break;
                            }
                        }
                    }
                }

                // For an existing row, quantity 0 removes the product and clears the preferences.
                // Otherwise updateItem gets the quantity, unit price, side dishes, request text,
                // size and option lists.
                if (cartItemExists){
                    if (quantity == 0){
                        CartDatabase.getInstance(context).clearCart(productId);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.commit();
                    }
                    else {
                        // Both branches pass the same arguments; the no-size branch also resets
                        // selectedOptionName to "" after the update.
                        if (selectedOptionName.equals("null") || selectedOptionName.equals("")) {
                            CartDatabase.getInstance(context).updateItem(productId,
                                    String.valueOf(optionCount),
                                    quantity, currentPrice,
                                    sideItemText.getText().toString(),
                                    requestEdit.getText().toString(),
                                    selectedOptionName,
                                    optionCountText,
                                    optionNames,
                                    optionValueIds);

                            selectedOptionName = "";
                        } else {
                            CartDatabase.getInstance(context).updateItem(productId,
                                    String.valueOf(optionCount),
                                    quantity, currentPrice,
                                    sideItemText.getText().toString(),
                                    requestEdit.getText().toString(),
                                    selectedOptionName,
                                    optionCountText,
                                    optionNames,
                                    optionValueIds);
                        }
                    }
                }
                else {
                    // A new row is only written for a positive quantity. It carries the option ids
                    // and the comma-terminated option lists built in onResult, with the product
                    // fields from the Intent.
                    if (quantity > 0) {
                        CartDatabase.getInstance(context).addItem(productId,
                                String.valueOf(optionCount),
                                productName, productDesc, quantity, currentPrice, selectedOptionId,
                                selectedValueId, productImage, sideItemText.getText().toString(),
                                requestEdit.getText().toString(), selectedOptionName, optionCountText, optionNames, optionPrefixes, optionPrices, optionValueIds);
                    }
                }

                // The cart opens after every confirm, whether a row was added, updated, cleared or
                // left alone.
                Intent cartIntent = new Intent(ItemDetailActivity.this, CartActivity.class);
                startActivity(cartIntent);
            }
        });
    }

    /**
     * Line total for a restored cart row, for example price 4.5 and quantity 2 gives 9.0.
     */
    double multiply(double price, double quantity){
        return (price*quantity);
    }

    /**
     * Applies an option's price to the base price by its prefix: base 10 with "+" and 2.5 gives
     * 12.5, with "-" gives 7.5, and any other prefix gives 10. A null prefix throws a
     * NullPointerException at equals.
     */
    double applyPriceOption(String priceOption, double basePrice, double optionPrice){
        if (priceOption.equals("+")){
            return basePrice+optionPrice;
        }
        else if (priceOption.equals("-")){
            return basePrice- optionPrice;
        }
        else
            return basePrice;
    }

    /**
     * Runs on every successful fetch, so once after each onResume. It parses the reply into
     * ProductDetailResponse, shows the description, then sets the size buttons and prices either
     * from the reply's options or from a stored cart row.
     */
    @Override
    public void onResult(String taskType, String response) {
        hideProgress();
        Gson gson = new Gson();

        ProductDetailResponse detailResponse =
                gson.fromJson(response, ProductDetailResponse.class);

        itemDescText.setText(detailResponse.getProducts().getDescription());

        // Cleared first so that repeated fetches, such as after returning from the cart or the
        // extras screen, do not pile up options from earlier replies.
        optionMaps.clear();

        List<OptionValue> optionValueList = detailResponse.getProducts().getOptions();

        // With no options the size row is hidden, and each cart row of this product refills side
        // dishes, request text and line total. The loop does not stop, so the last matching row
        // wins.
        if (optionValueList.size() == 0){
            sizeLayout.setVisibility(View.GONE);

            List<CartProduct> cartProductList = CartDatabase.getInstance(context).getCartItems();
            {
                for (CartProduct product : cartProductList) {
                    if (product.getProductId().equals(productId)) {
                        sideItemText.setText(product.getSidedish());
                        requestEdit.setText(product.getSpecialRequests());

                        Double totalPrice = multiply(product.getPrice(), (Double.valueOf(product.getQuantity())));
                        priceText.setText(String.valueOf(totalPrice));
                    }
                }
            }
        }
        else {
            // Otherwise each option becomes a map in optionMaps in reply order, which fixes which
            // button it lands on: index 0 big, 1 medium, 2 small.
            sizeLayout.setVisibility(View.VISIBLE);

            for (int i=0; i<optionValueList.size(); i++){
                String optionName = optionValueList.get(i).getOptionName();
                String optionPrice = optionValueList.get(i).getOptionPrice();
                String productOptionId = optionValueList.get(i).getProductOptionId();
                String productOptionValueId = optionValueList.get(i).getProductOptionValueId();
                String optionValueId = optionValueList.get(i).getOptionValueId();
                String pricePrefix = optionValueList.get(i).getPricePrefix();

                currentOption = new HashMap<>();

                currentOption.put("OptionName", optionName);
                currentOption.put("OptioPrice", optionPrice);
                currentOption.put("ProductOptionId", productOptionId);
                currentOption.put("ProductOptionValueId", productOptionValueId);
                currentOption.put("OptioValueId", optionValueId);
                currentOption.put("PricePrefix", pricePrefix);

                optionMaps.add(currentOption);
            }
            // The choice below depends on whether the cart has any rows at all, for any product,
            // not only this one.
            List<CartProduct> cartProductList = CartDatabase.getInstance(context).getCartItems();

            if (cartProductList.size() == 0) {
                optionCountText = String.valueOf(optionMaps.size());

                // Comma-separated option data kept with the cart item
                StringBuilder stringBuilder = new StringBuilder();
                StringBuilder pricebuilder = new StringBuilder();
                StringBuilder prefixBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                for (int j = 0; j < optionMaps.size(); j++) {
                    stringBuilder.append(optionMaps.get(j).get("OptionName")).append(",");
                    pricebuilder.append(optionMaps.get(j).get("OptioPrice")).append(",");
                    prefixBuilder.append(optionMaps.get(j).get("PricePrefix")).append(",");
                    valueBuilder.append(optionMaps.get(j).get("ProductOptionValueId")).append(",");
                }
                optionNames = stringBuilder.toString();
                optionValueIds = valueBuilder.toString();
                optionPrices = pricebuilder.toString();
                optionPrefixes = prefixBuilder.toString();

                // Only indexes 0 to 2 fill buttons; any further option only rewrites
                // selectedOptionId.
                for (int i = 0; i < optionMaps.size(); i++) {
                    if (i == 0) {
                        bigSizeText.setVisibility(View.VISIBLE);

                        Double optionPrice = 0.0;
                        // An option price of "false" means the option has no price of its own.
                        // That option is highlighted and selected, and its price is the base
                        // price, since applyPriceOption adds or subtracts 0. With basePrice "10"
                        // this gives 10.0 and currentPrice "10.0". If several options have
                        // "false", the last one stays highlighted; if none do, no button is
                        // highlighted and currentPrice keeps its earlier value.
                        if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                            bigSizeText.setText(optionMaps.get(i).get("OptionName"));
                            bigValueId = optionMaps.get(i).get("ProductOptionValueId");
                            bigSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                            mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                            smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                            bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                            mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                            smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                            selectedOptionName = bigSizeText.getText().toString();
                            selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                            Double basePrice = Double.valueOf(this.basePrice);
                            bigPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                            currentPrice = String.valueOf(bigPrice);
                        } else {
                            bigSizeText.setText(optionMaps.get(i).get("OptionName"));
                            bigValueId = optionMaps.get(i).get("ProductOptionValueId");

                            // A priced option is parsed and applied but not selected, for example
                            // "2.5" with prefix "+" on base "10" gives 12.5 for that button. A
                            // value that is neither "false" nor numeric throws at Double.valueOf.
                            optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                            Double basePrice = Double.valueOf(this.basePrice);

                            bigPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                        }

                    } else if (i == 1) {
                        mediumSizeText.setVisibility(View.VISIBLE);

                        Double optionPrice = 0.0;

                        if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                            mediumSizeText.setText(optionMaps.get(i).get("OptionName"));
                            bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                            mediumSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                            smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                            mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                            smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                            bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                            selectedOptionName = mediumSizeText.getText().toString();
                            selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                            mediumValueId = optionMaps.get(i).get("ProductOptionValueId");
                            Double basePrice = Double.valueOf(this.basePrice);
                            mediumPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                            currentPrice = String.valueOf(mediumPrice);
                        } else {
                            mediumSizeText.setText(optionMaps.get(i).get("OptionName"));
                            mediumValueId = optionMaps.get(i).get("ProductOptionValueId");

                            optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                            Double basePrice = Double.valueOf(this.basePrice);

                            mediumPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                        }
                    } else if (i == 2) {
                        smallSizeText.setVisibility(View.VISIBLE);

                        Double optionPrice = 0.0;

                        if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                            smallSizeText.setText(optionMaps.get(i).get("OptionName"));
                            smallValueId = optionMaps.get(i).get("ProductOptionValueId");
                            bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                            mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                            smallSizeText.setBackgroundResource(R.drawable.rectangle_active_new);

                            smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                            mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                            bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                            selectedOptionName = smallSizeText.getText().toString();
                            selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                            Double basePrice = Double.valueOf(this.basePrice);
                            smallPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                            currentPrice = String.valueOf(smallPrice);
                        } else {
                            smallSizeText.setText(optionMaps.get(i).get("OptionName"));
                            smallValueId = optionMaps.get(i).get("ProductOptionValueId");

                            optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                            Double basePrice = Double.valueOf(this.basePrice);

                            smallPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                        }
                    }
                    // Overwritten on each pass, so it ends as the ProductOptionId of the last
                    // option.
                    selectedOptionId = optionMaps.get(i).get("ProductOptionId");

                    String name = optionMaps.get(i).get("OptionName");
                }
            } else {
                // With cart rows present, the first row for this product restores the screen from
                // its stored lists and the loop stops at the break. Each non-matching row met
                // before that runs the block after the if, which rebuilds everything from the
                // reply. If no row matches, the screen ends up exactly as in the empty-cart
                // branch.
                for (CartProduct product : cartProductList) {
                    if (product.getProductId().equals(productId)) {
                        sideItemText.setText(product.getSidedish());
                        requestEdit.setText(product.getSpecialRequests());

                        // The shown total uses the stored unit price and quantity, not the current
                        // size price.
                        Double totalPrice = multiply(product.getPrice(), (Double.valueOf(product.getQuantity())));
                        priceText.setText(String.valueOf(totalPrice));

                        // Stored lists are comma-terminated, so splitting them gives one entry per
                        // option with no trailing empty entry.
                        String names[] = product.getSizeOptions().split(",");
                        String length = product.getSizeLength();
                        String ids[] = product.getProductOptionValueItems().split(",");

                        // The option fields take the stored row's values, so a later confirm
                        // passes the same lists back to the cart.
                        optionCountText = product.getSizeLength();
                        optionNames = product.getSizeOptions();
                        selectedOptionId = product.getShortName();
                        optionValueIds = product.getProductOptionValueItems();
                        optionPrefixes = product.getPrefix();
                        optionPrices = product.getOptionPrices();

                        String prefices[] = product.getPrefix().split(",");
                        String prices[] = product.getOptionPrices().split(",");

                        // Restore the size buttons from the stored cart item
                        for (int i = 0; i < Integer.valueOf(length); i++) {
                            if (i == 0) {
                                bigSizeText.setVisibility(View.VISIBLE);
                                bigSizeText.setText(names[i].toString());
                                bigValueId = ids[i].toString();

                                Double optionPrice = 0.0;

                                // A stored price of "false" or empty counts as 0. For example,
                                // prefix "+" and price "2.5" on base "10" gives 12.5, and "false"
                                // gives 10.0.
                                if (!prices[i].toString().equals("false") && !prices[i].toString().equals("")) {
                                    optionPrice = Double.valueOf(prices[i].toString());
                                }

                                Double basePrice = Double.valueOf(this.basePrice);

                                // The button whose name equals the row's stored size is
                                // highlighted and becomes the selection, and its price becomes
                                // currentPrice; the other buttons only get their prices.
                                if (product.getSize().equals(names[i].toString())) {
                                    bigSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                                    mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                    smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                                    bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                    mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                    smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                    selectedOptionName = bigSizeText.getText().toString();
                                    selectedValueId = ids[i].toString();

                                    bigPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);

                                    currentPrice = String.valueOf(bigPrice);
                                } else {
                                    bigPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);
                                }

                            } else if (i == 1) {
                                mediumSizeText.setVisibility(View.VISIBLE);
                                mediumSizeText.setText(names[i].toString());
                                mediumValueId = ids[i].toString();

                                Double optionPrice = 0.0;

                                // Medium and small also treat "0" as no price, which gives the
                                // same 0 that parsing "0" would.
                                if (!prices[i].toString().equals("false") && !prices[i].toString().equals("") && !prices[i].toString().equals("0")) {
                                    optionPrice = Double.valueOf(prices[i].toString());
                                }

                                Double basePrice = Double.valueOf(this.basePrice);

                                if (product.getSize().equals(names[i].toString())) {
                                    bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                    mediumSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                                    smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                                    mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                    bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                    smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                    selectedOptionName = mediumSizeText.getText().toString();
                                    selectedValueId = ids[i].toString();

                                    mediumPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);

                                    currentPrice = String.valueOf(mediumPrice);
                                } else {
                                    mediumPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);
                                }
                            } else if (i == 2) {
                                smallSizeText.setVisibility(View.VISIBLE);
                                smallSizeText.setText(names[i].toString());
                                smallValueId = ids[i].toString();

                                Double optionPrice = 0.0;

                                if (!prices[i].toString().equals("false") && !prices[i].toString().equals("") && !prices[i].toString().equals("0")) {
                                    optionPrice = Double.valueOf(prices[i].toString());
                                }

                                Double basePrice = Double.valueOf(this.basePrice);

                                if (product.getSize().equals(names[i].toString())) {
                                    bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                    mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                    smallSizeText.setBackgroundResource(R.drawable.rectangle_active_new);

                                    smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                    mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                    bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                    selectedOptionName = smallSizeText.getText().toString();
                                    selectedValueId = ids[i].toString();
                                    smallPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);

                                    currentPrice = String.valueOf(smallPrice);
                                } else {
                                    smallPrice = applyPriceOption(prefices[i].toString(), basePrice, optionPrice);
                                }
                            }
                        }
                        // Only the first matching row is restored.
                        break;
                    }

                    // Reached only for rows of other products. It rebuilds the option lists and
                    // size buttons from the reply with the same rules as the empty-cart branch, so
                    // each pass gives the same result.
                    optionCountText = String.valueOf(optionMaps.size());
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder pricebuilder = new StringBuilder();
                    StringBuilder prefixBuilder = new StringBuilder();
                    StringBuilder valueBuilder = new StringBuilder();
                    for (int j = 0; j < optionMaps.size(); j++) {
                        stringBuilder.append(optionMaps.get(j).get("OptionName")).append(",");
                        pricebuilder.append(optionMaps.get(j).get("OptioPrice")).append(",");
                        prefixBuilder.append(optionMaps.get(j).get("PricePrefix")).append(",");
                        valueBuilder.append(optionMaps.get(j).get("ProductOptionValueId")).append(",");
                    }
                    optionNames = stringBuilder.toString();
                    optionValueIds = valueBuilder.toString();
                    optionPrices = pricebuilder.toString();
                    optionPrefixes = prefixBuilder.toString();

                    // Same button rules as the first pass: "false" selects the option at the base
                    // price, while a numeric price is applied through its prefix without selecting
                    // it.
                    for (int i = 0; i < optionMaps.size(); i++) {
                        if (i == 0) {
                            bigSizeText.setVisibility(View.VISIBLE);

                            Double optionPrice = 0.0;
                            if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                                bigSizeText.setText(optionMaps.get(i).get("OptionName"));
                                bigValueId = optionMaps.get(i).get("ProductOptionValueId");
                                bigSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                                mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                selectedOptionName = bigSizeText.getText().toString();
                                selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                                Double basePrice = Double.valueOf(this.basePrice);
                                bigPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                                currentPrice = String.valueOf(bigPrice);
                            } else {
                                bigSizeText.setText(optionMaps.get(i).get("OptionName"));
                                bigValueId = optionMaps.get(i).get("ProductOptionValueId");

                                optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                                Double basePrice = Double.valueOf(this.basePrice);

                                bigPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                            }

                        } else if (i == 1) {
                            mediumSizeText.setVisibility(View.VISIBLE);

                            Double optionPrice = 0.0;

                            if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                                mediumSizeText.setText(optionMaps.get(i).get("OptionName"));
                                mediumValueId = optionMaps.get(i).get("ProductOptionValueId");
                                bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                mediumSizeText.setBackgroundResource(R.drawable.rectangle_active_new);
                                smallSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);

                                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                selectedOptionName = mediumSizeText.getText().toString();
                                selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                                Double basePrice = Double.valueOf(this.basePrice);
                                mediumPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                                currentPrice = String.valueOf(mediumPrice);
                            } else {
                                mediumSizeText.setText(optionMaps.get(i).get("OptionName"));
                                mediumValueId = optionMaps.get(i).get("ProductOptionValueId");

                                optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                                Double basePrice = Double.valueOf(this.basePrice);

                                mediumPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                            }
                        } else if (i == 2) {
                            smallSizeText.setVisibility(View.VISIBLE);

                            Double optionPrice = 0.0;

                            if (optionMaps.get(i).get("OptioPrice").equals("false")) {
                                smallSizeText.setText(optionMaps.get(i).get("OptionName"));
                                smallValueId = optionMaps.get(i).get("ProductOptionValueId");
                                bigSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                mediumSizeText.setBackgroundResource(R.drawable.rectangle_inactive_new);
                                smallSizeText.setBackgroundResource(R.drawable.rectangle_active_new);

                                smallSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
                                mediumSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));
                                bigSizeText.setTextColor(ContextCompat.getColor(context, R.color.color_forgot_black));

                                selectedOptionName = smallSizeText.getText().toString();
                                selectedValueId = optionMaps.get(i).get("ProductOptionValueId");
                                Double basePrice = Double.valueOf(this.basePrice);
                                smallPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);

                                currentPrice = String.valueOf(smallPrice);
                            } else {
                                smallSizeText.setText(optionMaps.get(i).get("OptionName"));
                                smallValueId = optionMaps.get(i).get("ProductOptionValueId");

                                optionPrice = Double.valueOf(optionMaps.get(i).get("OptioPrice"));
                                Double basePrice = Double.valueOf(this.basePrice);

                                smallPrice = applyPriceOption(optionMaps.get(i).get("PricePrefix"), basePrice, optionPrice);
                            }
                        }
                        // As in the first pass, this ends as the last option's ProductOptionId.
                        selectedOptionId = optionMaps.get(i).get("ProductOptionId");

                        String name = optionMaps.get(i).get("OptionName");
                    }
                }
            }
        }
    }

    /**
     * A failed request changes nothing, so the screen keeps the values taken from the Intent
     * extras and the stored quantity.
     */
    @Override
    public void onError(String taskType, final String errorMessage) {

    }

    @Override
    public void onCancel(String taskType, String errorMessage) {

    }

    @Override
    public void onTimeout() {

    }

    /**
     * Handles the side item returned by ItemDetailExtraActivity under request code 0. The "result"
     * extra is appended to the side-dish text without any separator added here, and only if that
     * same text has not been returned before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0){
            if (resultCode == Activity.RESULT_OK){
                sideItem = data.getStringExtra("result");
                // sideItems only tracks items from this path, so it is not cleared when the
                // side-dish dialog replaces the text.
                if (!sideItems.contains(sideItem)){
                    sideItemText.append(sideItem);
                    sideItems.add(sideItem);
                }
            }
        }
    }

    /**
     * The order matters: the layout is set before initViews binds it, context is set before
     * initViews loads fonts with it, and the extras are read before showProduct displays them.
     * activity is only needed once the side-dish dialog is built, which happens on a later click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        context = this;

        initViews();
        readIntentExtras();
        showProduct();
        setupListeners();

        activity = this;
    }

    /**
     * Builds the side-dish dialog once for defaultDialogId. The activity keeps and reuses it, so
     * later openings only pass through onPrepareDialog. Any other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case defaultDialogId:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Colors the whole title with colorAccent by spanning from 0 to the title's
                // length.
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.colorAccent));
                String title = "Extra Side Dish";
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(title);
                ssbuilder.setSpan(fcsRed, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(ssbuilder);

                // A null checked array starts every row unchecked. Each tick is mirrored into
                // sideChecked at the same index.
                builder.setMultiChoiceItems(sideDishOptions, null,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                sideChecked[which] = isChecked;
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // OK builds a comma-terminated text from the ticked dishes and replaces the
                    // side-dish text with it, which drops anything appended from the extras
                    // screen. Ticking Hummus and Ketchup gives " Hummus , Ketchup,".
                    public void onClick(DialogInterface dialog, int id) {
                        String dishTitle = "";
                        for (int index = 0; index < 4; index++) {
                            if (sideChecked[index] == true) {
                                dishTitle = dishTitle + sideDishOptions[index] + ",";
                            }
                            // Set on every pass, so the text left after the loop is the full list.
                            sideItemText.setText(dishTitle);
                        }
                        // Cleared after use so the next opening starts empty, matching the
                        // unchecked rows set in onPrepareDialog.
                        for (int i = 0; i < sideChecked.length; i++) {
                            if (sideChecked[i] == true)
                                sideChecked[i] = false;
                        }
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case defaultDialogId:
                dialogListView = ((AlertDialog) dialog).getListView();
                for (int index = 0; index < dialogListView.getCount(); index++) {
                    dialogListView.setItemChecked(index, false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkHelper = new NetworkHelper(getCurrentActivity());
        if (NetworkHelper.isNetworkAvailable()){
            fetchProductDetail();
        }

        // A stored quantity above 0 marks the product as already in the cart and replaces the
        // default quantity of 1; none means it is not, e.g. after it was removed in the cart screen.
        int quantity = CartDatabase.getInstance(context).getCartQuantity(productId);
        cartItemExists = quantity > 0;
        if (quantity > 0) {
            this.quantity = quantity;
        }

        // Shows the stored cart quantity when it is above 0, otherwise the quantity already held,
        // which starts at 1.
        quantityText.setText(String.valueOf(this.quantity));
    }
}
