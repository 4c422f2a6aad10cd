/*
 * Runs the shopping cart screen. It hosts a cart fragment whose callbacks recompute item totals,
 * lets the user choose pickup or delivery through a date dialog, loads coupons and applies one,
 * and then sends the user to login or to the delivery address screen. onCreate binds views, sets
 * up date fields and the price format, and wires listeners, which creates cartListener, before
 * handing that listener to the fragment. Coupon state lives both in fields and in AppPreferences,
 * and updateTotals reads the stored copy. The coupon list arrives asynchronously through
 * ApiRequestTask and comes back through the ApiCallback methods.
 */
package com.ixvelio.android.Activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.PromotionAdapter;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.api.CouponListResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.fragments.CartFragment;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.NetworkHelper;
import com.ixvelio.android.util.TypefaceCache;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CartActivity extends BaseActivity implements ApiCallback
{
    private Context context;

    /**
     * Request type key passed to ApiRequestTask and returned as the type in onResult, where it
     * selects the promotion list branch.
     */
    private final String promotionListKey = "promotion_list";
    private TextView qrLabel, cartCountText, subtotalLabel, deliveryChargeText;
    private TextView subtotalAmount, discountAmount, totalAmount;
    TextView checkOutButton, addItemsButton;
    private TextView branchText, cartLabel, branchButton, promotionsButton;
    private TextView pickUpLabel;
    private TextView deliveryLabel;
    private TextView deliveryTimeText;
    private TextView pickDeliveryText;

    // Current Date Details
    private Calendar currentCalendar;

    // Selected Date Details
    private Calendar selectedCalendar;
    private int currentDay, selectedDay;
    private int currentMonthValue, selectedMonth;
    private int currentYearValue, selectedYear;
    String currentDayText, selectedDayText;
    private String selectedDateText;
    String currentMonth, selectedMonthText;
    String currentYear, selectedYearText;

    private ImageView backArrow, cartIcon, circleView, itemImage;
    private CheckBox pickupCheckBox, deliveryCheckBox;
    private Integer page = 1;
    FragmentTransaction fragmentTransaction;

    CartListener cartListener;
    PromotionAdapter promotionAdapter;
    ListView promotionList;

    FrameLayout mainContent;
    DecimalFormat priceFormat;
    private SharedPreferences prefs;
    Date selectedDate;

    /**
     * Request code for the login screen; onActivityResult matches it before continuing to
     * checkout.
     */
    final int loginRequestCode = 2001;
    /**
     * Both cart action types are matched in onResult, and each opens the delivery address screen.
     */
    final String updateCartAction = "update_cart";
    final String updateCartGuestAction = "update_cart_guest";
    /**
     * Mode values compared with selectedMode. The order type stored in AppPreferences uses
     * different strings: "1" for pickup and "0" for delivery.
     */
    final int pickupType = 1;
    final int deliveryType = 2;

    /**
     * Filled from the coupon list response in onResult. The "applycoupon" event indexes into it by
     * position, so it must be loaded before a coupon is applied.
     */
    List<CouponListResponse.Coupon> coupons;

    /**
     * Sum of price times quantity. onCreate adds onto the initial 0, while the "applycoupon" event
     * resets it first.
     */
    double subtotal = 0;
    private NetworkHelper network;
    ArrayList<HashMap<String, String>> cartItems = new ArrayList<>();

    String branchCode = String.valueOf(0);

    private String lastTime = "";
    /**
     * Gates checkout and "add items". While it is empty, both buttons proceed; otherwise a
     * mode-specific message is shown instead.
     */
    private String selectedTime = "";
    private String lastCode = "";

    // Tracking Selected Mode --> None, PickUP or Delivery
    int selectedMode;

    boolean couponApplied = false;
    boolean guestMode = false;
    boolean loggedIn = false;
    boolean dateSelected = false;

    String discountValue = "0.0";
    String discountType = "";
    String couponCode = "";

    /**
     * The payable total, discount amount and delivery fee are shared by the coupon calculations.
     * deliveryFee stays 0.0 until a coupon path parses it from the delivery charge label.
     */
    Double payableTotal = 0.0;
    Double discountAmountValue = 0.0;
    Double deliveryFee = 0.0;

    // Snackbar
    private void showSnackbar (String message) {
        // Any exception raised while building or styling the snackbar is printed and swallowed, so
        // no message appears in that case.
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            snackbar.setAction ( "OK", new View.OnClickListener() {
                @Override
                public void onClick ( View v ) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // Looks up the message view by the support library's snackbar_text id so its color and
            // weight can be changed.
            TextView snackBarMessage = (TextView) view.findViewById(R.id.snackbar_text);
            snackBarMessage.setTextColor(getResources().getColor(R.color.colorWhite));
            snackBarMessage.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // Toast: To Show Messages
    private void showToast(String title, String message) {
        // Only the message is displayed. It relies on context, which onCreate assigns before any
        // listener can call this.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private void bindViews ()
    {
        // Bind Views For Cart Activity
        mainContent = (FrameLayout) findViewById(R.id.mainContent);
        backArrow = (ImageView) findViewById(R.id.img_arrow);
        cartIcon = (ImageView) findViewById(R.id.img_cart_icon);
        circleView = (ImageView) findViewById(R.id.img_circle);
        addItemsButton = (TextView)findViewById(R.id.img_add_items);
        checkOutButton = (TextView)findViewById(R.id.img_check_out);
        itemImage = (ImageView) findViewById(R.id.img_item);
        cartLabel = (TextView)findViewById(R.id.tv_cart);
        cartCountText = (TextView)findViewById(R.id.tv_circle_num);
        subtotalLabel = (TextView)findViewById(R.id.tv_subtotal);
        subtotalAmount = (TextView)findViewById(R.id.subtotal_amount);
        totalAmount = (TextView)findViewById(R.id.total_amount);
        deliveryChargeText = (TextView)findViewById(R.id.delvry_charge);
        discountAmount = (TextView)findViewById(R.id.subtotal_Disc_amount);
        pickUpLabel = (TextView)findViewById(R.id.tv_pickUp);
        deliveryLabel = (TextView)findViewById(R.id.tv_deliverys);
        pickDeliveryText = (TextView)findViewById(R.id.tv_pick_delivery);
        qrLabel = (TextView)findViewById(R.id.tv_qr);
        branchText = (TextView)findViewById(R.id.tv_branch);
        branchButton = (TextView)findViewById(R.id.btn_branch);

        // This preferences file receives the picked date keys written in showDatePicker.
        prefs = getSharedPreferences("MyPrefsDate", Context.MODE_PRIVATE);

        pickupCheckBox = (CheckBox)findViewById(R.id.tv_pickup);
        deliveryCheckBox = (CheckBox)findViewById(R.id.tv_delivery);

        deliveryTimeText = (TextView)findViewById(R.id.tv_delivery_time);
        promotionsButton = (TextView)findViewById(R.id.tv_promotions);

        // Promotion List View
        promotionList = (ListView)findViewById(R.id.listview);

        // TypeFaces [Fonts]
        cartLabel.setTypeface(TypefaceCache.getTypeface(this, "fonts/OpenSans-Regular.ttf"));
        cartCountText.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        subtotalLabel.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        subtotalAmount.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        totalAmount.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        deliveryChargeText.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        discountAmount.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        qrLabel.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        pickUpLabel.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Bold.ttf"));
        deliveryLabel.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Bold.ttf"));
        pickDeliveryText.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        deliveryTimeText.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        branchText.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Medium.ttf"));
        branchButton.setTypeface(TypefaceCache.getTypeface(this, "fonts/Roboto-Bold.ttf"));
    }

    /**
     * Both calendars start at the current moment. Calendar.MONTH is zero-based, so the month
     * fields and their text hold 0 for January.
     */
    private void initDates() {

        // Get Current Date Details
        currentCalendar = Calendar.getInstance();
        currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);
        currentMonthValue = currentCalendar.get(Calendar.MONTH);
        currentYearValue = currentCalendar.get(Calendar.YEAR);
        currentDayText = String.valueOf(currentDay);
        currentMonth = String.valueOf(currentMonthValue);
        currentYear = String.valueOf(currentYearValue);


        // Get Selected Date Details
        selectedCalendar = Calendar.getInstance();
        selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = selectedCalendar.get(Calendar.MONTH);
        selectedYear = selectedCalendar.get(Calendar.YEAR);
        selectedDayText = String.valueOf(selectedDay);
        selectedMonthText = String.valueOf(selectedMonth);
        selectedYearText = String.valueOf(selectedYear);

        // US symbols force '.' as the decimal separator, so 12.5 becomes "12.50". This keeps
        // formatted totals parseable by Double.valueOf in updateTotals whatever the device locale.
        priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    }

    private void setListeners()
    {
        branchButton.setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                // Opens the branch selection screen without waiting for a result; branch details
                // are read back from AppPreferences in onCreate.
                Intent intent = new Intent(getApplicationContext(), RestaurantActivity.class);
                startActivity(intent);
            }

        });

        promotionsButton.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Without a connection the tap does nothing and shows no message.
                if (network.isConnected()) {
                    ((BaseActivity)context).showProgress("Please wait...");
                    // Coupon list request parameters
                    String couponListUrl = "https://203.0.113.10/shop/index.php?route=api/coupon/all&limit=500&page=" + String.valueOf(page);
                    HashMap<String, String> couponParams = new HashMap<>();
                    // The arguments are URL, type key and HTTP method. The progress dialog shown
                    // above is hidden by whichever ApiCallback method fires.
                    new ApiRequestTask(context, couponParams).execute(couponListUrl, promotionListKey, "GET");  // Running Asynchronous AsyncTask
                }
            }
        });

        checkOutButton.setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View view )
            {
                // When selectedTime is empty, checkout needs a chosen option and then a login.
                if (selectedTime.equals("")) {

                    // Check weather user has selected any option
                    if (pickDeliveryText.getText().toString().trim().length() == 0 && deliveryTimeText.getText().toString().trim().length() == 0) {
                        showSnackbar(getString(R.string.please_select_option));
                    }
                    // User has selected an option
                    else {

                        // Check Login
                        boolean login = AppPreferences.getInstance(context).isLoggedIn();

                        // Wait For User Login
                        if (!login) {

                            Intent intent = new Intent(CartActivity.this, LoginActivity.class);
                            // The outcome is handled in onActivityResult, which continues to the
                            // delivery address screen only on RESULT_OK.
                            startActivityForResult(intent, loginRequestCode);

                        }
                        // Procced to CheckOut
                        else {
                            Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
                            startActivity(intent);  // Slecting Delivery Address
                        }

                    }
                }
                // Check Type --> Pick Up, Delivery
                else if (selectedMode == pickupType) {
                    showSnackbar(getString(R.string.pick_up_time));
                } else if (selectedMode == deliveryType) {
                    showSnackbar(getString(R.string.delivery_time));
                }

            }
        });

        backArrow.setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                // Mirrors onBackPressed: the first press hides an open promotion list, and the
                // next one closes the screen.
                if (promotionList.getVisibility() == View.VISIBLE) {
                    promotionList.setVisibility(View.GONE);
                }
                else {
                    finish();
                }
            }
        });

        addItemsButton.setOnClickListener ( new View.OnClickListener ()
        {
            @Override
            public void onClick ( View v )
            {
                if (selectedTime.equals("")) {
                    // Closing the cart returns to the previous screen so the user can add more
                    // items.
                    finish();
                } else if (selectedMode == pickupType) {
                    showSnackbar(getString(R.string.pick_up_time));
                } else if (selectedMode == deliveryType) {
                    showSnackbar(getString(R.string.delivery_time));
                }
            }
        });

        pickupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Picking Date
                if (isChecked) {

                    pickupCheckBox.setChecked(true);
                    // Unchecking the other box fires its listener with false, which clears
                    // pickDeliveryText and sets the order type to "". That is why the order type
                    // is stored last here, so "1" is not overwritten.
                    deliveryCheckBox.setChecked(false);
                    selectedMode = pickupType;
                    // showDatePicker reads selectedMode to pick the dialog title, so the mode must
                    // be set just before this call.
                    showDatePicker();
                    AppPreferences.getInstance(context).setOrderType("1");

                }

                // Unchecking clears the shown date and time and the stored order type, leaving
                // checkout to report that no option is selected.
                if (!isChecked){
                    pickDeliveryText.setText(null);
                    AppPreferences.getInstance(context).setOrderType("");
                }

            }
        });


        deliveryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // Same ordering as the pickup listener: unchecking pickup clears the text and
                    // order type, and then "0" is stored for delivery.
                    deliveryCheckBox.setChecked(true);
                    pickupCheckBox.setChecked(false);
                    selectedMode = deliveryType;
                    showDatePicker();
                    AppPreferences.getInstance(context).setOrderType("0");

                }

                if (!isChecked){
                    pickDeliveryText.setText(null);
                    AppPreferences.getInstance(context).setOrderType("");
                }
            }
        });

        // The fragment and the promotion adapter both report through this listener. "cartUpdate"
        // re-reads the database, "cartUpdateItems" receives the list directly, and "applycoupon"
        // receives a coupon position.
        cartListener = new CartListener() {
            @Override
            public void onAction(String event, int position, Object cartItem) {

                if (event.equals("cartUpdate")) {

                    List<CartProduct> products = CartDatabase.getInstance(context).getCartItems();  // Getting List Of Cart Products from Database
                    double cartPrice = 0;

                    // Getting Total Cart Price
                    for (CartProduct product : products) {
                        double price = product.getPrice ();
                        // Quantities are strings; a non-numeric quantity makes Integer.parseInt
                        // throw. For example, price 2.5 with quantity "3" adds 7.5.
                        cartPrice = (price * Integer.parseInt(product.getQuantity ())) + cartPrice;
                    }

                    // Updating Total Amount
                    totalAmount.setText("" + priceFormat.format(cartPrice));
                    cartCountText.setText("" + products.size());
                    updateTotals();
                }

                else if (event.equals("cartUpdateItems")) {

                    // The payload must be a List<CartProduct>; the cast is unchecked, so another
                    // type would fail when the loop reads its elements.
                    List<CartProduct> products = (List<CartProduct>) cartItem;
                    double cartPrice = 0;

                    // Getting Total Cart Price
                    for (CartProduct product : products) {
                        double price = product.getPrice ();
                        cartPrice = (price * Integer.parseInt(product.getQuantity ())) + cartPrice;
                    }

                    // Updating Total Amount
                    totalAmount.setText("" + priceFormat.format(cartPrice));
                    cartCountText.setText("" + products.size());
                    updateTotals();
                }

                // The event strings differ, so at most one branch runs even though this is a
                // separate if.
                if (event.equals("applycoupon")) {

                    subtotal = 0;
                    // The delivery fee is parsed from the label's current text; text that is not a
                    // number makes Double.valueOf throw NumberFormatException.
                    deliveryFee = Double.valueOf(String.valueOf(deliveryChargeText.getText()));

                    List<CartProduct> products = CartDatabase.getInstance ( context ).getCartItems ();  // Getting List Of Cart Products from Database
                    // Getting Total Cart Price
                    for (CartProduct product : products) {
                        subtotal = subtotal + (product.getPrice() * Integer.parseInt(product.getQuantity()));
                    }

                    // Applying Coupon
                    promotionList.setVisibility(View.GONE);
                    // The coupon flag and details are stored so that updateTotals and later visits
                    // to this screen can recompute the discount.
                    AppPreferences.getInstance(context).setCoupon(true);
                    couponCode = coupons.get(position).getCode();
                    discountType = coupons.get(position).getType();
                    discountValue = coupons.get(position).getDiscount();

                    AppPreferences.getInstance(context).setCouponType(discountType);
                    AppPreferences.getInstance(context).setCouponDiscount(discountValue);
                    AppPreferences.getInstance(context).setCouponCode(couponCode);

                    // Amount Type: FIXED
                    if (discountType.equals("F")) {
                        // Fixed amount: subtotal 50, discount "5" and fee 10 give a payable total
                        // of 55 and a discount of 5.
                        payableTotal = (subtotal - Double.valueOf(discountValue)) + deliveryFee;
                        discountAmountValue = Double.valueOf(discountValue);
                    }

                    // Amount Type: PERCENTAGE
                    else if (discountType.equals("P")) {
                        // Percentage: subtotal 50, discount "10" and fee 10 give 50 − 5 + 10 = 55,
                        // with a discount of 5. Any type other than "F" or "P" leaves both values
                        // unchanged.
                        payableTotal = (subtotal - ((subtotal * Double.valueOf(discountValue)) / 100)) + deliveryFee;
                        discountAmountValue = (subtotal * Double.valueOf(discountValue)) / 100;
                    }

                    // The subtotal field shows the payable total after discount and fee, not the
                    // raw sum.
                    subtotalAmount.setText(priceFormat.format(payableTotal));
                    discountAmount.setText(priceFormat.format(discountAmountValue));

                }

            }
        };

    }

    /**
     * Recomputes the payable total from the text in totalAmount. It uses the stored coupon when
     * the coupon flag is set, otherwise the current discountAmountValue, plus whatever deliveryFee
     * was last parsed (0.0 if never).
     */
    private void updateTotals() {

        // Changing Discount Values --> Coupon is Applied
        if (AppPreferences.getInstance(context).isCoupon()) {

            // Payable Total Calculation
            if (AppPreferences.getInstance(context).getCouponType().equals("F")) {
                // Example: with totalAmount "40.00", stored type "F", discount "5" and fee 0.0,
                // the payable total is 35.0.
                payableTotal = (Double.valueOf(String.valueOf(totalAmount.getText())) - Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) + deliveryFee;
                discountAmountValue = Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ());
            } else if (AppPreferences.getInstance(context).getCouponType().equals("P")) {
                // Example: with totalAmount "40.00", stored type "P", discount "10" and fee 0.0,
                // the discount is 4.0 and the payable total is 36.0.
                payableTotal = (Double.valueOf(String.valueOf(totalAmount.getText())) - ((Double.valueOf( String.valueOf(totalAmount.getText())) * Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) / 100)) + deliveryFee;
                discountAmountValue = ((Double.valueOf( String.valueOf(totalAmount.getText())) * Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) / 100);
            }

            // Written with String.valueOf rather than priceFormat, so 36.0 is shown as "36.0".
            subtotalAmount.setText(String.valueOf(payableTotal));
            discountAmount.setText(String.valueOf(discountAmountValue));

        }
        // No Changing Discount Values
        else {

            // Payable Total Calculation
            payableTotal = (Double.valueOf(String.valueOf(totalAmount.getText())) - discountAmountValue) + deliveryFee;
            subtotalAmount.setText(priceFormat.format(payableTotal));
        }

    }

    /**
     * Opens a date dialog that starts at the date captured in initDates. Once a date is set, it
     * fills pickDeliveryText, writes the picked date to prefs and stores an order date and time in
     * AppPreferences.
     */
    private void showDatePicker() {

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()

        {

            // when dialog box is closed, below method will be called.
            @Override
            public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {

                // DatePicker months are zero-based, so a pickedMonth of 0 becomes 1 in the text.
                selectedDateText = pickedDay + "/" + (pickedMonth + 1) + "/" + pickedYear;
                String dashedDate = pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay;

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat millitaryFormat = new SimpleDateFormat("hh:mm:ss aa");
                SimpleDateFormat normalFormat = new SimpleDateFormat("hh:mm:ss ");

                millitaryFormat.format(cal.getTime());
                normalFormat.format(cal.getTime());

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                try {
                    // Parsing the constructed "d/M/yyyy" text with "dd/MM/yyyy" yields the picked
                    // day at midnight, which is then reformatted with two-digit day and month.
                    selectedDate = sdf.parse(pickedDay + "/" + (pickedMonth + 1) + "/" + pickedYear);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                String nextDate = sdf1.format(selectedDate);

                String day = String.valueOf(pickedDay);
                String month = String.valueOf(pickedMonth + 1);
                String year = String.valueOf(pickedYear);

                // DateFlag is set to "2" alongside the picked day, month, year and formatted date.
                // date2 is rewritten with its current value, or "" if absent.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("DateFlag", "2");
                editor.putString("Day1", day);
                editor.putString("month1", month);
                editor.putString("year1", year);
                editor.putString("date1", nextDate);
                editor.putString("date2", prefs.getString("date2", ""));
                // commit writes synchronously and returns before the displayed text is set.
                editor.commit();

                // The time shown and stored is one hour after now and does not depend on the
                // picked date.
                Calendar date = Calendar.getInstance();
                date.add(Calendar.HOUR, 1);

                int hourofDay = date.get(Calendar.HOUR_OF_DAY);
                int minute = date.get(Calendar.MINUTE);

                String format;
                // 12-hour conversion: hour 0 becomes 12 AM, 15 becomes 3 PM, and 12 stays 12 PM.
                // Minutes are not zero-padded, so minute 5 shows as ":5".
                if (hourofDay < 12)
                    format = "AM";
                else
                    format = "PM";

                if (hourofDay == 0)
                    hourofDay += 12;
                else if (hourofDay > 12)
                    hourofDay -= 12;
                pickDeliveryText.setText(selectedDateText + "   " + hourofDay + ":" + minute
                        + " " + format);

                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                // Formatted from the now-plus-one-hour calendar, not from selectedDate, using the
                // "dd-MM-yyyy hh:mm a" pattern.
                String orderDateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(date.getTime());
                AppPreferences.getInstance(context).setOrderDateTime(orderDateTime);

            }
        };

        // Setting the current date in the date picker
        DatePickerDialog dpDialog = new DatePickerDialog(CartActivity.this, datePickerListener, currentYearValue, currentMonthValue, currentDay);

        // Changing DatePicker Title According to Selected Mode --> Pick Up, Delivery
        if (selectedMode == pickupType) {
            dpDialog.setTitle ( "Select Pickup Date" ); // Changing Title
        } else if (selectedMode == deliveryType) {
            dpDialog.setTitle ( "Select Delivery Date" ); // Changing Title
        }

        // Both bounds are taken one second before the current moment, one from currTimeInMillis
        // and one from a fresh Date, so the picker range is kept to the current day.
        long currTimeInMillis = System.currentTimeMillis();
        long oneSecondInMillis = 1000;
        long maxTimeInMillis = currTimeInMillis - oneSecondInMillis;
        dpDialog.getDatePicker().setMinDate(new Date().getTime() - 1000);
        dpDialog.getDatePicker().setMaxDate(maxTimeInMillis);
        dpDialog.show();

    }

    // API CallBack Methods
    @Override
    public void onResult(String type, String message) {

        // The progress dialog is hidden first for every result type.
        hideProgress();

        // Both cart update results lead to the delivery address screen; guest and logged-in users
        // follow the same route.
        if (type.equals(updateCartAction)) {

            // Procced For delivery Address
            Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
            startActivity(intent);

        } else if (type.equals(updateCartGuestAction)) {

            Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
            startActivity(intent);

        }

        // Promotion List
        if (type.equals(promotionListKey)) {

            // Gson maps the JSON into CouponListResponse. The resulting list replaces any earlier
            // one and is what "applycoupon" positions refer to.
            coupons = new Gson().fromJson(message, CouponListResponse.class).getCoupons();
            AppPreferences.getInstance( context ).setCouponNav(false);
            // The adapter receives cartListener, so choosing a coupon reports "applycoupon" with
            // that row's position.
            promotionAdapter = new PromotionAdapter(this, coupons, cartListener);
            promotionList.setVisibility(View.VISIBLE);
            promotionList.setAdapter(promotionAdapter);  // Setting Promotion List
        }
    }

    @Override
    public void onError(String type, String message) {
        // The same toast is shown for every failed request type, including the coupon list.
        hideProgress();
        showToast("Failed!", "Failed to Update Cart Items.");
    }

    @Override
    public void onCancel(String type, String message) {
        hideProgress();
    }

    @Override
    public void onTimeout() {
        hideProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful login continues to the delivery address screen; a cancelled login
        // leaves the user on the cart.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {

                // Logged In After Selecting CheckOut Button
                Intent intent = new Intent(getApplicationContext(), DeliveryAddressActivity.class);
                startActivity(intent);  // Selecting Delivery Address Activity

            }
        }
    }

    @Override
    public void onBackPressed() {

        // An open promotion list is hidden first, and the screen closes only on the next back
        // press.
        if (promotionList.getVisibility() == View.VISIBLE) {
            promotionList.setVisibility ( View.GONE );
            return;
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView ( R.layout.activity_cart );

        // Context Reference
        context = this;

        // Getting Network Reference
        network = new NetworkHelper(this);

        bindViews ( );  // Bind Activity Views
        initDates ( );  // Initizing Dates
        // setListeners must run before the fragment is created, because it builds cartListener,
        // which the fragment receives below.
        setListeners ( );   // Setting View Events

        // Adding Cart Fragment
        CartFragment cartFragment = new CartFragment();
        cartFragment.setUpdateListener(cartListener);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commit schedules the fragment; it is attached later, after the coupon code below has
        // run.
        fragmentTransaction.add(R.id.mainContent, cartFragment).commit();

        // Changing Payable Total Amount when Cart Screen Is Loaded
        // If a coupon is already applied
        if (AppPreferences.getInstance(context).isCoupon()) {

            // Payable Total Calculation
            deliveryFee = Double.valueOf(String.valueOf(deliveryChargeText.getText()));

            List<CartProduct> products = CartDatabase.getInstance ( context ).getCartItems ();  // Getting List Of Cart Products from Database
            // Getting Total Cart Price
            for (CartProduct product : products) {
                // Adds onto subtotal's initial 0.
                subtotal = subtotal + (product.getPrice() * Integer.parseInt(product.getQuantity()));
            }

            // Check [For Coupon Details]
            Bundle extras = getIntent().getExtras();
            // Coupon extras in the launching intent take precedence and overwrite the stored type,
            // discount and code.
            if (getIntent().hasExtra("_code")) {
                couponCode = extras.getString("_code");
                discountType = extras.getString("_type");
                discountValue = extras.getString("_discount");
                AppPreferences.getInstance(context).setCouponType(discountType);
                AppPreferences.getInstance(context).setCouponDiscount(discountValue);
                AppPreferences.getInstance(context).setCouponCode(couponCode);

                // Amount Type: FIXED
                if (discountType.equals("F")) {
                    payableTotal = (subtotal - Double.valueOf(discountValue)) + deliveryFee;
                    discountAmountValue = Double.valueOf(discountValue);
                }

                // Amount Type: PERCENTAGE
                else if (discountType.equals("P")) {
                    payableTotal = (subtotal - ((subtotal * Double.valueOf( discountValue)) / 100)) + deliveryFee;
                    discountAmountValue = (subtotal * Double.valueOf( discountValue)) / 100;
                }
            }
            else {
                // Payable Total Calculation
                if (AppPreferences.getInstance(context).getCouponType().equals("F")) {
                    payableTotal = (subtotal - Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) + deliveryFee;
                    discountAmountValue = Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ());
                } else if (AppPreferences.getInstance(context).getCouponType().equals("P")) {
                    payableTotal = (subtotal - ((subtotal * Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) / 100) + deliveryFee);
                    discountAmountValue = ((subtotal * Double.valueOf(AppPreferences.getInstance(context).getCouponDiscount ())) / 100);
                }
            }

            // Shown unformatted, for example "55.0".
            subtotalAmount.setText(String.valueOf(payableTotal));
            discountAmount.setText(String.valueOf(discountAmountValue));
        }

        // Both branches reset the branch status to "false" and set the same label text.
        if(AppPreferences.getInstance(context).getBranchStatus().equals("true")){

            AppPreferences.getInstance(context).setBranchStatus("false");
            branchText.setText(getResources().getString(R.string.selected_branch)+ "Al Rayyan");
            AppPreferences.getInstance(context).getBranchName();
            AppPreferences.getInstance(context).getBranchId();
            AppPreferences.getInstance(context).getBranchDetails();


        }else{
            AppPreferences.getInstance(context).setBranchStatus("false");
            branchText.setText(getResources().getString(R.string.selected_branch)+ "Al Rayyan");
            AppPreferences.getInstance(context).getBranchName();
            AppPreferences.getInstance(context).getBranchId();
            AppPreferences.getInstance(context).getBranchDetails();
        }

        // Branch status is always "false" after the block above, so this test depends only on
        // whether the branch mode equals "false"; the label then shows the stored branch name.
        if (AppPreferences.getInstance ( context ).getBranchStatus ().equals ( "false" ) && AppPreferences.getInstance ( context ).getBranchMode ( ).equals ( "false" )) {
            AppPreferences.getInstance ( context ).setBranchMode ( "false" );
            AppPreferences.getInstance ( context ).setBranchStatus ( "false" );
            branchText.setText(getResources().getString(R.string.selected_branch)+ AppPreferences.getInstance ( context ).getBranchName ());
            AppPreferences.getInstance ( context ).getBranchName ();
            AppPreferences.getInstance ( context ).getBranchId();
            AppPreferences.getInstance ( context ).getBranchDetails ();
        }

        // Checking For Branch Details
        if(AppPreferences.getInstance ( context ).getBranchMode ().equals ( "true") || AppPreferences.getInstance(context).getBranchMode ().equals("default")){
            branchText.setText(getResources().getString(R.string.selected_branch)+ AppPreferences.getInstance(context).getBranchName());
            AppPreferences.getInstance(context).getBranchName();
            AppPreferences.getInstance(context).getBranchId();
            AppPreferences.getInstance(context).getBranchDetails();
        }

    }
}
