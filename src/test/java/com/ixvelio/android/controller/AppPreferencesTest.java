/*
 * Checks that AppPreferences exposes each of several stored values under two names. Values are
 * written through one setter and read back through a getter with a different name. The pairs
 * covered are store id and branch id, name and store name, rest flag and branch mode, first name
 * and guest first name, phone and guest phone, order id and new order id, and order date-time and
 * order date.
 */
package com.ixvelio.android.controller;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void valuesWrittenUnderOneNameAreReadUnderTheOther() {
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

        // the store picked on the store list is the one the order is saved for
        preferences.setStoreId("11");
        preferences.setName("Al Wakra");
        preferences.setRestFlag("true");
        assertEquals("11", preferences.getStoreId());
        // Both getStoreId and getBranchId return "11", so the two names read one stored value.
        assertEquals("11", preferences.getBranchId());
        assertEquals("Al Wakra", preferences.getStoreName());
        assertEquals("true", preferences.getBranchMode());

        // the checkout form's details are what a guest order sends
        preferences.setFirstName("Sara");
        preferences.setPhone("55501234");
        assertEquals("Sara", preferences.getGuestFirstName());
        assertEquals("55501234", preferences.getGuestPhone());

        preferences.setOrderId("1001");
        assertEquals("1001", preferences.getNewOrderId());
        preferences.setOrderDateTime("01-02-2030 07:30 PM");
        assertEquals("01-02-2030 07:30 PM", preferences.getOrderDate());
    }
}
