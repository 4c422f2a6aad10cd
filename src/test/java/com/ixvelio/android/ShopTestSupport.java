/*
 * Base class for screen tests that talk to a local shop server. Before each test it starts a
 * server, points the app's server-setting system property at its base URL, and nulls the cached
 * singletons of three app classes. It then initialises preferences against the test application,
 * and after each test it stops the server. Subclasses call post to reach the server directly,
 * logIn to put a signed-in session into preferences, and waitFor to pump the main looper until
 * asynchronous work shows a result.
 */
package com.ixvelio.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixvelio.android.controller.AppPreferences;
import com.ixvelio.android.webservice.http.HttpClient;
import com.ixvelio.shopstub.ShopServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Base of the screen tests: a fresh shop stand-in on 127.0.0.1 that the app's server setting points
 * at, the app's singletons reset between tests, and a wait that runs the main looper.
 */
public abstract class ShopTestSupport {
    /**
     * One server per test, created in startShop and stopped in stopShop.
     */
    protected ShopServer server;

    @Before
    public void startShop() throws Exception {
        // The base URL is read back from the started server and used for both the property and
        // post, so no port is written into the tests.
        server = ShopServer.start(0);
        System.setProperty(HttpClient.SERVER_SETTING, server.getBaseUrl());
        // The resets run before AppPreferences.initialize, so initialize is called while the
        // preferences singleton field is cleared rather than holding an instance from an earlier
        // test.
        reset("com.ixvelio.android.controller.AppPreferences");
        reset("com.ixvelio.android.DB.CartDatabase");
        reset("com.ixvelio.android.DB.CartStorage");
        AppPreferences.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopShop() {
        server.stop();
    }

    /**
     * Nulls every static field whose declared type is exactly the named class; fields of any other
     * type are left alone. The class is found by name at run time, so renaming or moving one of
     * these classes fails here with ClassNotFoundException rather than at compile time.
     */
    private static void reset(String className) throws Exception {
        for (Field field : Class.forName(className).getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                    && field.getType().getName().equals(className)) {
                // setAccessible lets it write private static fields; a static final field would
                // make set throw IllegalAccessException.
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** POSTs the form fields (name, value, ...) to the stand-in's route and returns the reply body. */
    protected String post(String route, String... fields) throws Exception {
        // fields alternate name then value, and only values are URL-encoded. For example,
        // post("account/login", "email", "a@b", "password", "x") sends
        // route=restapi/account/login&email=a%40b&password=x. An odd number of fields throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder form = new StringBuilder("route=restapi/" + route);
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "/index.php").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // For a status of 400 or above the error stream is read, so an error reply body is
        // returned instead of getInputStream throwing.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole stream one token; an empty body returns "".
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** Signs in through the stand-in's account/login and keeps the session in AppPreferences. */
    protected String logIn(String email, String password) throws Exception {
        // The reply must carry token and user_id; getString throws JSONException if either is
        // missing, failing the calling test.
        JSONObject reply = new JSONObject(post("account/login", "email", email, "password", password));
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        preferences.setToken(reply.getString("token"));
        preferences.setUserId(reply.getString("user_id"));
        preferences.setLoggedIn(true);
        return reply.getString("token");
    }

    /** Runs the main looper until the condition holds or 10 seconds pass. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each pass idles the main looper so posted callbacks run, then checks the condition, then
        // sleeps 20 ms so background threads can progress. A condition that returns null counts as
        // not yet met.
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
