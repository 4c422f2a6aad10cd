/*
 * Lets a logged-in user enter an order number and opens TrackOrderActivity for it. onCreateView
 * inflates the layout, applies one Roboto font to the label, input and button, prefills the input
 * with the stored order id and attaches the click handler. The handler checks login first, then
 * that the trimmed input is non-empty and at most 10 characters. On success it passes the number
 * as the "order_id" extra. Validation failures appear in a styled Snackbar; a logged-out user gets
 * a toast instead.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvelio.android.Activities.TrackOrderActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.TypefaceCache;

public class TrackOrderFragment extends Fragment {

    private Context context;

    private TextView trackButton;

    private EditText orderInput;

    private TextView orderLabel;

    private View view;

    /**
     * Holds the trimmed input from the latest click that passed the login check.
     */
    String orderNumber;


    /**
     * Anchors a long-duration Snackbar to the activity's content view, with white text on the
     * accent color and an OK action that dismisses it. Any exception, such as a null activity, is
     * caught and printed, so the message is simply not shown.
     */
    private void showSnackbar(String message) {
        try{
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);

            View view = snackbar.getView();

            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });

            snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // snackbar_text is the message view inside the Snackbar's own layout, looked up to
            // recolour and embolden the text.
            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            snackbar.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        context = getActivity();

        view = inflater.inflate(R.layout.track_now_activity,
                null, false);

        orderLabel = (TextView)view.findViewById(R.id.tv_oder_num);
        orderInput = (EditText) view.findViewById(R.id.tv_oder_num_value);
        trackButton = (TextView) view.findViewById(R.id.tv_track);

        orderLabel.setTypeface(TypefaceCache.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));

        orderInput.setTypeface(TypefaceCache.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));

        trackButton.setTypeface(TypefaceCache.loadTypeface(getActivity(), "fonts/Roboto-Regular.ttf"));

        // Prefilled from getOrderId, so a stored order can be tracked without typing.
        orderInput.setText(AppPreferences.getInstance(context).getOrderId());

        trackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(AppPreferences.getInstance(context).isLoggedIn()) {

                    orderNumber = orderInput.getText().toString().trim();

                    // Checks the trimmed text, so input of only spaces counts as empty and shows
                    // "Please fill order number".
                    if(orderInput.getText().toString().trim().length() != 0) {

                        // Counts characters after trimming: "1234567890" (10) passes, while
                        // "12345678901" (11) shows the length message.
                        if(orderInput.getText().toString().trim().length() > 10) {
                            showSnackbar("Please enter order number less than or equals 10 digits");
                        } else {
                            Intent intent = new Intent(getActivity(), TrackOrderActivity.class);
                            // The extra carries the text as typed, without the trim used for the
                            // checks.
                            intent.putExtra("order_id", orderInput.getText().toString());
                            startActivity(intent);
                        }
                    } else {
                        showSnackbar("Please fill order number");
                    }
                } else {
                    // Logged-out users get a toast rather than the Snackbar, and the input is
                    // never examined.
                    android.widget.Toast.makeText(getActivity(),
                        "Please login to track your order", android.widget.Toast.LENGTH_LONG).show();
                }

            }
        });

        return view;
    }
}
