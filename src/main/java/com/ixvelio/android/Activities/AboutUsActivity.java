/*
 * Shows a static about-the-app screen. onCreate inflates the layout, then initViews finds the
 * title, the heading and six explanation TextViews and gives each a typeface from TypefaceCache,
 * and setupListeners makes the back arrow close the screen. The order matters: findViewById only
 * finds views after setContentView has run, and setupListeners uses the backArrow field that
 * initViews fills.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

public class AboutUsActivity extends BaseActivity {

    /**
     * Back control whose click closes this screen; it is null until initViews runs.
     */
    private ImageView backArrow;
    private TextView aboutTitle, aboutAppText, expOneText, expTwoText, expThreeText, expFourText, expFiveText, expSixText;

    /**
     * The title uses OpenSans Regular, the heading uses Roboto Bold and the six explanation texts
     * use Roboto Regular. Each call passes this activity and an asset path to TypefaceCache.
     */
    private void initViews(){
        backArrow = (ImageView)findViewById(R.id.img_arrow);
        aboutTitle=(TextView)findViewById(R.id.tv_about);
        aboutAppText=(TextView)findViewById(R.id.tv_about_app);
        expOneText=(TextView)findViewById(R.id.tv_exp_about_app);
        expTwoText=(TextView)findViewById(R.id.tv_exp_two_about_app);
        expThreeText=(TextView)findViewById(R.id.tv_exp_three_about_app);
        expFourText=(TextView)findViewById(R.id.tv_exp_four_about_app);
        expFiveText=(TextView)findViewById(R.id.tv_exp_five_about_app);
        expSixText=(TextView)findViewById(R.id.tv_exp_six_about_app);

        aboutTitle.setTypeface(TypefaceCache.loadTypeface(this,"fonts/OpenSans-Regular.ttf"));
        aboutAppText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        expOneText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        expTwoText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        expThreeText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        expFourText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        expFiveText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
        expSixText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Regular.ttf"));
    }

    /**
     * Calling finish() removes this activity, so the user returns to the screen that opened it. No
     * result is sent back.
     */
    private void setupListeners(){
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initViews();
        setupListeners();
    }
}
