/*
 * Feeds a ListView of products, one row each with rating, cleaned name and description, and an
 * image. getView inflates a row only when no recycled view is passed in, caches its child views in
 * a RowHolder stored as the view's tag, and reuses that holder for recycled rows. On every bind it
 * reloads the image through Glide and replaces the row's click listener. The login state at bind
 * time picks the listener: logged-in users open the product rating screen, others see a toast
 * asking them to log in.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixvelio.android.Activities.RecipeRatingActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.api.ProductSummaryResponse.ProductSummary;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RatingListAdapter extends BaseAdapter {

    private Activity activity;
    List<ProductSummary> items;
    /**
     * Static, so every adapter instance shares it, and each constructor call replaces it with an
     * inflater from the newest activity.
     */
    private static LayoutInflater inflater = null;
    private Context context;
    private CartListener callback;
    /**
     * Scratch holder reused across getView calls; each call sets it from a new row or from the
     * recycled view's tag before reading it.
     */
    private RowHolder holder = null;
    private int position = 0;

    public RatingListAdapter(Activity activity, List<ProductSummary> items, CartListener callback) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means there is no row to recycle, so one is inflated and its views
        // cached; fonts are set only here, because recycled rows keep theirs.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_rating_list_row, null);
            holder = new RowHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.experience = (TextView) convertView.findViewById(R.id.tv_item_exp);
            holder.image = (ImageView) convertView.findViewById(R.id.img_item);
            holder.rating = (RatingBar) convertView.findViewById(R.id.rating_bar);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_outer);

            holder.title.setTypeface(TypefaceCache.loadTypeface(activity,
                    "fonts/Roboto-Medium.ttf"));
            holder.experience.setTypeface(TypefaceCache.loadTypeface(activity,
                    "fonts/Roboto-Medium.ttf"));

            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        final ProductSummary item = items.get(position);

        holder.rating.setRating(item.getRating());
        // Line breaks and tabs are removed rather than turned into spaces, then the ends are
        // trimmed, so " Spicy\nWings\t " becomes "SpicyWings".
        holder.title.setText(item.getName().replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "").trim());
        holder.experience.setText(item.getDescription().replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "").trim());

        // The signature is today's date as dd/MM/yyyy, so Glide's cache key for the same URL
        // changes each calendar day and a cached copy is reused only within that day.
        Glide.with(activity)
                .load(item.getImage())
                .placeholder(R.drawable.no_product)
                .centerCrop()
                .signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date())))
                .into(holder.image);
        // Checked on every bind, and both branches set a listener, so a recycled row never keeps a
        // listener chosen under an earlier login state.
        if (AppPreferences.getInstance(context).isLoggedIn()) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, RecipeRatingActivity.class);
                    // The rating screen receives the product id under the "_id" extra.
                    i.putExtra("_id", item.getProductId());
                    activity.startActivity(i);
                }
            });
        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, "Please login for rating", Toast.LENGTH_LONG).show();
                }
            });
        }

        return convertView;
    }

    /**
     * View lookups for one row, kept as the row's tag so getView finds them without searching the
     * layout again.
     */
    class RowHolder {
        TextView title, experience;
        ImageView image;
        RatingBar rating;
        LinearLayout container;
    }
}
