/*
 * Collects four ratings for a store (food, service, delivery and value for money) from seek bars,
 * shows each one as a happy or unhappy face, and posts them with an optional comment. Each seek
 * bar listener first writes its progress into the matching rating field and then calls the
 * matching apply method, which reads that field back to pick icons and label colours, so the field
 * must be set before the method runs. onCreate binds the views, reads the store id from the
 * launching intent and paints every category in its happy state to match the default rating of 5.
 * Submit refuses any category left at 0; otherwise it sends the ratings, the saved token and the
 * comment through an ApiRequestTask whose reply comes back to onResult, which either shows the
 * server's message or opens MenuItemsActivity.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.SimpleResponse;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.util.TypefaceCache;

import java.util.HashMap;

/**
 * Acts as its own ApiCallback, so the request task started on submit reports back to onResult,
 * onError, onCancel or onTimeout on this same instance.
 */
public class RestaurantRatingActivity extends BaseActivity implements ApiCallback {

    /**
     * Holds the activity itself, so the anonymous click listener in onCreate can pass the activity
     * to AppPreferences and ApiRequestTask; inside a listener, a bare this would be the listener
     * object.
     */
    private Context activityContext;

    /**
     * Each category has a pair of face icons, one unhappy and one happy, and exactly one of the
     * pair is styled active at a time; the apply methods switch which one that is.
     */
    private ImageView backArrow, foodUnhappyIcon, serviceUnhappyIcon, deliveryUnhappyIcon, valueUnhappyIcon, foodHappyIcon, serviceHappyIcon, deliveryHappyIcon, valueHappyIcon;
    /**
     * The four value labels get a bold font in onCreate. The happy and unhappy labels sit beside
     * their icons and have their text colour changed together with them; the remaining labels are
     * bound but not changed here.
     */
    private TextView foodQualityValueLabel, serviceQualityValueLabel, deliveryValueLabel, valueMoneyValueLabel, foodUnhappyLabel, serviceUnhappyLabel, deliveryUnhappyLabel, valueUnhappyLabel
            , foodHappyLabel, serviceHappyLabel, deliveryHappyLabel, valueHappyLabel, branchRatingTitle, rateRecipeLabel, foodQualityLabel, serviceQualityLabel, deliveryLabel, valueMoneyLabel
            , yourCommentLabel, optionalLabel, submitLabel;
    /**
     * Their progress values become the four rating fields; only 0 to 5 map to a face, as the
     * switches below show.
     */
    private SeekBar foodQualitySeekBar, serviceQualitySeekBar, deliverySeekBar, valueMoneySeekBar;

    /**
     * The four ratings start at 5, which is why onCreate paints all four categories in the happy
     * style before any seek bar moves; submit sends whatever values they hold when it is pressed.
     */
    public int foodRating = 5;
    public int serviceRating = 5;
    public int deliveryRating = 5;
    public int valueRating = 5;

    /**
     * Free-text comment sent as the comments parameter; it is optional, so an empty string is sent
     * when nothing is typed.
     */
    private EditText commentsEditText;

    /**
     * Set to this in onCreate and handed to ApiRequestTask, so the reply arrives at this
     * activity's callback methods.
     */
    private ApiCallback ratingCallback;

    /**
     * Read once in onCreate from the intent extra named _store and sent as store_id on submit.
     */
    String storeId;

    /**
     * Styles the value-for-money pair from the current valueRating, which the caller must already
     * have updated: 0, 1 and 2 light the unhappy icon and turn its label to the accent colour
     * while dimming the happy side; 3, 4 and 5 light the happy icon with a green label and dim the
     * unhappy side. For example, a progress of 2 shows the unhappy face and 3 shows the happy one.
     * Any other value matches no case and leaves both icons as they were.
     */
    private void applyValueRating() {
        // Each case stores back the value it matched, so the field is unchanged after the switch;
        // only the styling differs between the low and high groups.
        switch(valueRating) {
            case 0:
                valueRating = 0;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 1:
                valueRating = 1;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 2:
                valueRating = 2;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            // From 3 upward the split flips: the unhappy icon goes to its inactive drawable with
            // black text, and the happy icon becomes active with a green label.
            case 3:
                valueRating = 3;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 4:
                valueRating = 4;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 5:
                valueRating = 5;
                valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
        }
    }

