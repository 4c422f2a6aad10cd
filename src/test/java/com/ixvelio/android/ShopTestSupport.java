package com.ixvelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.http.HttpClient;
import com.ixvelio.shopstub.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: a fresh shop stand-in on 127.0.0.1 that the app's server setting points
 * at, the app's singletons reset between tests, and a wait that runs the main looper.
 */
public abstract class ShopTestSupport {
    protected ShopServer server;

    @Before
    public void startShop() throws Exception {
        server = ShopServer.start(0);
        System.setProperty(HttpClient.SERVER_SETTING, server.getBaseUrl());
        reset("com.ixvelio.android.controller.AppPreferences");
        reset("com.ixvelio.android.DB.CartDatabase");
        reset("com.ixvelio.android.DB.CartStorage");
        AppPreferences.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopShop() {
        server.stop();
    }

    private static void reset(String className) throws Exception {
        for (Field field : Class.forName(className).getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    && field.getType().getName().equals(className)) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Runs the main looper until the condition holds or 10 seconds pass. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
