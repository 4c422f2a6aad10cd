/*
 * Builds the home screen: a banner slider that pages itself on a timer, two image shortcuts that
 * open the restaurant and offers screens, and a login row shown only to logged-out users.
 * onCreateView stores the activity as context, builds the drawable slides and then calls
 * setupSlider, which uses readStoredList to pick URL banners or the built-in drawables. The
 * slider's position, page count and pager live in static fields that the timer's runnable and the
 * page-change listener both use. onDestroyView stops the timer that setupSlider starts.
 */
package com.ixvelio.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.android.Activities.MainLoginActivity;
import com.ixvelio.android.Activities.OffersActivity;
import com.ixvelio.android.Activities.RestaurantActivity;
import com.ixvelio.android.R;
import com.ixvelio.android.adapters.ResourcePagerAdapter;
import com.ixvelio.android.adapters.UrlPagerAdapter;
import com.ixvelio.android.api.SlideImage;
import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.util.NetworkHelper;
import com.ixvelio.android.util.TypefaceCache;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    private Context context;
    private ResourcePagerAdapter imageBannerAdapter;
    private UrlPagerAdapter textBannerAdapter;
    private ImageView restaurantImage, offersImage;
    /**
     * Static, so the pager, currentPage and pageCount are shared by every instance of this
     * fragment, and each setupSlider call overwrites them.
     */
    private static ViewPager pager;
    private View rootView;
    /**
     * Index of the next page the timer will show.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    private ArrayList<SlideImage> slides;
    final private String sliderTag = "slder_list";
    private int[] IMAGES = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3};
    private NetworkHelper networkHelper;
    private TextView loginText, loyaltyText;
    private LinearLayout loginLayout;
    private Timer swipeTimer;

    /**
     * Wraps each drawable in IMAGES in a SlideImage; the fixed bound of 3 gives exactly one slide
     * per array entry.
     */
    private ArrayList<SlideImage> createSlides() {
        ArrayList<SlideImage> slides = new ArrayList<SlideImage>();

        for (int i = 0; i < 3; i++) {
            SlideImage slide = new SlideImage();
            slide.setImageId(IMAGES[i]);
            slides.add(slide);
        }

        return slides;
    }

    private void setupSlider() {
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // readStoredList returns null when nothing is stored under the key, so both null and an
        // empty list fall through to the empty-string case below.
        List<String> list = readStoredList("key");

        String firstBanner = list == null || list.isEmpty() ? "" : list.get(0);
        // An empty first entry selects the bundled drawable slides; any other first entry selects
        // the URL adapter built from the stored list.
        if (firstBanner.equals("")) {
            // Both adapters need the activity; without it no adapter is set and pageCount keeps
            // its previous value.
            if (getActivity() != null) {
                imageBannerAdapter = new ResourcePagerAdapter(getActivity(), slides);
                pageCount = slides.size();
                pager.setAdapter(imageBannerAdapter);
            }
        } else {
            if (getActivity() != null) {
                textBannerAdapter = new UrlPagerAdapter(getActivity(), readStoredList("key"));
                pageCount = textBannerAdapter.getCount();
                pager.setAdapter(textBannerAdapter);
            }
        }

        CirclePageIndicator circlePageIndicator =
                (CirclePageIndicator) rootView.findViewById(R.id.indicator);


        circlePageIndicator.setViewPager(pager);

        // The indicator radius is in pixels, so 5 dp is scaled by density, e.g. 5 × 2.0 = 10 px on
        // a density-2 screen.
        final float density = getActivity().getResources().getDisplayMetrics().density;
        circlePageIndicator.setRadius(5 * density);
        // Created on the thread running onCreateView, so runnables posted to it change the pager
        // on the UI thread even though the Timer fires on its own thread.
        final Handler handler = new Handler();

        // moves to the next banner and wraps around after the last one
        final Runnable showNextBanner = new Runnable() {
            public void run() {
                // Once the counter has gone past the last page it restarts at 0; the
                // post-increment shows the current index and then advances the counter.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };

        // first swipe after two seconds, then every three seconds
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs off the main thread, so it only hands the runnable to the
                // handler instead of touching the pager.
                handler.post(showNextBanner);
            }
        }, 2000, 3000);

        circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Writes the selected position back into currentPage, so the timer continues from
                // the page now shown.
                currentPage = pos;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before setupSlider runs, because readStoredList reads preferences through
        // context.
        context = getActivity();

        rootView = inflater.inflate(R.layout.home_screen_fragment, null, false);
        networkHelper = new NetworkHelper(getContext());

        loginText = (TextView) rootView.findViewById(R.id.login_register);
        restaurantImage = (ImageView) rootView.findViewById(R.id.img_restaurant);
        offersImage = (ImageView) rootView.findViewById(R.id.img_offers);
        loyaltyText = (TextView) rootView.findViewById(R.id.tv_loyality);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);

        Typeface typeface = TypefaceCache.loadTypeface(getActivity(), "fonts/Roboto-Bold.ttf");
        loyaltyText.setTypeface(typeface);

        // setupSlider's drawable branch needs slides, so they are built first.
        slides = createSlides();
        setupSlider();


        restaurantImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RestaurantActivity.class);
                startActivity(i);
            }
        });

        offersImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), OffersActivity.class);
                startActivity(i);
            }
        });

        // The login row's visibility is decided once per view creation, from the stored login
        // flag.
        boolean status = AppPreferences.getInstance(context).isLoggedIn();
        if (status) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MainLoginActivity.class);
                startActivity(i);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer from setupSlider so no more ticks post to a pager whose view is gone;
        // recreating the view starts a new timer.
        swipeTimer.cancel();
    }

    /**
     * Reads the string stored under key in default shared preferences and parses it as a JSON
     * array of strings; an absent key gives a null string, for which Gson returns null.
     */
    public ArrayList<String> readStoredList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
