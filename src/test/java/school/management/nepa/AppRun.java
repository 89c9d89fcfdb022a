package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import portal.Data;
import portal.PortalServer;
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
}
