/*
 * Fills a list with featured-product rows, one per element of products. A new row inflates the
 * layout, caches its views in a FeaturedViewHolder stored as the view's tag and sets the fonts
 * once. Each bind then writes the name, description, price, rating, image and cart and favourite
 * icons for the product at that position. Taps on the cart icon, the favourite icon and the row
 * body go to the supplied CartListener as "cart", "fav" and "item" with the position and the
 * product, and the caller decides what each one does.
 */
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
import com.ixvelio.android.api.FeaturedListResponse;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FeaturedAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so every instance shares it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<FeaturedListResponse.Product> products;

    public FeaturedAdapter(Activity a,List<FeaturedListResponse.Product> products, CartListener listener) {
        activity = a;
        this.products=products;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return products.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the product; listeners receive the product
        // directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;

        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.activity_featured_row, null);
            holder = new FeaturedViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.tv_item);
            holder.subtitle = (TextView) vi.findViewById(R.id.tv_item_exp);
            holder.qrLabel = (TextView) vi.findViewById(R.id.tv_qr);
            holder.qrValue = (TextView) vi.findViewById(R.id.tv_qr_value);
            holder.menuIcon = (ImageView) vi.findViewById(R.id.img_featured_menu);
            holder.favIcon = (ImageView) vi.findViewById(R.id.img_fav);
            holder.cartIcon = (ImageView) vi.findViewById(R.id.img_cart);
            holder.rateIcon1 = (ImageView) vi.findViewById(R.id.img_rate);
            holder.rateIcon2 = (ImageView) vi.findViewById(R.id.img_rate_two);
            holder.rateIcon3 = (ImageView) vi.findViewById(R.id.img_rate_three);
            holder.rateIcon4 = (ImageView) vi.findViewById(R.id.img_rate_four);
            holder.rateIcon5 = (ImageView) vi.findViewById(R.id.img_rate_five);
            holder.outer = (LinearLayout) vi.findViewById(R.id.ll_outer);
            holder.ratingBar = (RatingBar) vi.findViewById(R.id.rating_bar);

            // Fonts are set only when a row is created; recycled rows keep the typefaces already
            // applied.
            Typeface tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
            holder.title.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Light.ttf");
            holder.subtitle.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.qrLabel.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.qrValue.setTypeface(tf);

            vi.setTag(holder);


        }else{
            vi = convertView;
            // The tag was set when the row was created, so a recycled view already carries its
            // holder and no view lookups are repeated.
            holder = (FeaturedViewHolder) vi.getTag();
        }
        final FeaturedListResponse.Product product = products.get(position);

        holder.ratingBar.setRating(product.getRating());

        holder.title.setText(product.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
        holder.subtitle.setText(product.getDescription());
        // Price shown with two decimals, e.g. "12.5000" as "12.50" and "150" as "150.00".
        holder.qrValue.setText(String.format("%.2f", Double.valueOf(product.getPrice())));

        product.getPrice().split(".");

        // The signature is today's date string, so Glide reuses its cached copy of a URL within a
        // day and fetches it again once the date changes; no_product shows while the image loads.
        Glide.
                with(activity).
                load(product.getImage()).
                placeholder(R.drawable.no_product).
                centerCrop().
                signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date()))).
                into(holder.menuIcon)
        ;

        // Both branches set the icon, so a recycled row never keeps the previous product's state.
        if(product.isSelected()){
            holder.cartIcon.setImageResource(R.drawable.cart_button_active_new);
        }else{
            holder.cartIcon.setImageResource(R.drawable.cart_button_inactive);
        }

        if(product.isFavorite()){
            holder.favIcon.setImageResource(R.drawable.fav_button_active_new);
        }else{
            holder.favIcon.setImageResource(R.drawable.fav_button_inactive);
        }

        // Listeners are replaced on every bind, so a recycled row reports its current position,
        // not the one it was created for.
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

    /**
     * Holds the holder of the row being bound; getView overwrites it on every call.
     */
    private FeaturedViewHolder holder=null;
    /**
     * Caches a row's child views so getView looks them up once per inflated row.
     */
    class FeaturedViewHolder{
        TextView title;
        TextView subtitle;
        TextView qrLabel;
        TextView qrValue;
        ImageView menuIcon;
        ImageView favIcon;
        ImageView cartIcon;
        ImageView rateIcon1;
        ImageView rateIcon2;
        ImageView rateIcon3;
        ImageView rateIcon4;
        ImageView rateIcon5;
        LinearLayout outer;

        RatingBar ratingBar;
    }

}
