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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ProductSummary;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Row adapter for the favourites. A row tap goes to the CartListener as "item", the arrow as
 * "open" and the favourite mark as "favDelete", each with the position and the favourite.
 */
public class FavouritesAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so each new adapter replaces it with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<ProductSummary> favourites;

    public FavouritesAdapter(Activity a, List<ProductSummary> favourites, CartListener listener) {
        activity = a;
        this.favourites = favourites;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return favourites.size();
    }

    /**
     * Returns the position, not the favourite.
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
            vi = inflater.inflate(R.layout.favourite_list_row, null);
            holder = new FavouriteViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.tv_fav_name);
            holder.subtitle = (TextView) vi.findViewById(R.id.tv_fav_desc);
            holder.price = (TextView) vi.findViewById(R.id.tv_fav_price);
            holder.image = (ImageView) vi.findViewById(R.id.img_fav_product);
            holder.favIcon = (ImageView) vi.findViewById(R.id.img_fav_delete);
            holder.openIcon = (ImageView) vi.findViewById(R.id.img_fav_open);
            holder.outer = (LinearLayout) vi.findViewById(R.id.ll_fav_outer);

            Typeface tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf");
            holder.title.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Light.ttf");
            holder.subtitle.setTypeface(tf);

            tf = TypefaceCache.loadTypeface(activity, "fonts/Roboto-Bold.ttf");
            holder.price.setTypeface(tf);

            vi.setTag(holder);
        }else{
            vi = convertView;
            holder = (FavouriteViewHolder) vi.getTag();
        }
        // Set on every bind, because a recycled view still shows the previous favourite.
        final ProductSummary favourite = favourites.get(position);

        holder.title.setText(favourite.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());
        holder.subtitle.setText(favourite.getDescription());

        // Cut to two decimals when there are more, so "12.5000" shows as "12.50"; a favourite saved
        // without a price shows empty.
        String price = favourite.getPrice();
        if(price.contains(".") && price.length() > price.indexOf('.') + 3){
            price = price.substring(0, price.indexOf('.') + 3);
        }
        holder.price.setText(price);

        // One argument is today's date as dd/MM/yyyy, so a cached image is fetched again each day.
        Glide.with(activity)
                .load(favourite.getImage())
                .placeholder(R.drawable.no_product)
                .centerCrop()
                .signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date())))
                .into(holder.image);

        // Reattached on each bind so the captured position matches this row.
        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("favDelete", position, favourites.get(position));
            }
        });

        holder.openIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("open", position, favourites.get(position));
            }
        });

        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("item", position, favourites.get(position));
            }
        });

        return vi;
    }

    /**
     * Shared by all rows. It only refers to the row being bound inside the current getView call.
     */
    private FavouriteViewHolder holder=null;
    class FavouriteViewHolder{
        TextView title;
        TextView subtitle;
        TextView price;
        ImageView image;
        ImageView favIcon;
        ImageView openIcon;
        LinearLayout outer;
    }

}
