/*
 * Lazily creates the shared dialog on first show and reuses it afterwards, so a later show call
 * only replaces the message. Every show and hide alias below forwards to showProgressDialog or
 * hideProgressDialog, and onDestroy closes the dialog before the activity goes away.
 */
package com.ixvelio.android.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.ixvelio.android.controller.AppController;

/**
 * Base of the app's screens: one progress dialog, shown and hidden under the names the screens use.
 */
public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    /**
     * Static, so it returns the context held by AppController rather than this screen.
     */
    public static Context getAppContext() {
        return AppController.appContext;
    }

    public Context getActivityContext() {
        return this;
    }

    public Activity getCurrentActivity() {
        return this;
    }

    public void showProgressDialog(String message) {
        // No dialog is opened on a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the back key does not close it and only hideProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String message) {
        showProgressDialog(message);
    }

    public void hideProgress() {
        hideProgressDialog();
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    public void showLoading(String message) {
        showProgressDialog(message);
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive this activity's window.
        hideProgressDialog();
        super.onDestroy();
    }
}
