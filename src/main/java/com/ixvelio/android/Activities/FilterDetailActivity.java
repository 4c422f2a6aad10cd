/*
 * Shows a filtered product list with a running cart summary bar. onCreate reads the filter JSON
 * from the "item" extra and hands it to a FilteredListFragment together with a CartListener, then
 * adds that fragment to the mainContent container. Cart changes reach the summary through that
 * listener, which rewrites the count and total text. onResume also fires a "cartUpdate" so the bar
 * matches CartDatabase after returning from another screen. Both the back arrow and the system
 * back button start FilterNewActivity and close this screen.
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
import com.ixvelio.android.fragments.FilteredListFragment;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.DecimalFormat;
import java.util.List;

public class FilterDetailActivity extends BaseActivity {


    private Context context;
    private ImageView arrowImage;
    private LinearLayout arrowLayout;
    private TextView cartCountText;
    private TextView cartTotalText;
    private TextView proceedButton;
    private TextView selectItemLabel;
    private TextView totalLabel;
    private TextView selectItemNum;
    private TextView totalNum;
    /**
     * Advanced only by actions other than "cartUpdate" and never read from the database, so it
     * counts just those actions since this instance was created.
     */
    public int itemCount = 0;
    CartListener cartListener;
    FragmentTransaction fragmentTransaction;

    /**
     * Same Snackbar shape as in other screens but with the colours swapped: accent text and action
     * on a white background. Failures while styling are caught and printed.
     */
    private void showSnackbar(String message) {
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For "cartUpdate", the summary is recomputed from every CartDatabase row: count is the number
     * of rows and total is the sum of quantity times price, shown to two decimals. For example,
     * rows priced 2.5 with quantity "3" and 10.0 with quantity "1" give a count of 2 and a total
     * of 7.5 + 10.0, shown as 17.50. An empty cart shows 0 and 0.00. Any other action just adds
     * one to itemCount and shows that number.
     */
    private void initCartListener() {
        cartListener = new CartListener() {
            @Override
            public void onAction(String action, int position, Object data) {

                if (action.equals("cartUpdate")) {

                    List<CartProduct> cartProductList = CartDatabase.getInstance(context).getCartItems();

                    double total = 0;
                    for (CartProduct product : cartProductList) {
                        double productPrice = product.getPrice();
                        // Quantity is stored as text, so a value that is not a plain integer makes
                        // Integer.parseInt throw NumberFormatException.
                        int productQuantity = Integer.parseInt(product.getQuantity());
                        total = total + (productQuantity * productPrice);
                    }

                    cartCountText.setText(cartProductList.size() + "");
                    cartTotalText.setText(new DecimalFormat("0.00").format(total));
                } else {
                    itemCount = itemCount + 1;
                    cartCountText.setText(itemCount + "");
                }
            }
        };

    }

    private void setListeners() {
        // Going back starts a fresh FilterNewActivity and then finishes this one, instead of
        // relying on the back stack. onBackPressed does the same.
        arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FilterDetailActivity.this, FilterNewActivity.class);
                startActivity(intent);
                finish();

            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart screen opens only when CartDatabase holds at least one item. Otherwise
                // the cart_empty string appears in a Snackbar.
                if (CartDatabase.getInstance(context).getItemCount() > 0) {
                    Intent intent = new Intent(FilterDetailActivity.this, CartActivity.class);
                    startActivity(intent);
                } else {
                    showSnackbar(getString(R.string.cart_empty));
                }
            }
        });
    }

    private void bindViews() {
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        cartCountText = (TextView) findViewById(R.id.tv_cart_count);
        cartTotalText = (TextView) findViewById(R.id.tv_cart_total);
        proceedButton = (TextView) findViewById(R.id.img_proceed);
        selectItemLabel = (TextView) findViewById(R.id.tv_select_item);
        totalLabel = (TextView) findViewById(R.id.tv_total);
        selectItemNum = (TextView) findViewById(R.id.tv_select_item_num);
        totalNum = (TextView) findViewById(R.id.tv_total_num);
        arrowLayout = (LinearLayout) findViewById(R.id.linear_arrow);

        /*********************Set font style***************/
        selectItemLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        totalLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        cartCountText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        cartTotalText.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        selectItemNum.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        totalNum.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FilterDetailActivity.this, FilterNewActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_detail);
        context = this;
        bindViews();
        setListeners();
        // The launching intent must carry extras containing an "item" string with the filter JSON,
        // which is passed to the fragment through setJson.
        Bundle extras = getIntent().getExtras();
        String filterJson = extras.getString("item");
        // The listener is built before the fragment so setCallback gets a non-null object.
        // onResume, which always follows onCreate, calls it as well.
        initCartListener();

        FilteredListFragment listFragment = new FilteredListFragment();
        listFragment.setCallback(cartListener);
        listFragment.setJson(filterJson);


        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mainContent, listFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cartListener.onAction("cartUpdate", 0, null);
    }
}
