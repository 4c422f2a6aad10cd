package com.ixvelio.android.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.s;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.fragments.PromotionListFragment;
import com.ixvelio.android.listeners.CartListener;

public class PromotionsActivity extends BaseActivity {

    private ImageView imgArrow;
    private TextView tvPromotions, tvAvailCoupons;
    private CartListener callback;
    s transaction;
    Context context;
    String filterText = "";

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
        pFragment.setListener(callback);
        transaction = f().a();
        transaction.a(R.id.mainContent, pFragment).b();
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