    /**
     * Same mapping as applyValueRating applied to the delivery pair: deliveryRating of 0 to 2
     * highlights the unhappy face in the accent colour, 3 to 5 highlights the happy face in green,
     * and values outside 0 to 5 leave the icons untouched.
     */
    private void applyDeliveryRating() {
        switch(deliveryRating) {
            case 0:
                deliveryRating = 0;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 1:
                deliveryRating = 1;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 2:
                deliveryRating = 2;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            // Start of the happy group for delivery; 3 is the lowest rating shown as a happy face.
            case 3:
                deliveryRating = 3;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 4:
                deliveryRating = 4;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 5:
                deliveryRating = 5;
                deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
        }
    }

    /**
     * Same mapping for the service pair, driven by serviceRating: 0 to 2 show the unhappy face
     * active, 3 to 5 the happy face active in green, and anything else changes nothing.
     */
    private void applyServiceRating() {
        switch(serviceRating) {
            case 0:
                serviceRating = 0;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 1:
                serviceRating = 1;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 2:
                serviceRating = 2;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            // Start of the happy group for service; 3 is the lowest rating shown as a happy face.
            case 3:
                serviceRating = 3;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 4:
                serviceRating = 4;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 5:
                serviceRating = 5;
                serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
        }
    }

    /**
     * Same mapping for the food pair, driven by foodRating: 0 to 2 light the unhappy icon and
     * accent-coloured label, 3 to 5 light the happy icon with a green label, and other values
     * leave the pair as it was.
     */
    private void applyFoodRating() {
        switch(foodRating) {
            case 0:
                foodRating = 0;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 1:
                foodRating = 1;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            case 2:
                foodRating = 2;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                break;
            // Start of the happy group for food; 3 is the lowest rating shown as a happy face.
            case 3:
                foodRating = 3;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 4:
                foodRating = 4;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
            case 5:
                foodRating = 5;
                foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                break;
        }
    }

