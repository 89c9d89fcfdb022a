/*
 * Robolectric tests, run against the local PortalServer, of screens that both student and staff
 * dashboards reach. They cover leaving a screen before its answer, Retry or an alert on server
 * failure, the shown fragment after a language change and resume, the other staff dashboard's exam
 * entries, and the view-attendance date check. Each test signs in from the launcher through
 * AppRun, taps drawer entries by label and runs the main looper until the portal's answers arrive.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static school.management.nepa.AppRun.screen;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import portal.Data;
import portal.PortalServer;
import school.management.nepa.activities.ChangeLanguageActivity;
import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.NewStaffDashboardActivity;
import school.management.nepa.activities.ProfileSettingActivity;
import school.management.nepa.activities.StaffDashboardActivity;
import school.management.nepa.fragments.DashBoardFragment;
import school.management.nepa.fragments.TransPortFragment;

/** The screens both sides open (complaint, transport, syllabus), the dashboards' drawers, and the shared date helper. */
@RunWith(RobolectricTestRunner.class)
public class SharedScreensTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server if needed and restores its data as shipped, so tables cleared by one
        // test don't reach the next.
        AppRun.portal();
    }

    @Test
    public void screensLeftBeforeTheirAnswersDoNothing() {
        // no subjects, staff transport or pictures: those scripts answer null, the no-data path
        Data.table("subjects").clear();
        Data.table("staff_transport").clear();
        Data.table("gallery").clear();
        // Logs in, then for each entry opens the screen and goes back before the portal answers.
        DashboardActivity student = AppRun.student("asha");
        leave(student, R.string.complaint);
        leave(student, R.string.syllabus);
        leave(student, R.string.gallery);
        // Logout returns to the login form, so the staff account can sign in from the same
        // launcher.
        AppRun.drawer(student, R.string.logout);
        // Takes the login activity started by logout off the started queue, so the next launch
        // reads the launcher's own start.
        AppRun.next(LoginActivity.class);
        // No assertion follows: the test passes when answers delivered to screens already left
        // throw nothing.
        leave(AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class), R.string.transport);
    }

    @Test
    public void failuresShowRetryOrTellTheUser() throws Exception {
        DashboardActivity home = AppRun.student("asha");
        for (String script : new String[] {"transport.php", "syllabus.php", "profile.php", "teacher_list.php", "complain.php",
                "gallery.php", "lms.php", "mess.php", "mess_attendence_details.php", "book_suggestion_list.php"}) {
            // Every listed script fails before any screen opens, so each screen below must end on
            // Retry.
            PortalServer.fail(script);
        }
        retry(home, home, R.string.transport);
        retry(home, home, R.string.syllabus);
        retry(home, home, R.string.complaint);
        retry(home, home, R.string.gallery);
        retry(home, home, R.string.lms);
        retry(home, home, R.string.mess, R.string.messDetail);
        retry(home, home, R.string.mess, R.string.messAttendence);
        retry(home, home, R.string.library, R.string.newBookSuggestion);
        AppRun.drawer(home, R.string.profile);
        // The profile entry opens its own activity, so its Retry is looked for on that activity,
        // not the dashboard.
        retry(home, AppRun.next(ProfileSettingActivity.class));

        Data.reset();
        // Here only the subject list is newly made to fail, so the complaint screen must reach
        // Retry through its subject request.
        PortalServer.fail("subject_list.php");
        retry(home, home, R.string.complaint);

        Data.reset();
        PortalServer.fail("complain.php");
        AppRun.drawer(home, R.string.complaint);
        Spinner subject = screen(home).findViewById(R.id.sp_subject);
        // Waiting for the subjects' adapter makes the submit run after the subject list has
        // loaded, so only complain.php fails.
        AppRun.await(() -> subject.getAdapter() != null);
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals(home.getString(R.string.server_error), AppRun.alert());
        // A failed submit is told by an alert with the server error and leaves no overlay state.
        assertEquals("", AppRun.state(home));
    }

    @Test
    public void savedLanguageKeepsTheShownScreenOnReturn() {
        DashboardActivity home = AppRun.student("asha");
        AppRun.drawer(home, R.string.transport);
        AppRun.drawer(home, R.string.changeLang);
        // Choosing English returns to the dashboard. After pause and resume, the container shows
        // the dashboard fragment instead of the transport screen.
        AppRun.next(ChangeLanguageActivity.class).findViewById(R.id.english).performClick();
        resume(home);
        assertTrue(screenFragment(home) instanceof DashBoardFragment);
        // On the dashboard fragment, back asks for a second press to exit, shown as a toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.tryAgainToexit), ShadowToast.getTextOfLatestToast());

        // Without a language change, pause and resume keep the transport fragment and its toolbar
        // title.
        AppRun.drawer(home, R.string.transport);
        resume(home);
        assertTrue(screenFragment(home) instanceof TransPortFragment);
        assertEquals(home.getString(R.string.transport), AppRun.title(home));
    }

    @Test
    public void otherStaffDashboardOpensTheExamScreens() {
        // The login only saves the staff session. NewStaffDashboardActivity is then built
        // directly, because the login leads to StaffDashboardActivity.
        AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
        NewStaffDashboardActivity home = Robolectric.buildActivity(NewStaffDashboardActivity.class).setup().get();
        for (int exam : new int[] {R.string.examTimetable, R.string.examResult, R.string.reAppering, R.string.reChecking}) {
            AppRun.drawer(home, R.string.exam, exam);
            assertEquals(home.getString(exam), AppRun.title(home));
            // Waiting for loading to end lets each exam screen's request finish before the next
            // entry is tapped.
            AppRun.await(() -> !"loading".equals(AppRun.state(home)));
        }
    }

    @Test
    public void viewAttendanceWithNoFromDateAsksForIt() {
        StaffDashboardActivity home = AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
        AppRun.drawer(home, R.string.attendence, R.string.view_attendence);
        TextView from = screen(home).findViewById(R.id.in_date1);
        // With the from date cleared, submit must stop at the field error.
        from.setText("");
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select From Date", String.valueOf(from.getError()));
    }

    /** Opens the drawer entry and goes back to the dashboard before the portal answers. */
    private static void leave(Activity home, int header) {
        // The portal holds its answers until back is pressed, so they arrive at the screen already
        // left.
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, header), home::onBackPressed);
    }

    /** Opens the drawer entry (header and child, if given) and waits for the screen's Retry. */
    private static void retry(Activity home, Activity shown, int... entry) {
        if (entry.length > 0) AppRun.drawer(home, entry[0], Arrays.copyOfRange(entry, 1, entry.length));
        // AppRun.await fails the test after its 20-second limit if Retry never shows.
        AppRun.await(() -> "Retry".equals(AppRun.state(shown)));
    }

    private static Object screenFragment(FragmentActivity home) {
        // Runs pending fragment transactions so the container holds the current fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void resume(Activity home) {
        // Pauses and resumes the same activity instance, as on return from another screen, without
        // recreating it.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
