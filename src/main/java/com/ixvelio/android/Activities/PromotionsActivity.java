package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CouponListResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.fragments.PromotionListFragment;
import com.ixvelio.android.callback.CartListener;

public class PromotionsActivity extends BaseActivity implements CartListener {

    private ImageView imgArrow;
    private TextView tvPromotions, tvAvailCoupons;
    private CartListener callback;
    FragmentTransaction transaction;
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
        callback = this;
        pFragment.setListener(callback);
        transaction = getSupportFragmentManager().beginTransaction();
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

    // An applied coupon goes back to the cart, which reads it from these extras.
    @Override
    public void onAction(String action, int position, Object value) {
        if (action.equals("applycoupon")) {
            CouponListResponse.Coupon coupon = (CouponListResponse.Coupon) value;
            AppPreferences.getInstance(context).setCoupon(true);
            Intent intent = new Intent(context, CartActivity.class);
            intent.putExtra("_code", coupon.getCode());
            intent.putExtra("_type", coupon.getType());
            intent.putExtra("_discount", coupon.getDiscount());
            startActivity(intent);
            finish();
        }
    }
}
