/*
 * Backs an expandable list in which each group is an order (a CartItem) and its children are that
 * order's CartOption entries. Group and child counts come straight from those lists, and both view
 * methods reuse convertView and refill every text field on each call. The group header switches
 * between two layouts when it expands and shows an amount parsed from getId(), plus a day number
 * and weekday parsed from the getImageUrl() string.
 */
package com.ixvelio.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CartItem;
import com.ixvelio.android.api.CartOption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
    private ArrayList<CartItem> orders;
    private Context context;

    public OrderExpandableAdapter(Context context, ArrayList<CartItem> poOrders) {
        this.context = context;
        orders = poOrders;
    }

    /**
     * Expects both positions to be in range; an out-of-range value makes the lists throw
     * IndexOutOfBoundsException.
     */
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<CartOption> options = orders.get(groupPosition).getOptions();
        return options.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        CartOption option = (CartOption) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listitemchildorder, null);
        }

        TextView quantityTV = (TextView) convertView.findViewById(R.id.qantity);
        TextView productTV = (TextView) convertView.findViewById(R.id.product);
        TextView priceTV = (TextView) convertView.findViewById(R.id.price);

        // The quantity is the option's value string, shown unchanged.
        quantityTV.setText(option.getValue());
        productTV.setText(option.getName());

        String price = option.getPrice();
        String[] separated = price.split("\\.");
        String price_1 = separated[0];

        // A non-numeric price throws NumberFormatException; "3.5" is shown as "3.50".
        double amount = Double.parseDouble(price);
        priceTV.setText(String.format("%.2f", amount));

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        ArrayList<CartOption> options = orders.get(groupPosition).getOptions();
        return options.size();
    }

    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    public int getGroupCount() {
        return orders.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CartItem order = (CartItem) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.orderheader, null);
        }

        // Both branches set re1, re2, the reorder label and the background, so a recycled header
        // never keeps the other state. Expanded shows re1 and reorder on the fil colour; collapsed
        // shows re2 on white.
        if (isExpanded) {
            RelativeLayout re1 = (RelativeLayout) convertView.findViewById(R.id.re1);
            RelativeLayout re2 = (RelativeLayout) convertView.findViewById(R.id.re2);
            RelativeLayout head = (RelativeLayout) convertView.findViewById(R.id.head);
            TextView reorder=(TextView)convertView.findViewById(R.id.reorder);
            re1.setVisibility(View.VISIBLE);
            re2.setVisibility(View.GONE);
            head.setBackgroundResource(R.color.fil);
            reorder.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout re1 = (RelativeLayout) convertView.findViewById(R.id.re1);
            RelativeLayout re2 = (RelativeLayout) convertView.findViewById(R.id.re2);
            RelativeLayout head = (RelativeLayout) convertView.findViewById(R.id.head);
            TextView reorder=(TextView)convertView.findViewById(R.id.reorder);
            reorder.setVisibility(View.GONE);
            re1.setVisibility(View.GONE);
            re2.setVisibility(View.VISIBLE);
            head.setBackgroundResource(R.color.color_white);
        }


        TextView locationTV = (TextView) convertView.findViewById(R.id.location);
        TextView priceTV = (TextView) convertView.findViewById(R.id.pricee);
        TextView itemTV = (TextView) convertView.findViewById(R.id.items);
        TextView dayTV = (TextView) convertView.findViewById(R.id.count);
        TextView weekdayTV = (TextView) convertView.findViewById(R.id.month);
        TextView orderIdTitle = (TextView) convertView.findViewById(R.id.tv_order_id);
        TextView orderId = (TextView) convertView.findViewById(R.id.tv_order_id_value);
        locationTV.setText(order.getName());
        itemTV.setText(String.valueOf(order.getQuantity()));
        orderId.setText(order.getNote());

        // The order's id string is read as the amount, so "120.5" parses to 120.5 and shows as
        // "120.50".
        String price = order.getId();

        double amount =Double.parseDouble(price);
        priceTV.setText(String.format("%.2f", amount));

        String[] separated = price.split("\\.");
        String price_1 = separated[0];

        String date = order.getImageUrl();

        // The text before the first slash is shown as the day. A string with no slash makes
        // dateParts[1] throw ArrayIndexOutOfBoundsException, so the value must be in dd/MM/yyyy
        // form.
        String[] dateParts = date.split("/");
        String day = dateParts[0];
        String month = dateParts[1];

        dayTV.setText(day);

        // The same string is parsed as dd/MM/yyyy and its weekday is written in the default
        // locale's short form, such as "Mon". On ParseException the trace is printed and weekdayTV
        // keeps its earlier text.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date parsedDate = format.parse(date);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEE"); // format of the day
            weekdayTV.setText(dayFormat.format(parsedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * Ids are positions, so they stay stable only while the orders list and each option list keep
     * their order.
     */
    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
