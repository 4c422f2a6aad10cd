/*
 * Supplies ViewPager pages from a list of image URLs, inflating the pager_item layout once per
 * page. Each page shows its progress bar until Glide reports that the URL either loaded or failed,
 * and then hides it. The page view is both added to the container and returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixvelio.android.R;

import java.util.ArrayList;

/**
 * Pager adapter showing images loaded from URLs.
 */
public class UrlPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;

    public UrlPagerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // As in the cast, pager_item's root has to be a LinearLayout, or removing a page throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pages = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);

        final ImageView imageView = (ImageView) pages.findViewById(R.id.img_pager_item);
        // Left visible here; only the request listener below hides it.
        final ProgressBar progressBar = (ProgressBar) pages.findViewById(R.id.progress);

        // Full disk caching stores both the download and the cropped result, so paging back to a
        // URL loads from disk.
        Glide.with(context)
                .load(urls.get(position).toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide still put the drawable into the ImageView;
                        // returning true would mean the listener had handled the result itself.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Hidden on failure as well, so a broken URL does not leave the spinner
                        // running; false keeps Glide's default error handling, which sets any
                        // configured error drawable.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

        container.addView(pages);
        return pages;
    }

}
