/*
 * Checks that checking a row of the list and pressing the show button finishes the screen with
 * RESULT_OK. The result intent must hold the checked entries under "selectedItems".
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.ixvelio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailExtraNewActivityTest {

    @Test
    public void theShowButtonHandsTheCheckedItemsBack() {
        ItemDetailExtraNewActivity activity = Robolectric.setupActivity(ItemDetailExtraNewActivity.class);
        ListView list = activity.findViewById(R.id.list);
        // Row 1 is checked, so the expected result is element 1 of sports_array, the array the
        // list is compared against.
        list.setItemChecked(1, true);
        activity.findViewById(R.id.btnShowCheckedItems).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertArrayEquals(new String[]{activity.getResources().getStringArray(R.array.sports_array)[1]},
                shadowOf(activity).getResultIntent().getStringArrayExtra("selectedItems"));
    }
}
