package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixvelio.android.R;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Product row shared by ProductAdapter and CategoryProductAdapter: image, name, description, price and
 * rating. Cart, favourite and row taps go to the CartListener as "cart", "fav" and "item", with the
 * position and the product. The cart mark follows the product's selected flag and the favourite
 * mark its expanded flag, the flags the list screens set.
 */
abstract class ProductRowAdapter<T> extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so each new adapter replaces it with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<T> products;

    ProductRowAdapter(Activity a, List<T> products, CartListener listener) {
        activity = a;
        this.products = products;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return products.size();
    }

    /**
     * Returns the position, not the product.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;

        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.product_list_row, null);
            holder = new ProductViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.tv_product_name);
            holder.subtitle = (TextView) vi.findViewById(R.id.tv_product_desc);
            holder.price = (TextView) vi.findViewById(R.id.tv_product_price);
            holder.image = (ImageView) vi.findViewById(R.id.img_product);
            holder.favIcon = (ImageView) vi.findViewById(R.id.img_product_fav);
            holder.cartIcon = (ImageView) vi.findViewById(R.id.img_product_cart);
            holder.outer = (LinearLayout) vi.findViewById(R.id.ll_product_outer);
            holder.ratingBar = (RatingBar) vi.findViewById(R.id.product_rating_bar);

            Typeface tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
            holder.title.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Light.ttf");
            holder.subtitle.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.price.setTypeface(tf);

            vi.setTag(holder);
        }else{
            vi = convertView;
            holder = (ProductViewHolder) vi.getTag();
        }
        // Everything below is set on every bind, because a recycled view still shows the previous
        // product's values.
        final T product = products.get(position);

        holder.ratingBar.setRating(rating(product));
        holder.title.setText(name(product).replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
        holder.subtitle.setText(description(product));

        // Cut to two decimals when there are more, so "12.5000" shows as "12.50" and "15" as "15".
        String price = price(product);
        if(price.contains(".") && price.length() > price.indexOf('.') + 3){
            price = price.substring(0, price.indexOf('.') + 3);
        }
        holder.price.setText(price);

        // One argument is today's date as dd/MM/yyyy, so a cached image is fetched again each day.
        Glide.with(activity)
                .load(image(product))
                .placeholder(R.drawable.no_product)
                .centerCrop()
                .signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date())))
                .into(holder.image);

        // Both branches set an icon, so a recycled row never keeps another product's marks.
        if(inCart(product)){
            holder.cartIcon.setImageResource(R.drawable.cart_button_active_new);
        }else{
            holder.cartIcon.setImageResource(R.drawable.cart_button_inactive);
        }

        if(favourite(product)){
            holder.favIcon.setImageResource(R.drawable.fav_button_active_new);
        }else{
            holder.favIcon.setImageResource(R.drawable.fav_button_inactive);
        }

        // Reattached on each bind so the captured position matches this row. The product is read
        // from the list at click time.
        holder.cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("cart", position, products.get(position));
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("fav", position, products.get(position));
            }
        });

        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("item", position, products.get(position));
            }
        });

        return vi;
    }

    abstract String name(T product);

    abstract String description(T product);

    abstract String price(T product);

    abstract String image(T product);

    abstract int rating(T product);

    abstract boolean inCart(T product);

    abstract boolean favourite(T product);

    /**
     * Shared by all rows. It only refers to the row being bound inside the current getView call.
     */
    private ProductViewHolder holder=null;
    class ProductViewHolder{
        TextView title;
        TextView subtitle;
        TextView price;
        ImageView image;
        ImageView favIcon;
        ImageView cartIcon;
        LinearLayout outer;
        RatingBar ratingBar;
    }

}
