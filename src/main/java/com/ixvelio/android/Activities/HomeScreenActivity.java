/*
 * Hosts the main screen: a toolbar set as the action bar and a navigation drawer fragment that
 * reports selections back through DrawerCallback. Back sends the user to the device home screen
 * and finishes every activity in this task's affinity. Touch handling hides the soft keyboard when
 * a finger lifts outside the focused text field or when no view consumes a touch.
 */
package com.ixvelio.android.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvelio.android.R;
import com.ixvelio.android.navigationDrawer.FragmentDrawer;

public class HomeScreenActivity extends BaseActivity implements FragmentDrawer.DrawerCallback {

    private static String TAG = HomeScreenActivity.class.getSimpleName();

    private Toolbar toolbar;
    private FragmentDrawer drawerFragment;

    private SharedPreferences firstPrefs;
    private SharedPreferences secondPrefs;
    private SharedPreferences thirdPrefs;
    private SharedPreferences defaultPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_activity);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        firstPrefs = getSharedPreferences("MyPrefs1", MODE_PRIVATE);
        secondPrefs = getSharedPreferences("MyPrefs2", MODE_PRIVATE);
        thirdPrefs = getSharedPreferences("MyPrefs3", MODE_PRIVATE);
        defaultPrefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerFragment = (FragmentDrawer)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // The drawer fragment found in the layout is given its own id, the drawer layout and the
        // toolbar; setListener registers this activity for its item callbacks.
        drawerFragment.setupDrawer(
                R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setListener(this);

        toolbar.setNavigationIcon(R.drawable.menu_bar);
        toolbar.invalidate();

        // display the first navigation drawer view on app launch
        openScreen(0);
    }

    private void openScreen(int position) {

        // The title defaults to the app name; position 0 maps to the requests string and other
        // positions keep the default.
        String title = getString(R.string.app_name);

        switch (position) {
            case 0:
                title = getString(R.string.requests);
                break;
            default:
                break;
        }

        // no screen fragment is attached for any position yet
        if (false) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container_body, null);
            fragmentTransaction.commit();

            // set the toolbar title
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Launches the home screen, then finishAffinity closes this activity and the ones below it
        // that share its affinity, so back leaves the app instead of returning to an earlier
        // screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );

        startActivity(intent);

        ActivityCompat.finishAffinity(this);

        super.onBackPressed();
    }

    /**
     * Returns the field's area in screen coordinates so it can be compared with getRawX and
     * getRawY; a field at (40, 300) measuring 200 by 60 gives left 40, top 300, right 240, bottom
     * 360.
     */
    protected Rect getEditTextBounds(EditText editText) {
        Rect mEditTextRect = new Rect();
        int[] location = new int[2];
        editText.getLocationOnScreen(location);

        mEditTextRect.left = location[0];
        mEditTextRect.top = location[1];
        mEditTextRect.right = location[0] + editText.getWidth();
        mEditTextRect.bottom = location[1] + editText.getHeight();

        return mEditTextRect;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched first, so views receive every touch normally and the keyboard
        // check never consumes it; the original result is returned.
        boolean ret = super.dispatchTouchEvent(event);

        View view = getCurrentFocus();

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if (view instanceof EditText) {
            View w = getCurrentFocus();
            // The check runs only on ACTION_UP: lifting a finger inside the focused field keeps
            // the keyboard, and lifting it outside hides the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!getEditTextBounds((EditText) w).contains(x, y)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no view consumed; it hides the keyboard for any focused
        // view and returns true to consume the event.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        return true;
    }
}
