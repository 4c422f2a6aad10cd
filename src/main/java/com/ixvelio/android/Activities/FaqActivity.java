/*
 * Shows a static help screen: onCreate inflates the FAQ layout, bindViews looks up each question
 * and answer text view and gives it a font, and setListeners makes the back arrow close the
 * screen. bindViews must run before setListeners, because setListeners reads the arrowIcon field
 * that bindViews fills. The views share no other state, and no text is set in code, so all wording
 * comes from the layout.
 */
package com.ixvelio.android.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

/**
 * Holds no state besides view references, so recreating the activity just rebuilds the same styled
 * screen.
 */
public class FaqActivity extends BaseActivity {

    /**
     * View references filled once by bindViews. They stay null until it runs after setContentView,
     * so touching them earlier throws NullPointerException.
     */
    private ImageView arrowIcon;
    private TextView faqTitle;
    private TextView faqHeading;
    private TextView faqOne;
    private TextView faqOneAnswer;
    private TextView faqTwo;
    private TextView faqThree;
    private TextView faqThreeAnswer;
    private TextView faqFour;
    private TextView faqFourAnswer;
    private TextView faqFive;
    private TextView faqFiveAnswer;
    private TextView faqSix;
    private TextView faqSixAnswer;
    /**
     * A separate view from faqSixAnswer; both are bound and styled the same way, as answer text
     * for question six.
     */
    private TextView faqSixAnswers;
    private TextView faqSeven;
    private TextView faqSevenAnswer;
    private TextView faqEight;
    private TextView faqEightAnswer;
    /**
     * Question eight's answer spans these eight extra text views as well as faqEightAnswer, and
     * each gets the regular answer font below.
     */
    private TextView faqEightAnswerOne;
    private TextView faqEightAnswerTwo;
    private TextView faqEightAnswerThree;
    private TextView faqEightAnswerFour;
    private TextView faqEightAnswerFive;
    private TextView faqEightAnswerSix;
    private TextView faqEightAnswerSeven;
    private TextView faqEightAnswerEight;


    private void bindViews() {
        arrowIcon = (ImageView) findViewById(R.id.img_arrow);
        faqTitle = (TextView) findViewById(R.id.tv_faq);
        faqHeading = (TextView) findViewById(R.id.tv_faq_heading);
        faqOne = (TextView) findViewById(R.id.tv_faq_one);
        faqOneAnswer = (TextView) findViewById(R.id.tv_faq_one_ans);
        faqTwo = (TextView) findViewById(R.id.tv_faq_two);
        // Question two is the only question with no matching answer field; only its heading is
        // looked up and styled.
        faqThree = (TextView) findViewById(R.id.tv_faq_three);
        faqThreeAnswer = (TextView) findViewById(R.id.tv_faq_three_ans);
        faqFour = (TextView) findViewById(R.id.tv_faq_four);
        faqFourAnswer = (TextView) findViewById(R.id.tv_faq_four_ans);
        faqFive = (TextView) findViewById(R.id.tv_faq_five);
        faqFiveAnswer = (TextView) findViewById(R.id.tv_faq_five_ans);
        faqSix = (TextView) findViewById(R.id.tv_faq_six);
        faqSixAnswer = (TextView) findViewById(R.id.tv_faq_six_ans);
        faqSixAnswers = (TextView) findViewById(R.id.tv_faq_six_anss);
        faqSeven = (TextView) findViewById(R.id.tv_faq_seven);
        faqSevenAnswer = (TextView) findViewById(R.id.tv_faq_seven_ans);
        faqEight = (TextView) findViewById(R.id.tv_faq_eight);
        faqEightAnswer = (TextView) findViewById(R.id.tv_faq_eight_ans);
        faqEightAnswerOne = (TextView) findViewById(R.id.tv_faq_eight_ans_one);
        faqEightAnswerTwo = (TextView) findViewById(R.id.tv_faq_eight_ans_two);
        faqEightAnswerThree = (TextView) findViewById(R.id.tv_faq_eight_ans_three);
        faqEightAnswerFour = (TextView) findViewById(R.id.tv_faq_eight_ans_four);
        faqEightAnswerFive = (TextView) findViewById(R.id.tv_faq_eight_ans_five);
        faqEightAnswerSix = (TextView) findViewById(R.id.tv_faq_eight_ans_six);
        faqEightAnswerSeven = (TextView) findViewById(R.id.tv_faq_eight_ans_seven);
        faqEightAnswerEight = (TextView) findViewById(R.id.tv_faq_eight_ans_eight);


        /*************************Set font style***********************/
        faqTitle.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        // Headings and question lines get Roboto-Bold and answer lines get Roboto-Regular, while
        // the title alone uses OpenSans-Regular. A new question and answer pair would follow the
        // same split.
        faqHeading.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqOne.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqOneAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqTwo.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqThree.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqThreeAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqFour.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqFourAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqFive.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqFiveAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqSix.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqSixAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqSixAnswers.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqSeven.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqSevenAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEight.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Bold.ttf"));
        faqEightAnswer.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerOne.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerTwo.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerThree.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerFour.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerFive.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerSix.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerSeven.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        faqEightAnswerEight.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }


    /**
     * Only the arrow icon reacts to taps. finish() removes this activity, so the user returns to
     * whichever screen started it.
     */
    private void setListeners() {
        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Order matters: setContentView must come first so findViewById in bindViews can find the
     * views, and bindViews must precede setListeners because the listener is attached to
     * arrowIcon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        bindViews();
        setListeners();
    }
}