    /**
     * Sets up the screen. Views must be bound before any listener is attached, because the
     * listeners call the apply methods, which touch the icon and label fields straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below; any id missing from it gives null here
        // and fails when that view is first used.
        setContentView(R.layout.activity_branch_rating);
        activityContext = this;
        // Keeps a reference typed as the callback interface, so the submit listener can pass it to
        // ApiRequestTask from inside its anonymous class.
        ratingCallback = this;

        // Back arrow closes the screen without sending anything.
        backArrow = (ImageView) findViewById(R.id.img_arrow);

        // Ids ending one, two, three and four map in order to food, service, delivery and value;
        // the seek bar listeners and apply methods rely on this pairing, so swapping ids would
        // style the wrong category.
        foodUnhappyIcon = (ImageView) findViewById(R.id.img_unhappy_active_one);
        serviceUnhappyIcon = (ImageView) findViewById(R.id.img_unhappy_active_two);
        deliveryUnhappyIcon = (ImageView) findViewById(R.id.img_unhappy_active_three);
        valueUnhappyIcon = (ImageView) findViewById(R.id.img_unhappy_active_four);
        foodHappyIcon = (ImageView) findViewById(R.id.img_happy_active_one);
        serviceHappyIcon = (ImageView) findViewById(R.id.img_happy_active_two);
        deliveryHappyIcon = (ImageView) findViewById(R.id.img_happy_active_three);
        valueHappyIcon = (ImageView) findViewById(R.id.img_happy_active_four);

        // Text labels beside the icons, using the same one to four ordering as the icons above.
        foodUnhappyLabel = (TextView) findViewById(R.id.tv_unhappy_active_one);
        serviceUnhappyLabel = (TextView) findViewById(R.id.tv_unhappy_active_two);
        deliveryUnhappyLabel = (TextView) findViewById(R.id.tv_unhappy_active_three);
        valueUnhappyLabel = (TextView) findViewById(R.id.tv_unhappy_active_four);
        foodHappyLabel = (TextView) findViewById(R.id.tv_happy_active_one);
        serviceHappyLabel = (TextView) findViewById(R.id.tv_happy_active_two);
        deliveryHappyLabel = (TextView) findViewById(R.id.tv_happy_active_three);
        valueHappyLabel = (TextView) findViewById(R.id.tv_happy_active_four);

        // Each seek bar drives exactly one rating field through the listener attached to it
        // further down.
        foodQualitySeekBar = (SeekBar) findViewById(R.id.seek_food_quality);
        serviceQualitySeekBar = (SeekBar) findViewById(R.id.seek_service_quality);
        deliverySeekBar = (SeekBar) findViewById(R.id.seek_delivery);
        valueMoneySeekBar = (SeekBar) findViewById(R.id.seek_value_money);

        // Static labels of the form, bound here; submitLabel is the one that gets a click
        // listener.
        branchRatingTitle = (TextView) findViewById(R.id.tv_branch_rating);
        rateRecipeLabel = (TextView) findViewById(R.id.rate_recipe);
        foodQualityLabel = (TextView) findViewById(R.id.tv_food_quality);
        serviceQualityLabel = (TextView) findViewById(R.id.tv_service_quality);
        deliveryLabel = (TextView) findViewById(R.id.tv_delivery);
        valueMoneyLabel = (TextView) findViewById(R.id.tv_value_money);
        yourCommentLabel = (TextView) findViewById(R.id.your_comment);
        optionalLabel = (TextView) findViewById(R.id.optional);
        submitLabel = (TextView) findViewById(R.id.tv_submit);

        // Read only when submit is pressed, so whatever text is present at that moment is sent.
        commentsEditText = (EditText) findViewById(R.id.edt_comments);

        // These four labels sit next to the seek bars and are only given a font here; the code in
        // this class never changes their text.
        foodQualityValueLabel = (TextView) findViewById(R.id.tv_food_quality_seek);
        serviceQualityValueLabel = (TextView) findViewById(R.id.tv_service_quality_seek);
        deliveryValueLabel = (TextView) findViewById(R.id.tv_delivery_seek);
        valueMoneyValueLabel = (TextView) findViewById(R.id.tv_value_money_seek);

        // Loads the bold Roboto face from the app assets path and applies it to each value label;
        // each call asks TypefaceCache again with the same path.
        foodQualityValueLabel.setTypeface(TypefaceCache.loadTypeface(RestaurantRatingActivity.this, "fonts/Roboto-Bold.ttf"));
        serviceQualityValueLabel.setTypeface(TypefaceCache.loadTypeface(RestaurantRatingActivity.this, "fonts/Roboto-Bold.ttf"));
        deliveryValueLabel.setTypeface(TypefaceCache.loadTypeface(RestaurantRatingActivity.this, "fonts/Roboto-Bold.ttf"));
        valueMoneyValueLabel.setTypeface(TypefaceCache.loadTypeface(RestaurantRatingActivity.this, "fonts/Roboto-Bold.ttf"));

        // The launching intent must carry extras with a _store string. If there are no extras at
        // all, getExtras returns null and this line throws; if the key alone is absent, storeId
        // becomes null and is put into the request map as it is.
        storeId = getIntent().getExtras().getString("_store");

        // Paints all four categories in the same state the apply methods give for ratings 3 to 5,
        // so the faces shown on entry agree with the default rating of 5 in every field.
        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));

        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));

        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));

        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));

        // Food seek bar: every progress change, whether by touch or by code, updates foodRating
        // and restyles the food faces right away, so the icons follow the thumb while it is
        // dragged.
        foodQualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The field must be written before applyFoodRating runs, because that method
                // switches on the field and not on the progress argument.
                foodRating = progress;
                applyFoodRating();
            }

            // Nothing is needed when a drag starts; styling happens as the progress changes.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release this runs the same 0 to 2 and 3 to 5 mapping again on the value left by
            // the last progress change, so the food faces end on the released value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch(foodRating) {
                    case 0:
                        foodRating = 0;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 1:
                        foodRating = 1;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 2:
                        foodRating = 2;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 3:
                        foodRating = 3;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 4:
                        foodRating = 4;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 5:
                        foodRating = 5;
                        foodUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        foodUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        foodHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        foodHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                }
            }
        });


        // Service seek bar: same pattern as the food bar; serviceRating is stored before
        // applyServiceRating reads it, and the pair is restyled on each change.
        serviceQualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                serviceRating = progress;
                applyServiceRating();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release this repeats the service mapping for the final serviceRating: 0 to 2
            // unhappy and accent, 3 to 5 happy and green.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch(serviceRating) {
                    case 0:
                        serviceRating = 0;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 1:
                        serviceRating = 1;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 2:
                        serviceRating = 2;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 3:
                        serviceRating = 3;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 4:
                        serviceRating = 4;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 5:
                        serviceRating = 5;
                        serviceUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        serviceUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        serviceHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        serviceHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                }
            }
        });


        // Delivery seek bar: stores progress into deliveryRating, then restyles the delivery faces
        // through applyDeliveryRating on every change.
        deliverySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                deliveryRating = progress;
                applyDeliveryRating();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release this repeats the delivery mapping for the final deliveryRating, leaving
            // the icons on the released value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch(deliveryRating) {
                    case 0:
                        deliveryRating = 0;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 1:
                        deliveryRating = 1;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 2:
                        deliveryRating = 2;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 3:
                        deliveryRating = 3;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 4:
                        deliveryRating = 4;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 5:
                        deliveryRating = 5;
                        deliveryUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        deliveryUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        deliveryHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        deliveryHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                }
            }
        });


        // Value-for-money seek bar: stores progress into valueRating, then restyles the value
        // faces through applyValueRating on every change.
        valueMoneySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueRating = progress;
                applyValueRating();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // On release this repeats the value mapping for the final valueRating, leaving the
            // icons on the released value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                switch(valueRating) {
                    case 0:
                        valueRating = 0;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 1:
                        valueRating = 1;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 2:
                        valueRating = 2;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_active_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_inactive));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        break;
                    case 3:
                        valueRating = 3;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 4:
                        valueRating = 4;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                    case 5:
                        valueRating = 5;
                        valueUnhappyIcon.setBackground(getResources().getDrawable(R.drawable.unhappy_inactive_new));
                        valueUnhappyLabel.setTextColor(getResources().getColor(R.color.color_black_rating));
                        valueHappyIcon.setBackground(getResources().getDrawable(R.drawable.happy_active));
                        valueHappyLabel.setTextColor(getResources().getColor(R.color.color_green));
                        break;
                }
            }
        });


        // finish closes this activity and returns to whatever screen started it; no rating is
        // sent.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Validates the four ratings and, if all are above 0, sends them. The checks run in the
        // order food, service, delivery, value, and only the first zero found is reported; for
        // example food 3, service 0 and value 0 shows only the service message. Nothing is sent on
        // any failed check, and the button can be pressed again.
        submitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 // The ratings are turned into strings here, before the checks, because the
                 // parameter map holds only strings; a rating of 4 is sent as the text 4.
                 String foodRatingText = String.valueOf(foodRating);
                 String serviceRatingText = String.valueOf(serviceRating);
                 String deliveryRatingText = String.valueOf(deliveryRating);
                 String valueRatingText = String.valueOf(valueRating);

                 // A rating of 0 counts as not given; the toast uses the application context and
                 // the short duration, and the comment field is not checked.
                 if(foodRating == 0) {
                     Toast.makeText(RestaurantRatingActivity.this.getApplication(), "Food quality Rating cannot be blank", Toast.LENGTH_SHORT).show();
                 }
                 else if(serviceRating == 0) {
                     Toast.makeText(RestaurantRatingActivity.this.getApplication(), "Service quality Rating cannot be blank", Toast.LENGTH_SHORT).show();
                 }
                 else if(deliveryRating == 0) {
                     Toast.makeText(RestaurantRatingActivity.this.getApplication(), "Delivery Rating cannot be blank", Toast.LENGTH_SHORT).show();
                 }
                 else if(valueRating == 0) {
                     Toast.makeText(RestaurantRatingActivity.this.getApplication(), "Value of money Rating cannot be blank", Toast.LENGTH_SHORT).show();
                 }

                 else {
                    // The keys below name the request fields: token, store_id, comments,
                    // food_quality, service_quality, delivery_quality and value_of_money. The
                    // request carries exactly what is put into this map.
                    HashMap<String, String> ratingParams = new HashMap<String, String>();
                    // The token comes from the shared AppPreferences instance for this context; it
                    // is placed in the map as returned.
                    String token = AppPreferences.getInstance(activityContext).getToken();
                    ratingParams.put("token", token);
                    ratingParams.put("store_id", storeId);
                    // Sends the current text of the comment box, which may be empty because the
                    // comment is optional.
                    ratingParams.put("comments", commentsEditText.getText().toString());
                    ratingParams.put("food_quality", foodRatingText);
                    ratingParams.put("service_quality", serviceRatingText);
                    ratingParams.put("delivery_quality", deliveryRatingText);
                    ratingParams.put("value_of_money", valueRatingText);
                    // Runs the POST in an ApiRequestTask built with the activity, the callback and
                    // the map. Its outcome is delivered to onResult, onError, onCancel or
                    // onTimeout on this activity, not returned here, so the click handler ends as
                    // soon as the task is started.
                    new ApiRequestTask(activityContext, ratingCallback, ratingParams).execute("https://203.0.113.10/store/index.php?route=restapi/account/account/adduserrating", "", "POST");
                }
            }
        });

    }

    /**
     * Handles the server reply to the rating POST. The body is parsed as JSON into SimpleResponse,
     * and only a status that exactly equals success counts; any other status shows the server's
     * own message in a long toast and stays on this screen.
     */
    @Override
    public void onResult(String action, String response) {
        // A new Gson is built for each reply; the parsed fields are read only through getStatus
        // and getMessage.
        SimpleResponse reply = new Gson().fromJson(response, SimpleResponse.class);
        // The comparison is case-sensitive, so a status such as Success takes the failure branch
        // and shows the message.
        if (!reply.getStatus().equals("success")) {
            Toast.makeText(getApplicationContext(), reply.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // On success a long toast shows the recipe_rating_toast string resource before the next
        // screen opens.
        Toast.makeText(getApplicationContext(), R.string.recipe_rating_toast, Toast.LENGTH_LONG).show();
        // The intent is built with the context from BaseActivity.getAppContext and starts
        // MenuItemsActivity; this activity is not finished here, so it stays on the back stack
        // behind the menu.
        Intent intent = new Intent(BaseActivity.getAppContext(), MenuItemsActivity.class);
        startActivity(intent);
    }

    /**
     * An error from the request task leaves the screen unchanged with no message, so the user
     * stays on the form with their ratings and comment intact.
     */
    @Override
    public void onError(String action, String response) {

    }

    /**
     * A cancelled request is handled the same way: nothing is shown and the form keeps its values.
     */
    @Override
    public void onCancel(String action, String response) {

    }

    /**
     * A timeout is also left without action here; the user can press submit again to resend the
     * same values.
     */
    @Override
    public void onTimeout() {

    }

}
