/*
 * Shows one promotion as a popup. onCreate binds the text views and gives them fonts. It then
 * reads the coupon code, description, name and expiry from intent extras and writes them into the
 * views; the OK button just closes the screen. readIntentExtras has to run before the setText
 * calls, or they show the fields' defaults.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

public class PromotionPopupActivity extends BaseActivity {

    TextView okButton, tvCouponId, tvCashBack, tvDescription, textOne, textTwo, textThree;

    /**
     * Filled only by readIntentExtras; all four stay null when the launching intent has no "_code"
     * extra.
     */
    String couponCode,promotionDescription,promotionName,validTill;

    private Integer defaultPosition = 1;
    private final String promotionListKey;

    {
        promotionListKey = "promotion_list";
    }

    /**
     * Copies four extras into fields. Only the presence of "_code" is checked, so if any of the
     * other three keys is missing, getString returns null for that field.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (getIntent().hasExtra("_code")) {

            couponCode = extras.getString("_code");
            promotionDescription = extras.getString("_description");
            promotionName = extras.getString("_name");
            validTill = extras.getString("_valid_till");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_popup);

        okButton = findViewById(R.id.tv_ok);
        tvCouponId = findViewById(R.id.tv_coupon_id);
        tvCashBack = findViewById(R.id.tv_cash_back);
        tvDescription = findViewById(R.id.tv_description);
        textOne = findViewById(R.id.text_one);
        textTwo = findViewById(R.id.text_two);
        textThree = findViewById(R.id.text_three);

        tvCouponId.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Regular.ttf"));
        tvCashBack.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Bold.ttf"));
        tvDescription.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Regular.ttf"));
        textOne.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Regular.ttf"));
        textTwo.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Regular.ttf"));
        textThree.setTypeface(TypefaceCache.loadTypeface(PromotionPopupActivity.this,"fonts/Roboto-Regular.ttf"));

        readIntentExtras();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // setText with a null field shows empty text, so a popup opened without extras shows blank
        // coupon, description and name views.
        tvCouponId.setText(couponCode);
        tvDescription.setText(promotionDescription);
        tvCashBack.setText(promotionName);
        // The expiry line is the localized offer_valid string, a space, then validTill. For
        // example, a validTill of "soon" gives that prefix followed by " soon". String
        // concatenation turns a null validTill into the text null.
        textTwo.setText(getResources().getString(R.string.offer_valid)+" "+validTill);
    }

}
