package com.ixvelio.android.api;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvelio.android.R;

/**
 * One cell of the filter grids: a name drawn in the accent colour on white, or white on the
 * accent colour while it is selected.
 */
public class FilterItemView extends TextView {

    public FilterItemView(Activity activity) {
        super(activity);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void bind(String name, boolean selected) {
        setText(name);
        applyStyle(selected);
    }

    public void applyStyle(boolean selected) {
        if (selected) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
        } else {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_white));
            setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }
}
