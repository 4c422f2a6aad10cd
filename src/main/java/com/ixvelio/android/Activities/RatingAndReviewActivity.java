/*
 * Hosts the rating and review list. onCreate inflates the layout, hands the callback field to a
 * new RatingListFragment, adds that fragment into the mainContent container and makes the header
 * arrow close the screen.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.fragments.RatingListFragment;
import com.ixvelio.android.callback.CartListener;

public class RatingAndReviewActivity extends BaseActivity {

    private ImageView imgArrow;
    private TextView tvRatings;
    private CartListener callback;
    FragmentTransaction transaction;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review);
        context = this;

        RatingListFragment ratingFragment = new RatingListFragment();
        // The listener is set before the fragment is added, so it is already present once the
        // fragment attaches.
        ratingFragment.setListener(callback);
        transaction = getSupportFragmentManager().beginTransaction();
        // commit only schedules the add on the main thread, so the fragment's views do not exist
        // yet when the lines below run.
        transaction.add(R.id.mainContent, ratingFragment).commit();
        imgArrow = findViewById(R.id.img_arrow);
        tvRatings = findViewById(R.id.tv_ratings);

        imgArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }
}
