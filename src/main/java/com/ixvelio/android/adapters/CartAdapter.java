package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.util.List;

/**
 * Row adapter for the cart: name, chosen options, quantity and line price. Plus, minus and delete
 * go to the CartListener as "cartPlus", "cartMinus" and "cartDelete", with the position and the
 * cart line.
 */
public class CartAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so each new adapter replaces it with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<CartProduct> cartItems;

    public CartAdapter(Activity activity, List<CartProduct> cartItems, CartListener listener) {
        this.activity = activity;
        this.cartItems = cartItems;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return cartItems.size();
    }

    /**
     * Returns the position, not the cart line.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;

        if(convertView==null)
        {
            rowView = inflater.inflate(R.layout.cart_list_row, null);
            holder = new CartViewHolder();
            holder.title = (TextView) rowView.findViewById(R.id.tv_cart_name);
            holder.options = (TextView) rowView.findViewById(R.id.tv_cart_options);
            holder.quantity = (TextView) rowView.findViewById(R.id.tv_cart_quantity);
            holder.price = (TextView) rowView.findViewById(R.id.tv_cart_price);
            holder.plus = (TextView) rowView.findViewById(R.id.tv_cart_plus);
            holder.minus = (TextView) rowView.findViewById(R.id.tv_cart_minus);
            holder.delete = (ImageView) rowView.findViewById(R.id.img_cart_delete);

            Typeface typeface = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
            holder.title.setTypeface(typeface);

            typeface = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Light.ttf");
            holder.options.setTypeface(typeface);

            typeface = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.quantity.setTypeface(typeface);
            holder.price.setTypeface(typeface);

            rowView.setTag(holder);
        }else{
            rowView = convertView;
            holder = (CartViewHolder) rowView.getTag();
        }
        // Set on every bind, because a recycled view still shows the previous cart line.
        final CartProduct product = cartItems.get(position);

        holder.title.setText(product.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());

        // The chosen size and the side dishes. A product added without options keeps its size as
        // "" or "null", and no side dish as "".
        String options = "";
        if(product.getSize() != null && !product.getSize().equals("") && !product.getSize().equals("null")){
            options = product.getSize();
        }
        if(product.getSidedish() != null && !product.getSidedish().equals("")){
            options = options.equals("") ? product.getSidedish() : options + ", " + product.getSidedish();
        }
        holder.options.setText(options);

        holder.quantity.setText(product.getQuantity());
        // Unit price times quantity, the way the cart screen adds up its total.
        holder.price.setText(String.format("%.2f", product.getPrice() * Integer.parseInt(product.getQuantity())));

        // Reattached on each bind so the captured position matches this row.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("cartPlus", position, cartItems.get(position));
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("cartMinus", position, cartItems.get(position));
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("cartDelete", position, cartItems.get(position));
            }
        });

        return rowView;
    }

    /**
     * Shared by all rows. It only refers to the row being bound inside the current getView call.
     */
    private CartViewHolder holder=null;
    class CartViewHolder{
        TextView title;
        TextView options;
        TextView quantity;
        TextView price;
        TextView plus;
        TextView minus;
        ImageView delete;
    }

}
