/*
 * Tests rating a recipe. After login, the screen opens for recipe id 51. A rating with a comment
 * must show the rating toast and open MenuItemsActivity. A missing comment is refused locally, and
 * a zero-star rating is refused by the server, and neither moves on.
 */
package com.ixvelio.android.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipeRatingActivityTest extends ShopTestSupport {

    /**
     * Logging in first gives the submit request a token. The "_id" extra names the recipe being
     * rated.
     */
    private RecipeRatingActivity open() throws Exception {
        logIn("demo@ixvelio.test", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeRatingActivity.class).putExtra("_id", "51");
        return Robolectric.buildActivity(RecipeRatingActivity.class, intent).setup().get();
    }

    @Test
    public void savesTheRatingWithItsComment() throws Exception {
        RecipeRatingActivity activity = open();
        ((RatingBar) activity.findViewById(R.id.recipe_rating_bar)).setRating(4);
        ((EditText) activity.findViewById(R.id.edt_comments)).setText("Tasty");
        activity.findViewById(R.id.tv_submit).performClick();
        // Navigation happens only after the server reply, so the test waits for a started activity
        // before checking the toast.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(activity.getString(R.string.recipe_rating_toast), ShadowToast.getTextOfLatestToast());
        assertEquals(MenuItemsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCommentAndARatingTheServerRefusesAreNotSaved() throws Exception {
        RecipeRatingActivity activity = open();
        // The empty comment is caught before any request, so the toast is there at once and no
        // wait is needed.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_comments)).setText("No stars given");
        // Here the rating is still zero: the local check passes and the server refuses it. The
        // reply is asynchronous, so the test waits until the toast changes from the previous one.
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> !"Please enter comments".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Please choose a product and a rating from 1 to 5", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
