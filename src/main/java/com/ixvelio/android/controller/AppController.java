package com.ixvelio.android.controller;

import android.app.Application;
import android.content.Context;

/**
 * Application class; sets up the shared preferences singleton on start.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    private static AppController instance;

    /**
     * Holds application context.
     */
    public static volatile Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // Initializing the singleton
        instance = this;

        // Runs before any activity, so later getInstance calls with a null context still find an
        // existing instance.
        AppPreferences.initialize(this);
    }

}
