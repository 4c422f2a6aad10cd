/*
 * Order-confirmed screen. It binds and styles its labels, lets the arrow close it and the done
 * button open the navigation screen, and swallows the back key so back cannot leave it.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;

public class SummaryActivity extends BaseActivity {

    private TextView orderConfirmedLabel;
    private TextView orderLabel;
    private TextView orderTwoLabel;
    private TextView doneButton;
    private ImageView arrowImage;

    /**
     * Function to initialize clicklistner functionality
     */
    private void setClickListeners()
    {
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the navigation screen without finishing this one.
                Intent intent = new Intent(getApplicationContext(),NavigationMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews()
    {
        // Must run after setContentView, because it looks up views in that layout.
        orderConfirmedLabel = (TextView) findViewById(R.id.tv_oder_confirmed);
        orderLabel = (TextView) findViewById(R.id.tv_oder);
        orderTwoLabel = (TextView) findViewById(R.id.tv_order_two);
        doneButton = (TextView) findViewById(R.id.tv_done);

        arrowImage = (ImageView) findViewById(R.id.img_arrow);

        orderConfirmedLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        doneButton.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        orderLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        orderTwoLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        initViews();
        setClickListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes BACK by returning true without calling super, so only the arrow or the done
        // button leave the screen. Every other key gets the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                result = true;
                break;
            default: {
                result = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return result;
    }
}
