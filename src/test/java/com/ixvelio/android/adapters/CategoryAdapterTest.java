/*
 * Checks that a category cell shows its name trimmed of surrounding whitespace and that a tap on
 * its outer layout reports the row position and the same category object to the listener.
 */
package com.ixvelio.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.android.R;
import com.ixvelio.android.api.CategoryListResponse;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void tapReportsTheCategory() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The categories are parsed from JSON in the response's own shape, so the field names
        // match what the adapter reads. The second name, " Salads\n", carries a leading space and
        // a trailing newline.
        List<CategoryListResponse.Category> categories = new Gson().fromJson(
                "{\"category_list\":[{\"category_id\":\"11\",\"name\":\"Soups\"},{\"category_id\":\"12\",\"name\":\" Salads\\n\"}]}",
                CategoryListResponse.class).getCategories();
        RecordingListener listener = new RecordingListener();
        CategoryAdapter adapter = new CategoryAdapter(activity, categories, listener);

        View cell = adapter.getView(1, null, new FrameLayout(activity));
        // The cell shows "Salads", so both the leading space and the newline are dropped before
        // display.
        assertEquals("Salads", ((TextView) cell.findViewById(R.id.tv_category_name)).getText().toString());

        cell.findViewById(R.id.ll_category_outer).performClick();
        assertEquals(1, listener.status);
        assertSame(categories.get(1), listener.value);
    }
}
