package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.Data;
import portal.PortalServer;
import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.SplashActivity;

/** Drives the app as a person would: from the launcher, through its screens and drawers, against the portal stand-in. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the portal stand-in (once) with its data as shipped. */
    public static void portal() throws Exception {
        PortalServer.start();
        Data.reset();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: network answers arrive on it. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so that the answers still on their way arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen and leaves it before the portal answers; the answers then come to the screen left. */
    public static void leaveBeforeAnswer(Runnable open, Runnable leave) {
        PortalServer.hold(true);
        open.run();
        leave.run();
        PortalServer.hold(false);
        settle();
    }

    /** The state shown over the activity's screen (MyStateView): "Retry", "No data found", "loading", or "" for none. */
    public static String state(Activity activity) {
        ViewGroup overlay = activity.findViewById(android.R.id.content).findViewWithTag("MyStateView");
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) return "";
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View shown = overlay.getChildAt(i);
            if (shown.getVisibility() == View.VISIBLE) return shown instanceof TextView ? ((TextView) shown).getText().toString() : "loading";
        }
        return "";
    }

    /** The activity the app started next, created and resumed. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Starts the launcher (SplashActivity); it opens the screen of the saved login state. */
    public static <T extends Activity> T launch(Class<T> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(expected);
    }

    /** From the launcher with no saved login: signs in on the login screen with a type (1 student, 2 staff). */
    public static <T extends Activity> T login(String name, String password, int type, Class<T> home) {
        LoginActivity login = launch(LoginActivity.class);
        fill(login, name, password, type);
        login.callLogin(null);
        return next(home);
    }

    /** From the launcher with no saved login: signs in as the student (password name@123), to the student's dashboard. */
    public static DashboardActivity student(String name) {
        return login(name, name + "@123", 1, DashboardActivity.class);
    }

    public static void fill(LoginActivity login, String name, String password, int type) {
        ((TextView) login.findViewById(R.id.et_email)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        ((Spinner) login.findViewById(R.id.sp_type)).setSelection(type);
    }

    /** Taps a drawer entry by its label: a header, or a header's child. */
    public static void drawer(Activity home, int header, int... child) {
        ExpandableListView list = home.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        String label = home.getString(header);
        int group = 0;
        while (!label.equals(adapter.getGroup(group))) {
            group++;
        }
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        if (child.length == 0 || !list.isGroupExpanded(group)) {
            list.performItemClick(null, flat, group);
        }
        if (child.length > 0) {
            String childLabel = home.getString(child[0]);
            int c = 0;
            while (!childLabel.equals(adapter.getChild(group, c))) {
                c++;
            }
            list.performItemClick(null, list.getFlatListPosition(
                    ExpandableListView.getPackedPositionForChild(group, c)), c);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the fragment in the home's container, once the main looper has run. */
    public static View screen(FragmentActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The list (R.id.recycler_view) of the screen in the home's container. */
    public static RecyclerView list(FragmentActivity home) {
        return screen(home).findViewById(R.id.recycler_view);
    }

    /** The title in the activity's toolbar. */
    public static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /** The message of the alert shown once the portal has answered; the alert is then closed. */
    public static String alert() {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && shown[0].isShowing());
        String message = text(shown[0].getWindow().getDecorView(), android.R.id.message);
        shown[0].dismiss();
        return message;
    }

    /** The rows of the list once the portal has answered, laid out. */
    public static List<View> rows(RecyclerView list) {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Each row's shown texts, joined by single spaces. */
    public static List<String> lines(RecyclerView list) {
        List<String> lines = new ArrayList<>();
        for (View row : rows(list)) lines.add(texts(row).replaceAll("\\s+", " ").trim());
        return lines;
    }

    /** The texts of the view's shown text views, each followed by a space. */
    private static String texts(View view) {
        if (view instanceof TextView) return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Waits for the spinner to hold the label, then selects it. */
    public static void choose(View root, int id, String label) {
        Spinner spinner = root.findViewById(id);
        int[] at = {-1};
        await(() -> {
            for (int i = 0; i < spinner.getCount(); i++) {
                if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) at[0] = i;
            }
            return at[0] >= 0;
        });
        spinner.setSelection(at[0], false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gallery app that answers ACTION_PICK for images, and leave to read the pictures. */
    public static void gallery(Activity home) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }
}
