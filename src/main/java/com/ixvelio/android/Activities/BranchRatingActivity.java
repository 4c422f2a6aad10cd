/*
 * Shows a branch rating form with four SeekBars for food quality, service quality, delivery and
 * value for money, plus a comment field and a submit label. onCreate inflates the layout, finds
 * each label, bar and input, and sets a listener on the back arrow that closes the screen. Each
 * view lookup depends on setContentView having run first.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvelio.android.R;

public class BranchRatingActivity extends BaseActivity {

    private ImageView backArrow;
    private TextView ratingTitle,rateRecipeText,foodQualityText, serviceQualityText, deliveryText, valueMoneyText, yourCommentText,optionalText,submitText;
    /**
     * The range and starting value of each bar come from the activity_branch_rating layout, since
     * none are set here.
     */
    private SeekBar seekFoodQuality, seekServiceQuality, seekDelivery, seekValueMoney;
    /**
     * Free-text comment box that sits next to the "optional" label.
     */
    private EditText commentInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_rating);

        backArrow = (ImageView)findViewById(R.id.img_arrow);
        ratingTitle = (TextView)findViewById(R.id.tv_recipe_rating);
        rateRecipeText = (TextView)findViewById(R.id.rate_recipe);
        foodQualityText = (TextView)findViewById(R.id.tv_food_quality);
        serviceQualityText = (TextView)findViewById(R.id.tv_service_quality);
        deliveryText = (TextView)findViewById(R.id.tv_delivery);
        valueMoneyText = (TextView)findViewById(R.id.tv_value_money);
        yourCommentText = (TextView)findViewById(R.id.your_comment);
        optionalText = (TextView)findViewById(R.id.optional);
        submitText = (TextView)findViewById(R.id.tv_submit);
        seekFoodQuality = (SeekBar)findViewById(R.id.seek_food_quality);
        seekServiceQuality = (SeekBar)findViewById(R.id.seek_service_quality);
        seekDelivery = (SeekBar)findViewById(R.id.seek_delivery);
        seekValueMoney = (SeekBar)findViewById(R.id.seek_value_money);
        commentInput = (EditText)findViewById(R.id.edt_comments);
        // Calling finish() returns to the screen that opened this one. No rating data is passed
        // back.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
