/*
 * Backs an AdapterView of local images. setItems copies GalleryItem references into the adapter's
 * own list and triggers a refresh. getView binds each item's path to a recycled thumbnail through
 * the shared ImageLoader, and toggleSelection flips an item's selected flag in place. Each item's
 * id equals its position, so ids shift whenever setItems replaces the list.
 */
package com.ixvelio.android.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixvelio.android.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never replaced, only cleared and refilled, so it never aliases a
     * caller's list.
     */
    private ArrayList<GalleryItem> items = new ArrayList<GalleryItem>();

    /*
	 * LayoutInflater An object that inflates a layout description to a layout
	 * object
	 */
    private LayoutInflater inflater;

    /*
	 * Context of the activity thet created the Adapter
	 */
    private Context context;

    /*
	 * This is a viewholder to reduce the time used when inflating views
	 */
    public class ViewHolder {

        ImageView thumbnail;
    }

    private boolean selectionMode;

    ImageLoader imageLoader;

    public GalleryAdapter(Context context, ImageLoader imageLoader) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;

    }

    public GalleryItem getGalleryItem(int i) {

        return items.get(i);

    }

    /**
     * Flips the selected flag of the item at position without reading the view argument; a
     * position out of range throws IndexOutOfBoundsException.
     */
    public void toggleSelection(View view, int position) {

        if (items.get(position).selected == true) {
            items.get(position).selected = false;

        } else if (!items.equals("0")) {
            items.get(position).selected = true;

        }

    }

    /**
     * If items is null, addAll throws, the exception is printed and the list stays empty;
     * notifyDataSetChanged still runs afterwards.
     */
    public void setItems(ArrayList<GalleryItem> items) {

        try {
            this.items.clear();

            this.items.addAll(items);

        } catch (Exception e) {

            e.printStackTrace();
        }


        this.notifyDataSetChanged();

    }

    public void setSelectionMode(boolean selectionMode) {

        this.selectionMode = selectionMode;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getGalleryItem(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        // A holder is created only for a freshly inflated view; recycled views reuse the holder
        // stored in their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.galleryitem, null);

            holder = new ViewHolder();

            holder.thumbnail = (ImageView) view.findViewById(R.id.imgQueue);

            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();

        }

        // Records the position this possibly recycled ImageView is now bound to.
        holder.thumbnail.setTag(i);

        try {
            final ViewHolder holderCopy = holder;

            imageLoader.displayImage("file://" + items.get(i).path, holder.thumbnail, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holderCopy.thumbnail.setImageResource(R.drawable.no_media);
                    super.onLoadingStarted(imageUri, view);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

}
