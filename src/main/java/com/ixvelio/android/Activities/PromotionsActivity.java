/*
 * Hosts the promotion list. onCreate inflates the screen, adds a PromotionListFragment into the
 * mainContent container and binds the header views. Both the header arrow and the system back key
 * finish the activity.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.fragments.PromotionListFragment;
import com.ixvelio.android.callback.CartListener;

public class PromotionsActivity extends BaseActivity {

    private ImageView imgArrow;
    private TextView tvPromotions, tvAvailCoupons;
    private CartListener callback;
    FragmentTransaction transaction;
    Context context;
    String filterText = "";

    /**
     * Back is overridden to finish directly, the same thing the header arrow does.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        context=this;
        PromotionListFragment pFragment = new PromotionListFragment();
        // The listener is handed over before the transaction is committed, so the fragment already
        // holds it when its own lifecycle callbacks start.
        pFragment.setListener(callback);
        transaction = getSupportFragmentManager().beginTransaction();
        // commit schedules the add on the main thread instead of running it at once, so the
        // fragment is not yet attached while the rest of onCreate runs.
        transaction.add(R.id.mainContent, pFragment).commit();
        imgArrow = findViewById(R.id.img_arrow);
        tvPromotions = findViewById(R.id.tv_promotions);
        tvAvailCoupons = findViewById(R.id.tv_avail_coupons);

        getIntent();



        imgArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }
}
