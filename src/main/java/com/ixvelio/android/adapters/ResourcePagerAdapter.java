/*
 * Supplies ViewPager pages, one per SlideImage, each an inflated pager_item whose image Glide
 * loads from the item's image id with full disk caching. instantiateItem adds the page to the
 * container and returns the view itself as the page key, which isViewFromObject compares by
 * identity and destroyItem removes again.
 */
package com.ixvelio.android.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixvelio.android.R;
import com.ixvelio.android.api.SlideImage;

import java.util.ArrayList;

/**
 * Pager adapter showing one image per item, with the progress bar hidden.
 */
public class ResourcePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<SlideImage> images;

    public ResourcePagerAdapter(Context context, ArrayList<SlideImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires pager_item's root to be a LinearLayout; any other root type would
        // throw ClassCastException when a page is dropped.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pages = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);

        final ImageView imageView = (ImageView) pages.findViewById(R.id.img_pager_item);
        final ProgressBar progressBar = (ProgressBar) pages.findViewById(R.id.progress);
        // Hidden at once, because this load has no listener that could hide it when the image
        // arrives.
        progressBar.setVisibility(View.GONE);

        // DiskCacheStrategy.ALL keeps both the original download and the center-cropped result on
        // disk, so revisiting a page skips the network and the crop.
        Glide.with(context)
                .load(images.get(position).getImageId())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
        container.addView(pages);
        return pages;
    }

}
