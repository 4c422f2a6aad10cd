package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixvelio.android.R;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.fragments.OrderHistoryFragment;

/**
 * Shows the status history of the order whose id comes in the "order_id" extra. The history
 * fragment reads the order id from the new order id preference, so the id is written there first.
 */
public class TrackOrderActivity extends BaseActivity {

    private ImageView imgArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);

        AppPreferences.getInstance(this).setNewOrderId(getIntent().getStringExtra("order_id"));

        OrderHistoryFragment historyFragment = new OrderHistoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.mainContent, historyFragment).commit();

        imgArrow = (ImageView) findViewById(R.id.img_arrow);
        imgArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
