/*
 * Hosts the menu screen: a toolbar with a navigation drawer, a three-tab bar (categories,
 * featured, all) that swaps fragments into the main content frame, a bottom navigation row and a
 * cart summary bar. onCreate must bind views and create the two callbacks before it adds the first
 * CategoryFragment, because each fragment is handed the section and cart listeners when it is
 * built. The section listener is called on every tab switch and sets the toolbar icon, title, tab
 * bar and cart bar for that section. The cart listener recomputes the item count and total from
 * CartDatabase, and onResume runs it each time the screen returns.
 */
package com.ixvelio.android.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.android.DB.CartDatabase;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CartProduct;
import com.ixvelio.android.callback.CartListener;
import com.ixvelio.android.callback.SectionListener;
import com.ixvelio.android.fragments.AllListFragment;
import com.ixvelio.android.fragments.CategoryFragment;
import com.ixvelio.android.fragments.FeaturedFragment;
import com.ixvelio.android.navigationDrawer.FragmentDrawer;
import com.ixvelio.android.navigationDrawer.NavigationMainActivity;
import com.ixvelio.android.util.TypefaceCache;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuItemsActivity extends BaseActivity implements FragmentDrawer.DrawerCallback {

    private TextView titleText;

    private SectionListener tabListener;
    private CartListener cartListener;
    private ImageView cartIcon;
    private Context context;

    private TextView proceedText;
    /**
     * Name of the last section given to the section listener: category_main, category_items,
     * featured or all_list in the shown code. onCreate sets it to category_main directly, because
     * adding the first fragment does not go through the listener.
     */
    private String currentTab;
    private ImageView filterButton;
    private ImageView circleImage;
    private RelativeLayout categoryLayout;
    private RelativeLayout featuredLayout;
    private RelativeLayout allLayout;
    FrameLayout mainContent;
    /**
     * Holds only the most recent transaction; every switch begins a new one because a committed
     * transaction cannot be committed again.
     */
    FragmentTransaction fragmentTransaction;
    private TextView headerText;
    private TextView categoriesLabel;
    private TextView featuredLabel;
    private TextView allLabel;

    private TextView homeLabel;
    private TextView menuLabel;

    private TextView favouritesLabel;
    private TextView trackOrderLabel;

    private LinearLayout cartBar;
    private TextView cartCountText;
    private TextView cartTotalText;

    private TextView circleNumText;
    private TextView selectedItemText;
    private TextView subtotalText;
    private TextView selectedDotText;
    private TextView subtotalDotText;
    private View dividerOne;
    private View dividerTwo;
    private View dividerThree;

    private FragmentDrawer drawer;
    private Toolbar toolbar;
    private ImageView navIconView;

    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    private String lastTitle = "";
    public int selectedPosition = 0;


    /**
     * Shows a long snackbar on the activity's root content view, with bold accent-colored text on
     * a white background and an OK action that closes it early. Any exception thrown while it is
     * built or styled is printed, and no snackbar is shown.
     */
    private void showSnackbar(String error) {
        try {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_LONG);

            View snackbarView = snackbar.getView();

            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent));
            snackbarView.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            textView.setTypeface(Typeface.DEFAULT_BOLD);

            snackbar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupOptionalViews(){
    }

    /**
     * Looks up every view this activity uses and sets a starting state that matches the category
     * tab: menu item highlighted in the bottom row, category tab selected, back icon hidden and
     * cart bar gone. It reads context, so onCreate must assign context first. The section listener
     * later writes to these fields, so they must be bound before any tab switch.
     */
    private void bindViews() {

        titleText = (TextView) toolbar.findViewById(R.id.title_header);
        cartIcon = (ImageView) findViewById(R.id.cart);
        proceedText = (TextView) findViewById(R.id.proceed);
        filterButton = (ImageView) findViewById(R.id.filter);
        circleImage = (ImageView) findViewById(R.id.img_circle);
        categoryLayout = (RelativeLayout) findViewById(R.id.categoryView);
        featuredLayout = (RelativeLayout) findViewById(R.id.featuredView);
        allLayout = (RelativeLayout) findViewById(R.id.allView);
        mainContent = (FrameLayout) findViewById(R.id.mainContent);
        dividerOne = findViewById(R.id.viewOne);
        dividerTwo =  findViewById(R.id.viewTwo);
        dividerThree =  findViewById(R.id.viewThree);
        ImageView menuImage =(ImageView) findViewById(R.id.iv_menu);
        menuImage.setImageResource(R.drawable.active_menu_icon);
        TextView menuText =(TextView) findViewById(R.id.tv_menu);
        menuText.setTextColor(context.getResources().getColor(R.color.color_white));

        navIconView = (ImageView) findViewById(R.id.navIcon);
        navIconView.setVisibility(View.INVISIBLE);
        // The selected tab gets the featured_selection drawable and the other two get the plain
        // accent color; every tab handler below repeats this three-way pattern.
        categoryLayout.setBackgroundResource(R.drawable.featured_selection);
        featuredLayout.setBackgroundResource(R.color.colorAccent);
        allLayout.setBackgroundResource(R.color.colorAccent);

        cartBar = (LinearLayout) findViewById(R.id.ll_proceed_to_cart);
        cartBar.setVisibility(View.GONE);

        cartCountText = (TextView) findViewById(R.id.tv_cart_count);
        cartTotalText = (TextView) findViewById(R.id.tv_cart_total);
        circleNumText = (TextView) findViewById(R.id.tv_circle_num);


        selectedItemText = (TextView) findViewById(R.id.selected_item);
        subtotalText = (TextView) findViewById(R.id.subtotal);
        selectedDotText = (TextView) findViewById(R.id.selected_dot);
        subtotalDotText = (TextView) findViewById(R.id.subtotal_dot);


        headerText = (TextView) findViewById(R.id.title_header);
        categoriesLabel = (TextView) findViewById(R.id.tv_categories);
        featuredLabel  = (TextView) findViewById(R.id.tv_featured);
        allLabel = (TextView) findViewById(R.id.tv_all);

        homeLabel = (TextView) findViewById(R.id.tv_home);
        menuLabel = (TextView) findViewById(R.id.tv_menu);

        favouritesLabel  = (TextView) findViewById(R.id.tv_favorites);
        trackOrderLabel  = (TextView) findViewById(R.id.tv_track_order);


        // Each label gets a font from the assets by path: OpenSans for the header, Roboto-Medium
        // for tab, navigation and proceed labels, and Roboto-Bold for the cart figures.
        headerText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/OpenSans-Regular.ttf"));
        categoriesLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        featuredLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        allLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        proceedText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        cartCountText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        cartTotalText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        selectedItemText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        subtotalText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        selectedDotText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        subtotalDotText.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Bold.ttf"));
        homeLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        menuLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        favouritesLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));
        trackOrderLabel.setTypeface(TypefaceCache.loadTypeface(this,"fonts/Roboto-Medium.ttf"));

    }

    /**
     * Wires every tap on the screen. The anonymous handlers read tabListener and cartListener when
     * a tap happens, not when the handler is attached. Running this before createCallbacks is
     * therefore fine, provided both listeners exist before the user can tap.
     */
    private void setupClickListeners(){

        // The back icon is visible only while category items are shown. Tapping it returns to the
        // main category list: it rebuilds CategoryFragment and reports category_main, which hides
        // the icon and the cart bar again.
        navIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                categoryLayout.setBackgroundResource(R.drawable.featured_selection);
                featuredLayout.setBackgroundResource(R.color.colorAccent);
                allLayout.setBackgroundResource(R.color.colorAccent);


                CategoryFragment fragment = new CategoryFragment();

                fragment.setSectionListener(tabListener);
                fragment.setCategoryListener(cartListener);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.mainContent, fragment).commit();
                tabListener.onResult("category_main");
            }
        });

        // Home, favourites and track-order each start NavigationMainActivity with a
        // target_fragment extra that names the section. Each one turns off the transition
        // animation and finishes this activity, so it is not left on the back stack.
        findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuItemsActivity.this,NavigationMainActivity.class);
                intent.putExtra("target_fragment","home");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        findViewById(R.id.ll_favourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuItemsActivity.this,NavigationMainActivity.class);
                intent.putExtra("target_fragment","favourite");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        findViewById(R.id.ll_track_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MenuItemsActivity.this,NavigationMainActivity.class);
                intent.putExtra("target_fragment","track_now");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            }
        });

        // The cart icon and the proceed button follow one rule: open CartActivity only when
        // CartDatabase holds at least one item, otherwise show the cart_empty text in a snackbar.
        cartIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CartDatabase.getInstance(context).getItemCount() > 0) {
                    Intent intent = new Intent(MenuItemsActivity.this, CartActivity.class);
                    startActivity(intent);
                } else {
                    showSnackbar(getString(R.string.cart_empty));
                }
            }
        });

        proceedText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CartDatabase.getInstance(context).getItemCount() > 0) {
                    Intent intent = new Intent(MenuItemsActivity.this, CartActivity.class);
                    startActivity(intent);
                } else {
                    showSnackbar(getString(R.string.cart_empty));
                }
            }
        });

        // Opens the filter screen without finishing this one, so going back returns here.
        filterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuItemsActivity.this, FilterNewActivity.class);
                startActivity(intent);
            }
        });

        // Repeats the back icon's steps: highlight this tab, build a CategoryFragment with both
        // listeners, replace the frame's content, then report category_main.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                categoryLayout.setBackgroundResource(R.drawable.featured_selection);
                featuredLayout.setBackgroundResource(R.color.colorAccent);
                allLayout.setBackgroundResource(R.color.colorAccent);

                CategoryFragment fragment = new CategoryFragment();
                fragment.setSectionListener(tabListener);

                fragment.setCategoryListener(cartListener);

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.mainContent, fragment).commit();

                tabListener.onResult("category_main");
            }
        });

        // Reports featured before the replace. The order does not matter, because the listener
        // only changes this activity's own views. FeaturedFragment receives only the cart
        // listener, through setItemListener.
        featuredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                categoryLayout.setBackgroundResource(R.color.colorAccent);
                featuredLayout.setBackgroundResource(R.drawable.featured_selection);
                allLayout.setBackgroundResource(R.color.colorAccent);

                FeaturedFragment fragment = new FeaturedFragment();
                tabListener.onResult("featured");
                fragment.setItemListener(cartListener);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.mainContent, fragment).commit();
            }
        });

        // Reports all_list, which leaves the cart bar visible, and gives AllListFragment only the
        // cart listener.
        allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryLayout.setBackgroundResource(R.color.colorAccent);
                featuredLayout.setBackgroundResource(R.color.colorAccent);
                allLayout.setBackgroundResource(R.drawable.featured_selection);

                tabListener.onResult("all_list");
                AllListFragment fragment = new AllListFragment();

                fragment.setListener(cartListener);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                fragmentTransaction.replace(R.id.mainContent, fragment).commit();

            }
        });
    }

    /**
     * Builds the two listeners shared by this activity and its fragments. This must run before
     * onCreate builds the first fragment, which stores both references.
     */
    private void createCallbacks(){
        tabListener = new SectionListener() {
            @Override
            public void onResult(String title) {
                currentTab = title;

                if(currentTab.equals("category_items")){
                    toolbar.setNavigationIcon(null);
                    toolbar.invalidate();
                } else {
                    toolbar.setNavigationIcon(R.drawable.menu_bar);
                    toolbar.invalidate();

                }

                if(currentTab.equals("category_main")) {
                    cartBar.setVisibility(View.GONE);
                } else {
                    cartBar.setVisibility(View.VISIBLE);
                }

                if(currentTab.equals("category_items")) {
                    navIconView.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.categories);
                    findViewById(R.id.ll_tabbar).setVisibility(View.GONE);

                } else {
                    navIconView.setVisibility(View.INVISIBLE);
                    titleText.setText(R.string.menus);
                    findViewById(R.id.ll_tabbar).setVisibility(View.VISIBLE);

                }
            }
        };

        cartListener = new CartListener() {
            @Override
            public void onAction(String message, int amount, Object data) {
                if (message.equals("cartUpdate")) {
                    List<CartProduct> items = CartDatabase.getInstance(context).getCartItems();
                    // The 0.00 pattern always prints two decimals, so a total of 8.5 shows as 8.50
                    // and an empty cart as 0.00.
                    DecimalFormat priceFormat = new DecimalFormat("0.00");
                    double total = 0.0;
                    for (CartProduct item : items) {
                        int quantity = Integer.parseInt(item.getQuantity());
                        double price = item.getPrice();
                        double lineTotal = (quantity * price);
                        total = total + lineTotal;
                    }
                    cartCountText.setText(items.size() + "");
                    cartTotalText.setText("" + priceFormat.format(total));
                    circleNumText.setText(items.size() + "");

                    // The badge circle is shown only when at least one row exists; its number is
                    // set even while it is hidden.
                    if (items.size() > 0) {
                        circleImage.setVisibility(View.VISIBLE);
                    } else {
                        circleImage.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.menu_items_activity);
        context = this;


        /*
        * init toolbar
        * */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.menu_bar);
        toolbar.invalidate();

        // The drawer fragment is looked up by id in the fragment manager rather than created here.
        // setupDrawer then links it to the DrawerLayout and the toolbar.
        drawer = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawer.setupDrawer(
                R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawer.setListener(this);

        /*
        * bind views
        * */
        bindViews();

        /*
        * setup listeners
        * */
        setupClickListeners();

        /*
        * create callbacks
        * */
        createCallbacks();

        /*
        * setup optional views
        * */
        setupOptionalViews();


        CategoryFragment fragment = new CategoryFragment();

        fragment.setSectionListener(tabListener);

        fragment.setCategoryListener(cartListener);

        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Uses add for the first fragment, while later tab switches use replace to swap out
        // whatever the frame holds.
        fragmentTransaction.add(R.id.mainContent, fragment).commit();

        currentTab = "category_main";

    }

    @Override
    protected void onResume() {
        super.onResume();

        cartListener.onAction("cartUpdate", 0, null);
    }
}
