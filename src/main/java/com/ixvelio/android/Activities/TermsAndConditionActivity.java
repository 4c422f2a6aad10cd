/*
 * Terms screen. It binds and styles its text views, makes the arrow finish the activity, and fills
 * the first paragraph from inline HTML so its anchor can be tapped. The other paragraphs keep the
 * text from the layout.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

public class TermsAndConditionActivity extends BaseActivity {
    private ImageView arrowImage;
    private TextView termsTitle;
    private TextView aboutAppLabel;
    private TextView termContLabel;
    private TextView termContLinkLabel;
    private TextView termContTwoLabel;
    private TextView termContThreeLabel;
    private TextView termContFourLabel;
    private TextView termContFiveLabel;
    private TextView termContSixLabel;
    private TextView termContSevenLabel;
    private TextView termContEightLabel;
    private TextView termContNineLabel;

    /**
     * Must run after setContentView, because every lookup targets activity_terms_condition.
     */
    private void initViews() {
        arrowImage = (ImageView) findViewById(R.id.img_arrow);
        termsTitle = (TextView) findViewById(R.id.tv_terms_condition);
        aboutAppLabel = (TextView) findViewById(R.id.tv_about_app);
        termContLabel = (TextView) findViewById(R.id.tv_term_cont);
        termContLinkLabel = (TextView) findViewById(R.id.tv_term_cont_hyper);
        termContTwoLabel = (TextView) findViewById(R.id.tv_term_cont_two);
        termContThreeLabel = (TextView) findViewById(R.id.tv_term_cont_three);
        termContFourLabel = (TextView) findViewById(R.id.tv_term_cont_four);
        termContFiveLabel = (TextView) findViewById(R.id.tv_term_cont_five);
        termContSixLabel = (TextView) findViewById(R.id.tv_term_cont_six);
        termContSevenLabel = (TextView) findViewById(R.id.tv_term_cont_seven);
        termContEightLabel = (TextView) findViewById(R.id.tv_term_cont_eight);
        termContNineLabel = (TextView) findViewById(R.id.tv_term_cont_nine);

        termsTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        aboutAppLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        termContLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContLinkLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContTwoLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContThreeLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContFourLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContFiveLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContSixLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContSevenLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContEightLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        termContNineLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }

    /**
     * Also attaches the arrow listener, so it must run after initViews has bound the views.
     */
    private void setupTermsText() {
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Html.fromHtml turns the anchor tag into a link span inside the returned Spanned text.
        Spanned result = Html.fromHtml("These terms and conditions apply to the website <a href='www.samplegroup.example'>www.samplegroup.example</a>" +
                " and Example Cafe mobileapp. Please read this statement carefully, if you do not wish to be bound by these terms and conditions " +
                "then you should not access this site. If you are accessing our site or initiating transactions on our site, you will be deemed" +
                " to have read, understood and agreed to these terms  and conditions");

        // LinkMovementMethod makes link spans react to taps; without it the link would show but
        // clicks would do nothing.
        termContLabel.setMovementMethod(LinkMovementMethod.getInstance());
        termContLabel.setText(result);

        // Linkify then rescans the text for web addresses and attaches link spans to any it
        // recognizes.
        Linkify.addLinks(termContLabel, Linkify.WEB_URLS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and initViews
        // must run before setupTermsText uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);

        initViews();
        setupTermsText();
    }
}
