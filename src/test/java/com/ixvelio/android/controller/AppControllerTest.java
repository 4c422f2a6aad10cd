/*
 * Checks under Robolectric that the running application is an AppController whose static
 * appContext points to it. It also checks that a token and login flag written through the shared
 * AppPreferences instance are read back by a separately constructed AppPreferences. That shows the
 * values are persisted, not held only in the singleton.
 */
package com.ixvelio.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest extends ShopTestSupport {

    @Test
    public void applicationStartsAndKeepsASessionInItsPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        assertSame(RuntimeEnvironment.getApplication(), AppController.appContext);

        AppPreferences preferences = AppPreferences.getInstance(AppController.appContext);
        preferences.setToken("t-42");
        preferences.setLoggedIn(true);

        AppPreferences reread = new AppPreferences(AppController.appContext);
        assertEquals("t-42", reread.getToken());
        assertTrue(reread.isLoggedIn());
    }
}
