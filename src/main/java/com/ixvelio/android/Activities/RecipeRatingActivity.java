/*
 * Lets the user rate a product with stars and a comment. onCreate binds the views and reads the
 * product id from the "_id" extra. The submit button posts the token, rating, review text and
 * product id through ApiRequestTask, with this activity as its ApiCallback. onResult parses the
 * reply with Gson and either toasts the server's message or toasts a thank-you and opens
 * MenuItemsActivity. The other three callbacks do nothing.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.SimpleResponse;
import com.ixvelio.android.webservice.ApiRequestTask;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.ApiCallback;

import java.util.HashMap;

public class RecipeRatingActivity extends BaseActivity implements ApiCallback{

    private ImageView imgArrow;
    private TextView tvRecipeRating,tvRateRecipe,tvPoor,tvExcellent,tvYourComment,tvOptional,tvSubmit;
    private RatingBar recipeRatingBar;
    /**
     * Holds the bar's value as read once in onCreate; submission reads the bar again, so this
     * field does not follow later changes.
     */
    private Float rating;
    private EditText etComments;
    /**
     * Refers to this activity itself, so the request task reports back to onResult in this class.
     */
    private ApiCallback listener;
    private Context context;
    String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_rating);
        context = this;
        listener = this;

        imgArrow = findViewById(R.id.img_arrow);
        tvRecipeRating = findViewById(R.id.tv_recipe_rating);
        tvRateRecipe = findViewById(R.id.rate_recipe);
        tvPoor = findViewById(R.id.poor);
        tvExcellent = findViewById(R.id.excellent);
        tvYourComment = findViewById(R.id.your_comment);
        tvOptional = findViewById(R.id.optional);
        tvSubmit = findViewById(R.id.tv_submit);
        recipeRatingBar = findViewById(R.id.recipe_rating_bar);
        rating = recipeRatingBar.getRating();
        etComments = findViewById(R.id.edt_comments);

        imgArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();

            }
        });

        // getExtras returns null when the intent carries no extras, and getString on it would then
        // throw; the launching screen has to supply "_id".
        Bundle extras = getIntent().getExtras();
        productId = extras.getString("_id");

        tvSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Because the text is trimmed, a comment made only of spaces counts as empty. The
                // star rating itself is not checked, so zero stars can be sent.
                if(etComments.getText().toString().trim().length() == 0){
                    Toast.makeText(getApplication(),"Please enter comments",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The token is sent twice: in the query string and again as a form field
                    // below.
                    String url = "https://203.0.113.10/store/index.php?route=restapi/product/review/save&token=" + AppPreferences.getInstance(RecipeRatingActivity.this.context).getToken();

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("token", AppPreferences.getInstance(RecipeRatingActivity.this.context).getToken());
                    // The float rating is sent in its string form, so four stars becomes "4.0".
                    params.put("rating", String.valueOf(recipeRatingBar.getRating()));
                    params.put("review", etComments.getText().toString());
                    params.put("product_id", productId);

                    // The array gives the task its url, an empty second argument and the HTTP
                    // method; ApiRequestTask reads these by position.
                    new ApiRequestTask(RecipeRatingActivity.this.context, RecipeRatingActivity.this.listener, params).execute(new String[] {url, "", "POST" });
                }
            }
        });

    }


    @Override
    public void onResult(String url, String response) {
        // Gson maps the JSON reply onto SimpleResponse. The status must equal "success" exactly,
        // case included, to reach the thank-you path; any other value shows the server's message
        // and returns.
        SimpleResponse reply = new Gson().fromJson(response, SimpleResponse.class);
        if (!reply.getStatus().equals("success")) {
            Toast.makeText(getApplicationContext(), reply.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(getApplicationContext(),R.string.recipe_rating_toast,Toast.LENGTH_LONG).show();

        // Starts the menu through BaseActivity's application context; this activity is not
        // finished, so it stays on the back stack below the menu.
        Intent intent=new Intent(BaseActivity.getAppContext(),MenuItemsActivity.class);
        startActivity(intent);

    }

    @Override
    public void onError(String url, String response) {

    }

    @Override
    public void onCancel(String url, String response) {

    }

    @Override
    public void onTimeout() {

    }
}
