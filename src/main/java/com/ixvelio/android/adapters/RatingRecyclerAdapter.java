/*
 * Binds a list of restaurants into a RecyclerView, one row per store with its image, cleaned name
 * and rating. onCreateViewHolder delegates to createHolder and onBindViewHolder to bindRating,
 * casting the untyped holder to RatingViewHolder; the cast holds because createHolder builds no
 * other type. Each bind reloads the store image with a per-day cache signature, writes the row's
 * already-rated value into the shared preferences, and sets a click listener chosen by login
 * state.
 */
package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.ixvelio.android.Activities.RestaurantRatingActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.api.RestaurantList.Restaurant;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.callback.CartListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RatingRecyclerAdapter extends RecyclerView.Adapter {


    List<Restaurant> items;
    private Activity activity;

    /**
     * The activity serves as Glide's lifecycle owner, as the context for the preferences and as
     * the starter of the rating screen.
     */
    public RatingRecyclerAdapter(android.support.v4.app.FragmentActivity activity, List<Restaurant> items, CartListener callback) {

        this.items = items;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw RecyclerView.Adapter type hands over a plain ViewHolder, so the cast depends on
        // createHolder being the only place holders are made.
        bindRating((RatingViewHolder) holder, position);
    }

    public void bindRating(RatingViewHolder holder, int position) {

        final Restaurant item = items.get(position);
        holder.rating.setRating(item.getRating());
        // Newlines, tabs and carriage returns are dropped without leaving spaces before trimming,
        // so "A\r\nB" becomes "AB".
        holder.name.setText(item.getName().replaceAll("\n", "").replaceAll("\t", "").replaceAll("\r", "").trim());

        // A date string as signature gives the same store image URL a new cache entry each
        // calendar day.
        Glide.with(activity)
                .load(item.getStoreImage())
                .placeholder(R.drawable.no_product)
                .centerCrop()
                .signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date())))
                .into(holder.image);
        // The preference holds a single value, so each bind overwrites it and it ends up with the
        // flag of the most recently bound row, which follows scrolling, not which row is clicked.
        AppPreferences.getInstance(activity).setAlreadyRated(item.getAlreadyRated());

        // A listener is set in both branches: logged-in users open the store's rating screen,
        // which reads the store id from the "_store" extra.
        if (!AppPreferences.getInstance(activity).isLoggedIn()) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(activity, "Please login for rating restaurant", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, RestaurantRatingActivity.class);
                    i.putExtra("_store", item.getStoreId());
                    activity.startActivity(i);
                }
            });
        }
    }

    /**
     * Inflates against the parent so its layout params apply, but with attachToRoot false, because
     * RecyclerView adds the view to itself.
     */
    public RatingViewHolder createHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_rating_recycler_row, parent, false);
        return new RatingViewHolder(v);
    }

    /**
     * Looks up the row's four views once per holder, so each bind only sets values on them.
     */
    public class RatingViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        RatingBar rating;
        LinearLayout container;

        public RatingViewHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.img_recy_item);
            name = (TextView) v.findViewById(R.id.tv_recy_name);
            rating = (RatingBar) v.findViewById(R.id.recy_rating_bar);
            container = (LinearLayout) v.findViewById(R.id.ll_outer);
        }
    }
}
