package com.ixvelio.android.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.ixvelio.android.api.CategoryListResponse;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.util.TypefaceCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Grid adapter for the menu categories: image and name. A tap goes to the CartListener as "item",
 * with the position and the category.
 */
public class CategoryAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Static, so each new adapter replaces it with one from its own activity.
     */
    private static LayoutInflater inflater=null;
    CartListener listener;
    List<CategoryListResponse.Category> categories;

    public CategoryAdapter(Activity activity, List<CategoryListResponse.Category> categories, CartListener listener) {
        this.activity = activity;
        this.categories = categories;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }
    public int getCount() {
        return categories.size();
    }

    /**
     * Returns the position, not the category.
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
            rowView = inflater.inflate(R.layout.category_grid_row, null);
            holder = new CategoryViewHolder();
            holder.title = (TextView) rowView.findViewById(R.id.tv_category_name);
            holder.image = (ImageView) rowView.findViewById(R.id.img_category);
            holder.outer = (LinearLayout) rowView.findViewById(R.id.ll_category_outer);

            holder.title.setTypeface(TypefaceCache.loadTypeface(activity, "fonts/Roboto-Medium.ttf"));

            rowView.setTag(holder);
        }else{
            rowView = convertView;
            holder = (CategoryViewHolder) rowView.getTag();
        }
        // Set on every bind, because a recycled view still shows the previous category.
        final CategoryListResponse.Category category = categories.get(position);

        holder.title.setText(category.getName().replaceAll("\n","").replaceAll("\t","").replaceAll("\r","").trim());

        // One argument is today's date as dd/MM/yyyy, so a cached image is fetched again each day.
        Glide.with(activity)
                .load(category.getImage())
                .placeholder(R.drawable.no_product)
                .centerCrop()
                .signature(new StringSignature(new SimpleDateFormat("dd/MM/yyyy").format(new Date())))
                .into(holder.image);

        // Reattached on each bind so the captured position matches this cell.
        holder.outer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction("item", position, categories.get(position));
            }
        });

        return rowView;
    }

    /**
     * Shared by all cells. It only refers to the cell being bound inside the current getView call.
     */
    private CategoryViewHolder holder=null;
    class CategoryViewHolder{
        TextView title;
        ImageView image;
        LinearLayout outer;
    }

}
