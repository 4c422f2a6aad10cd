/*
 * Binds an order's status steps to list rows showing status, date and time. A row is inflated and
 * given its fonts only when no recycled view is passed in; otherwise the view holder stored in the
 * row's tag is reused. getView then fills the three text fields from the step at that position.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.OrderHistoryResponse;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.util.List;

/**
 * Row adapter for an order's status history: the status, and the date and time it was reached.
 */
public class OrderAdapter extends BaseAdapter
{
    /**
     * Static, so every instance shares it, and each new adapter replaces it with its own
     * activity's inflater.
     */
    private static LayoutInflater inflater=null;
    private Activity activity;
    List<OrderHistoryResponse.OrderHistory> histories;

    /**
     * The listener parameter is accepted but not stored: the rows have no taps.
     */
    public OrderAdapter(Activity activity, List<OrderHistoryResponse.OrderHistory> histories, CartListener listener) {
        this.activity = activity;
        // The list is kept by reference, not copied, so the caller's later changes show after
        // notifyDataSetChanged.
        this.histories = histories;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return histories.size();
    }

    /**
     * Returns the position, not the history step.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;

        // Fonts are set only on a fresh row, because a recycled row keeps the typefaces it was
        // given.
        if(convertView==null)
        {
            rowView = inflater.inflate(R.layout.order_history_row, null);
            holder = new OrderViewHolder();
            holder.status = (TextView) rowView.findViewById(R.id.tv_history_status);
            holder.date = (TextView) rowView.findViewById(R.id.tv_history_date);
            holder.time = (TextView) rowView.findViewById(R.id.tv_history_time);

            Typeface typeface = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
            holder.status.setTypeface(typeface);

            typeface = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Regular.ttf");
            holder.date.setTypeface(typeface);
            holder.time.setTypeface(typeface);

            // The tag is what lets a recycled row give back its holder, avoiding the findViewById
            // lookups.
            rowView.setTag(holder);
        }else{
            rowView = convertView;
            holder = (OrderViewHolder) rowView.getTag();
        }
        // Set on every bind, because a recycled view still shows the previous step.
        final OrderHistoryResponse.OrderHistory history = histories.get(position);

        holder.status.setText(history.getStatus());
        holder.date.setText(history.getDateAdded());
        holder.time.setText(history.getTimeAdded());

        return rowView;
    }

    /**
     * Shared by all rows; it refers to the row being bound only during the current getView call.
     */
    private OrderViewHolder holder=null;
    class OrderViewHolder{
        TextView status;
        TextView date;
        TextView time;
    }

}
