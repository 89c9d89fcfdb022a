package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import school.management.nepa.activities.StaffDashboardActivity;

/** The staff jobs of homework, attendance and marks entry, from StaffDashboardActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class StaffClassesTest {

    private StaffDashboardActivity home;

    @Before
    public void signIn() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppRun.portal();
        home = AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
    }

    @Test
    public void addedHomeworkIsKeptTheFormResetAndItShowsInViewHomework() {
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View form = screen();
        choose(form, R.id.spinner_class, "Class 9");
        await(() -> count(form, R.id.spinner_section) == 3 && count(form, R.id.spinner_session) == 2);
        choose(form, R.id.spinner_section, "Section A");
        choose(form, R.id.spinner_session, "2024-2025");
        ((TextView) form.findViewById(R.id.et_home_work_name)).setText("Map of Nepal");
        pickDate(form.findViewById(R.id.et_last_sub_date), 2025, 2, 15);
        assertEquals("15/03/2025", AppRun.text(form, R.id.et_last_sub_date));
        String image = pickImage(form);
        assertEquals(image, AppRun.text(form, R.id.tv_file_path));

        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Homework uploaded successfully", alert());
        assertEquals("", AppRun.text(form, R.id.et_home_work_name));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinner_class)).getSelectedItemPosition());
        assertEquals("No file selected yet.", AppRun.text(form, R.id.tv_file_path));

        AppRun.drawer(home, R.string.homework, R.string.view_homework);
        List<String> rows = rows(screen());
        assertTrue(rows.toString(), rows.contains("Session : 2024-2025 Class : Class 9 Section : Section A Exam: Map of Nepal "
                + "Last Submission Date : 2025-03-15"));
    }

    @Test
    public void homeworkWithoutASectionIsStopped() {
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View form = screen();
        choose(form, R.id.spinner_class, "Class 9");
        await(() -> count(form, R.id.spinner_session) == 2);
        choose(form, R.id.spinner_session, "2024-2025");
        ((TextView) form.findViewById(R.id.et_home_work_name)).setText("Map of Nepal");
        Dialog before = ShadowDialog.getLatestDialog();

        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Please Select Section", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    // --- helpers: the screen in the container, spinners, dates, dialogs and list rows

    private View screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static void await(java.util.function.BooleanSupplier done) {
        AppRun.await(done);
    }

    private static int count(View root, int spinner) {
        return ((Spinner) root.findViewById(spinner)).getCount();
    }

    /** Waits for the spinner to hold the label, then selects it. */
    private static void choose(View root, int id, String label) {
        Spinner spinner = root.findViewById(id);
        int[] at = {-1};
        AppRun.await(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) at[0] = i;
            }
            return at[0] >= 0;
        });
        spinner.setSelection(at[0], false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the date field and sets the date in the picker it opens (month from 0). */
    private static void pickDate(View field, int year, int month, int day) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a photo in the gallery the "choose file" button opens; returns the photo's path. */
    private String pickImage(View form) {
        try {
            File photo = File.createTempFile("photo", ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            Gallery.path = photo.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        form.findViewById(R.id.btn_select_file).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        shadowOf(Looper.getMainLooper()).idle();
        return Gallery.path;
    }

    /** The media store as the gallery's answer reads it: one photo, by its file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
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

    /** The message of the alert the screen shows once the portal has answered. */
    private static String alert() {
        Dialog[] shown = new Dialog[1];
        AppRun.await(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && shown[0].isShowing());
        return ((TextView) shown[0].findViewById(android.R.id.message)).getText().toString();
    }

    /** Each row of the screen's list once the portal has answered, its texts joined by spaces. */
    private static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.recycler_view);
        AppRun.await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).replaceAll("\\s+", " ").trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
