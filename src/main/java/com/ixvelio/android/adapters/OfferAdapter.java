/*
 * Fills a list with offer rows, one per element of offers, each showing the special price beside
 * the original price drawn with a strike-through. New rows are inflated, their views are cached in
 * an OffersViewHolder kept as the view's tag, and the fonts and strike-through are set once. Every
 * bind writes the offer's text, prices, rating, image and cart and favourite icons. Taps on the
 * cart icon, the favourite icon and the row body reach the supplied CartListener as "cart", "fav"
 * and "item" with the position and the offer.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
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
import com.ixvelio.android.api.OfferListResponse;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OfferAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so every instance shares it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<OfferListResponse.OfferItem> offers;

    public OfferAdapter(Activity a,List<OfferListResponse.OfferItem> offers, CartListener listener) {
        activity = a;
        this.offers =offers;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return offers.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the offer; listeners receive the offer itself.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final View vi;

        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.activity_offers_row, null);
            holder = new OffersViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.tv_item);
            holder.subtitle = (TextView) vi.findViewById(R.id.tv_item_exp);
            holder.qrLabel = (TextView) vi.findViewById(R.id.tv_qr);
            holder.qrValue = (TextView) vi.findViewById(R.id.tv_qr_value);
            holder.orQrLabel = (TextView) vi.findViewById(R.id.tv_or_qr);
            holder.orQrValue = (TextView) vi.findViewById(R.id.tv_or_qr_value);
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

            // Typefaces are applied only while a row is created; recycled rows keep them.
            Typeface tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Regular.ttf");
            holder.title.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Regular.ttf");
            holder.subtitle.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.qrLabel.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.qrValue.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.orQrLabel.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.orQrValue.setTypeface(tf);

            // OR-ing in the flag keeps the existing paint flags. Because it is set once here, the
            // strike-through stays on these views through recycling.
            holder.orQrLabel.setPaintFlags(holder.orQrLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.orQrValue.setPaintFlags(holder.orQrValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            vi.setTag(holder);


        }else{
            vi = convertView;
            // A recycled row carries the holder in the tag set when the row was created.
            holder = (OffersViewHolder) vi.getTag();
        }
        final OfferListResponse.OfferItem offer = offers.get(position);

        holder.ratingBar.setRating(offer.getRating());

        holder.title.setText(offer.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
        holder.subtitle.setText(offer.getDescription());
        // The special price is shown with two decimals, e.g. "9.990" as "9.99".
        holder.qrValue.setText(String.format("%.2f", Double.valueOf(offer.getSpecialPrice())));

        // The original price is shown with two decimals only when it contains a '.'. Otherwise it
        // is shown as is, so "15" stays "15".
        String price_1 = offer.getPrice();
        // %.2f follows the default locale, so "15.5" can come out as "15.50" or "15,50"; a
        // non-numeric value that contains a dot makes Double.valueOf throw NumberFormatException.
        if(price_1.contains(".")){
            holder.orQrValue.setText(String.format("%.2f", Double.valueOf(offer.getPrice())));
        }else{
            holder.orQrValue.setText(offer.getPrice());
        }

        // Using the current day as the signature keys Glide's cache by date, so an image URL is
        // served from cache within a day and fetched again once the date changes; no_product shows
        // meanwhile.
        Glide.
                with(activity).
                load(offer.getImage()).
                placeholder(R.drawable.no_product).
                centerCrop().
                signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date()))).
                into(holder.menuIcon)
        ;

        // Each branch sets the icon, so a recycled row shows this offer's cart and favourite
        // state.
        if(offer.isSelected()){
            holder.cartIcon.setImageResource(R.drawable.cart_button_active_new);
        }else{
            holder.cartIcon.setImageResource(R.drawable.cart_button_inactive);
        }

        if(offer.isFavorite()){
            holder.favIcon.setImageResource(R.drawable.fav_button_active_new);
        }else{
            holder.favIcon.setImageResource(R.drawable.fav_button_inactive);
        }

        // Listeners are set again on each bind, so a reused row reports the position it now shows.
        holder.cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("cart", position, offers.get(position));
            }
        });

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("fav", position, offers.get(position));
            }
        });

        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("item", position, offers.get(position));
            }
        });

        return vi;
    }

    /**
     * Holds the holder of the row being bound; each getView call overwrites it.
     */
    private OffersViewHolder holder=null;
    /**
     * Caches one row's child views, including the two struck-through original-price fields.
     */
    class OffersViewHolder{
        TextView title;
        TextView subtitle;
        TextView qrLabel;
        TextView qrValue;
        TextView orQrLabel;
        TextView orQrValue;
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
