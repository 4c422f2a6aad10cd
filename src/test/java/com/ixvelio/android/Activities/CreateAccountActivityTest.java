/*
 * Robolectric tests of CreateAccountActivity against ShopTestSupport's server. They cover
 * registration with a birth date, a country and a gallery photo, a camera photo upload, and the
 * form's refusals. Helpers borrowed from ForgotPasswordActivityTest and MainLoginActivityTest read
 * server accounts, wait for a started activity and read the snackbar. In the photo flows the test
 * picks a source in the profile image dialog, writes a small real bitmap where the screen will
 * read it, and hands back a result. A toast then confirms the upload.
 */
package com.ixvelio.android.Activities;

import static com.ixvelio.android.Activities.ForgotPasswordActivityTest.accountField;
import static com.ixvelio.android.Activities.ForgotPasswordActivityTest.waitForStart;
import static com.ixvelio.android.Activities.MainLoginActivityTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvelio.android.R;
import com.ixvelio.android.ShopTestSupport;
import com.ixvelio.android.controller.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CreateAccountActivityTest extends ShopTestSupport {

    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every field validly apart from the given email, confirm password and agreement, so
     * each refusal case changes only one of these.
     */
    private static void fillForm(Activity activity, String email, String confirm, boolean agree) {
        fill(activity, R.id.edt_first_name, "Nour");
        fill(activity, R.id.edt_last_name, "Saleh");
        fill(activity, R.id.edt_phone, "55500011");
        fill(activity, R.id.edt_email, email);
        fill(activity, R.id.edt_password, "nour2024");
        fill(activity, R.id.edt_confrm_password, confirm);
        ((CheckBox) activity.findViewById(R.id.checkbox_two)).setChecked(agree);
    }

    /** Picks an entry of the photo source dialog (0 camera, 1 gallery) and returns the request it starts. */
    private static ShadowActivity.IntentForResult pickPhotoSource(Activity activity, int item) {
        activity.findViewById(R.id.img_profile_image).performClick();
        // The profile image click opens a support AlertDialog whose list items are the sources;
        // clicking an item by position starts the matching request.
        ListView list = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, item, item);
        shadowOf(activity).getNextStartedActivity(); // taken off the plain queue as well
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void writePhoto(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 × 30 PNG gives the screen something it can decode and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void registersWithBirthDateCountryAndGalleryPhotoThenOpensTheMenu() throws Exception {
        // Storage read permission is granted before the screen starts, so the gallery path runs
        // with it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        final CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();

        activity.findViewById(R.id.edt_date_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 4 is May and the field shows 15-5-2000.
        date.updateDate(2000, 4, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "15-5-2000".equals(((TextView) activity.findViewById(R.id.edt_date_birth)).getText().toString()));
        // Age is expected as the current year minus 2000, with no adjustment for whether the
        // birthday has passed this year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000),
                ((TextView) activity.findViewById(R.id.edt_age)).getText().toString());
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);

        ShadowActivity.IntentForResult gallery = pickPhotoSource(activity, 1);
        assertEquals(CustomGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        File photo = new File(activity.getCacheDir(), "photo.png");
        writePhoto(photo);
        // The gallery answer uses result code 6 and carries the chosen file's path in the image
        // extra.
        shadowOf(activity).receiveResult(gallery.intent, 6, new Intent().putExtra("image", photo.getPath()));
        waitFor(() -> "profile pic uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));

        fillForm(activity, "nour@ixvelio.test", "nour2024", true);
        activity.findViewById(R.id.tv_save).performClick();
        Intent next = waitForStart(activity);

        assertEquals(MenuItemsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AppPreferences preferences = AppPreferences.getInstance(activity);
        assertTrue(preferences.isLoggedIn());
        assertEquals("Nour", preferences.getFirstName());
        // Spinner position 1 reaches the server as countryId 1 on the new account.
        assertEquals("1", accountField(server, "nour@ixvelio.test", "countryId"));
        // If the stored profile image URL does not end with the first profile image path, the
        // assertion message shows it.
        assertTrue(preferences.getProfileImage(), preferences.getProfileImage().endsWith("/image/profile-1.jpg"));
    }

    /** The system's media scanner, which hands a camera intent's file output back as it is. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Whatever method is asked for, returns the path passed as arg as a file Uri under
         * EXTRA_STREAM. Every other operation does nothing.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void uploadsAPhotoFromTheCamera() throws Exception {
        // Registers MediaScanner under MediaStore's authority, so any media call the screen makes
        // is answered by it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();

        ShadowActivity.IntentForResult camera = pickPhotoSource(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen chose the output file itself; the test writes the photo at that path as a
        // camera app would.
        writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // The result has no data, so the screen must read the photo from its EXTRA_OUTPUT file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> "profile pic uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppPreferences.getInstance(activity).getProfileImage().endsWith("/image/profile-1.jpg"));
    }

    @Test
    public void refusesEmptyFormDifferentPasswordsNoAgreementAndATakenEmail() throws Exception {
        final CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        // An empty form is refused before any other check.
        waitFor(() -> "Please fill the fields".equals(snackbar(activity)));

        fillForm(activity, "nour@ixvelio.test", "nour2025", true);
        activity.findViewById(R.id.tv_save).performClick();
        // Passwords that differ are refused next.
        waitFor(() -> "Please enter confirm password same as password".equals(snackbar(activity)));

        fillForm(activity, "nour@ixvelio.test", "nour2024", false);
        activity.findViewById(R.id.tv_save).performClick();
        // A form left unticked on terms is refused even when everything else is valid.
        waitFor(() -> "Please accept terms and condition".equals(snackbar(activity)));

        // The demo account's email is already registered on the server, so only the server can
        // refuse this one. The screen stays open and nobody is logged in.
        fillForm(activity, "demo@ixvelio.test", "nour2024", true);
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Warning: E-Mail Address is already registered!".equals(snackbar(activity)));
        assertFalse(activity.isFinishing());
        assertFalse(AppPreferences.getInstance(activity).isLoggedIn());
    }
}
