/*
 * Shows the offers screen, built from a fragment list plus a cart summary bar. onCreate binds the
 * views, wires the click handlers and builds a cart listener, then hands that listener to the
 * OfferListFragment it adds to the content area. Whenever the fragment reports "cartUpdate", and
 * on every onResume, the listener reads the cart from CartDatabase to refresh the item count, the
 * total and the badge. initCartListener must run before the fragment is given the callback and
 * before onResume uses it. Bottom-bar taps open another screen without animation and close this
 * one.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.fragments.OfferListFragment;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;
import com.ixvelio.android.util.TypefaceCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffersActivity extends BaseActivity {
    private ImageView arrowImage;
    private ImageView filterImage;
    private TextView offersText;
    private ImageView cartIcon;
    private ImageView circleImage;
    private TextView circleNumText;
    private TextView proceedButton;
    private TextView totalNumText;
    private TextView cartCountText;
    private TextView totalDot;
    private TextView selectedDot;
    private TextView totalLabel;
    private TextView selectItemLabel;
    private TextView selectItemCountView;
    FragmentTransaction fragmentTransaction;
    LinearLayout menuLayout;
    /**
     * Built in initCartListener and shared by the fragment and onResume; it stays null until
     * onCreate reaches initCartListener.
     */
    private CartListener cartUpdateListener;
    ArrayList<HashMap<String,String>> cartItems = new ArrayList<>();
    /**
     * Set to this activity in onCreate so the anonymous listeners can get the CartDatabase
     * instance.
     */
    Context context;

    /**
     * Shows a long snackbar over the content root, with accent text on white and an OK action that
     * dismisses it; any exception while styling is printed and the message is then not shown.
     */
    private void showSnackbar(String message){
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            // The snackbar's own text view is found by the support library's id so its colour and
            // weight can be changed.
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setupDefaults() {

    }

    /**
     * Builds the callback shared with the offer list; it recomputes everything from the database
     * rather than trusting the total or payload it is passed.
     */
    private void initCartListener() {
        cartUpdateListener = new CartListener() {
            @Override
            public void onAction(String action, int total, Object payload) {
                // Only this action is handled; other actions, and the total and payload arguments,
                // are ignored.
                if(action.equals("cartUpdate")){

                    List<CartProduct> cartProducts = CartDatabase.getInstance(context).getCartItems();

                    double totalAmount = 0;
                    for(CartProduct cartProduct:cartProducts){

                        // Quantity is stored as text; a non-integer value makes parseInt throw out
                        // of onAction.
                        double quantity = Integer.parseInt(cartProduct.getQuantity());
                        // Example: price 2.5 with quantity "3" and price 4.0 with quantity "1"
                        // give 7.5 + 4.0 = 11.5, shown below as "11.50".
                        totalAmount = cartProduct.getPrice() * quantity + totalAmount;
                    }

                    // This is the number of cart rows, not the summed quantities, so the example
                    // above shows 2.
                    cartCountText.setText(cartProducts.size()+"");
                    totalNumText.setText(new DecimalFormat("0.00").format(totalAmount));

                    // The badge is hidden when the cart is empty, but its number is still set
                    // below.
                    if(cartProducts.size()>0){
                        circleImage.setVisibility(View.VISIBLE);
                    }else{
                        circleImage.setVisibility(View.GONE);
                    }
                    circleNumText.setText(cartProducts.size()+"");

                }
            }
        };
    }

    /**
     * Must run before setClickListeners and any cart update, because both dereference these
     * fields; cartCountText and selectItemCountView are bound to the same view id.
     */
    private void bindViews() {
        arrowImage=(ImageView)findViewById(R.id.img_arrow);
        filterImage=(ImageView)findViewById(R.id.img_filter);
        cartIcon=(ImageView)findViewById(R.id.img_cart_icon);
        circleImage=(ImageView)findViewById(R.id.img_circle);
        proceedButton=(TextView) findViewById(R.id.img_proceed);
        circleNumText=(TextView)findViewById(R.id.tv_circle_num);
        offersText=(TextView)findViewById(R.id.tv_offers);
        totalNumText=(TextView)findViewById(R.id.tv_total_num);
        cartCountText=(TextView)findViewById(R.id.tv_select_item_num);
        totalDot=(TextView)findViewById(R.id.total_dot);
        selectedDot=(TextView)findViewById(R.id.selected_dot);
        totalLabel = (TextView)findViewById(R.id.tv_total);
        selectItemLabel = (TextView)findViewById(R.id.tv_select_item);
        selectItemCountView = (TextView)findViewById(R.id.tv_select_item_num);
        menuLayout=(LinearLayout)findViewById(R.id.ll_menu);
        // Each typeface is loaded through TypefaceCache by its asset path.
        offersText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        circleNumText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        totalNumText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        cartCountText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        totalDot.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        selectedDot.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        totalLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        selectItemLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        proceedButton.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
    }

    private void setClickListeners() {
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OffersActivity.this.finish();
            }
        });

        // The cart count is read at click time; the cart opens only when it is above zero,
        // otherwise the empty-cart message is shown.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int itemCount = CartDatabase.getInstance(context).getItemCount();

                if(itemCount>0){
                    Intent moveToCart=new Intent(OffersActivity.this,CartActivity.class);
                    startActivity(moveToCart);
                }else{
                    showSnackbar(getString(R.string.cart_empty));
                }

            }
        });

        // Same check and outcome as the proceed button.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int itemCount = CartDatabase.getInstance(context).getItemCount();

                if(itemCount>0){
                    Intent moveToCart=new Intent(OffersActivity.this,CartActivity.class);
                    startActivity(moveToCart);
                }else{
                    showSnackbar(getString(R.string.cart_empty));
                }
            }
        });

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent filter=new Intent(OffersActivity.this,FilterActivity.class);
                startActivity(filter);

            }
        });



        // Each bottom-bar tab opens NavigationMainActivity with a target_fragment extra that names
        // the tab, turns off the transition animation and finishes this screen so Back does not
        // return to it.
        findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, NavigationMainActivity.class);
                intent.putExtra("target_fragment","home");
                startActivity(intent);
                overridePendingTransition(0,0);
                OffersActivity.this.finish();
            }
        });

        // The menu tab opens MenuItemsActivity in the same way, without an extra.
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, MenuItemsActivity.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                OffersActivity.this.finish();
            }
        });

        findViewById(R.id.ll_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, NavigationMainActivity.class);
                intent.putExtra("target_fragment","favourite");
                startActivity(intent);
                overridePendingTransition(0,0);
                OffersActivity.this.finish();
            }
        });

        findViewById(R.id.ll_track_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, NavigationMainActivity.class);
                intent.putExtra("target_fragment","track_now");
                startActivity(intent);
                overridePendingTransition(0,0);
                OffersActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        context = this;

        bindViews();
        setClickListeners();
        initCartListener();
        setupDefaults();

        OfferListFragment offerListFragment = new OfferListFragment();
        // The callback is set before the fragment is added so it can report cart changes from its
        // first display.
        offerListFragment.setCartCallback(cartUpdateListener);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // add.
        fragmentTransaction.setCustomAnimations(R.anim.left_slide_in,R.anim.right_slide_out);
        // The fragment is added, not replaced, each time onCreate runs; commit is applied
        // asynchronously.
        fragmentTransaction.add(R.id.mainContent,offerListFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires a synthetic cart update so the count, total and badge reflect changes made on
        // other screens, such as the cart, when the user returns.
        cartUpdateListener.onAction("cartUpdate",0,null);
    }
}
