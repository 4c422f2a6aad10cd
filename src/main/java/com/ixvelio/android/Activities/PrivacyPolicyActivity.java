/*
 * Shows a static privacy policy screen. onCreate inflates the layout and then calls initViews,
 * which binds the header, the title and twenty content text views and gives each a cached
 * typeface. It then calls initContent, which wires the back arrow and fills one paragraph from an
 * HTML string with a clickable link. The two init methods must run in that order, after
 * setContentView: initContent dereferences fields that initViews fills, and findViewById only
 * finds views once the layout is set. Apart from that one paragraph, every view keeps the text its
 * layout gives it.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Back arrow in the header; tapping it closes the screen.
     */
    private ImageView imgArrow;
    /**
     * One field per text view in the layout, named after its layout id, kept so initViews can
     * style them and initContent can fill the linked paragraph.
     */
    private TextView tvPrivacy, tvPrivacyPolicy, tvPrivacyCont, tvPrivacyTwoCont, tvPrivacyThreeCont,
                     tvPrivacyFourCont, tvPrivacyFiveCont, tvPrivacySixCont, tvPrivacySevenCont,
                     tvPrivacyEightCont, tvPrivacyNineCont, tvPrivacyTenCont, tvPrivacyTwosCont,
                     tvPrivacyThreesCont, tvPrivacyFoursCont, tvPrivacyFivesCont, tvPrivacySixsCont,
                     tvPrivacySevensCont, tvPrivacyEightsCont, tvPrivacyNinesCont, tvPrivacyTensCont;



    /**
     * Looks up every view by id and applies fonts through TypefaceCache.loadTypeface, which takes
     * this activity as context and an asset path. If an id is absent from activity_privacy_policy,
     * its field is null and the matching setTypeface call throws a NullPointerException, so the
     * layout and this list must change together.
     */
    private void initViews() {

        imgArrow = findViewById(R.id.img_arrow);
        tvPrivacy = findViewById(R.id.tv_privacy);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvPrivacyCont = findViewById(R.id.tv_privacy_cont);
        tvPrivacyTwoCont = findViewById(R.id.tv_privacy_two_cont);
        tvPrivacyThreeCont = findViewById(R.id.tv_privacy_three_cont);
        tvPrivacyFourCont = findViewById(R.id.tv_privacy_four_cont);
        tvPrivacyFiveCont = findViewById(R.id.tv_privacy_five_cont);
        tvPrivacySixCont = findViewById(R.id.tv_privacy_six_cont);
        tvPrivacySevenCont = findViewById(R.id.tv_privacy_seven_cont);
        tvPrivacyEightCont = findViewById(R.id.tv_privacy_eight_cont);
        tvPrivacyNineCont = findViewById(R.id.tv_privacy_nine_cont);
        tvPrivacyTenCont = findViewById(R.id.tv_privacy_ten_cont);
        tvPrivacyTwosCont = findViewById(R.id.tv_privacy_twos_cont);
        tvPrivacyThreesCont = findViewById(R.id.tv_privacy_threes_cont);
        tvPrivacyFoursCont = findViewById(R.id.tv_privacy_fours_cont);
        tvPrivacyFivesCont = findViewById(R.id.tv_privacy_fives_cont);
        tvPrivacySixsCont = findViewById(R.id.tv_privacy_sixs_cont);
        tvPrivacySevensCont = findViewById(R.id.tv_privacy_sevens_cont);
        tvPrivacyEightsCont = findViewById(R.id.tv_privacy_eights_cont);
        tvPrivacyNinesCont = findViewById(R.id.tv_privacy_nines_cont);
        tvPrivacyTensCont = findViewById(R.id.tv_privacy_tens_cont);

        // Each view gets its face by asset path, either OpenSans Regular, Roboto Bold or Roboto
        // Regular; switching a view between bold and regular only needs its path string changed
        // here.
        tvPrivacy.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        tvPrivacyPolicy.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyTwoCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyThreeCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyFourCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyFiveCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacySixCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacySevenCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyEightCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyNineCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyTenCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyTwosCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyThreesCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyFoursCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyFivesCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacySixsCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacySevensCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyEightsCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        tvPrivacyNinesCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        tvPrivacyTensCont.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

    }


    /**
     * Sets up the behaviour the layout cannot express: the arrow's click handler, and the one
     * paragraph whose markup needs parsing into spans.
     */
    private void initContent(){


        imgArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // finish removes this activity and returns to whichever screen launched it.
                finish();

            }
        });

        // The paragraph is written as HTML so the anchor tag turns into a clickable span; the
        // extra spaces around the pieces collapse, because the parser renders a run of whitespace
        // as one space.
        String sourceString = "This privacy policy governs your use of the software application Brew Cup " +
                              "for mobile devices that was created by " + " <a href='http://www.devstudio.example/'>Bluefin Apps Co" + "</a> " +
                              ". This application is for "+ " BREW CUP "+" home delivery services.";

        // Html.fromHtml turns the anchor into a URLSpan inside the returned Spanned; the
        // one-argument form is deprecated from API 24 but still parses in legacy mode.
        Spanned result = Html.fromHtml(sourceString);

        // Without LinkMovementMethod the URLSpan is drawn styled, but taps on it do nothing; it
        // must be set on the same view that receives the spanned text.
        tvPrivacyCont.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyCont.setText(result);



    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, since findViewById searches the current
        // content view.
        setContentView(R.layout.activity_privacy_policy);

        initViews();
        initContent();
    }

}
