/*
 * Shows the store's contact details in asset fonts and turns rows into actions. The call row opens
 * the dialer with the displayed number. The email row offers a chooser for a prefilled message to
 * a fixed support address. The back arrow closes the screen.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvelio.android.R;
import com.ixvelio.android.util.TypefaceCache;

public class ContactUsActivity extends BaseActivity {
    private TextView contactLabel, contactEnquiryLabel, emailLabel, emailAddressLabel, callLabel, callNumberLabel;
    private ImageView emailIcon, callIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        callIcon = (ImageView) findViewById(R.id.img_call);
        emailIcon = (ImageView) findViewById(R.id.img_email);
        contactLabel = (TextView)findViewById(R.id.tv_contact);
        contactEnquiryLabel = (TextView) findViewById(R.id.tv_contact_enquiry);
        emailLabel = (TextView) findViewById(R.id.tv_email);
        emailAddressLabel = (TextView) findViewById(R.id.tv_email_address);
        callLabel = (TextView) findViewById(R.id.tv_call);
        callNumberLabel = (TextView) findViewById(R.id.tv_call_number);

        // The heading uses OpenSans, the two section labels use Roboto-Medium, and the address and
        // number use Roboto-Regular.
        contactLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/OpenSans-Regular.ttf"));
        contactEnquiryLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        emailLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        emailAddressLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));
        callLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Medium.ttf"));
        callNumberLabel.setTypeface(TypefaceCache.loadTypeface(this, "fonts/Roboto-Regular.ttf"));

        findViewById(R.id.ll_call_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The number is read from the label at tap time, so the layout text becomes
                    // the URI, e.g. "0123 456" gives "tel:0123 456". ACTION_DIAL only opens the
                    // dialer with the number filled in; the user still places the call.
                    String call = "tel:" + callNumberLabel.getText().toString();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(call));

                    startActivity(callIntent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"Just dial and Call...",Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.ll_emai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[] { "support@shop.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "mail body");
                // The message/rfc822 type narrows the chooser to apps that handle email, and the
                // chooser lets the user pick one each time.
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });
        // Closes this screen and returns to whatever screen opened it, such as the complaint form.
        findViewById(R.id.ll_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
