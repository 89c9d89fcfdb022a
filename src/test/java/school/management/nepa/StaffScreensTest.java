/*
 * Robolectric tests that log in the staff account before each test and drive the staff dashboard
 * activity through its navigation drawer, checking what each screen shows from the portal's data.
 * Each test follows the same path through the AppRun helpers. drawer opens an entry, and screen
 * gives the dashboard's current content view. next takes the next started activity, and await
 * polls until the portal's answer has reached the views. Data and PortalServer are changed before
 * the drawer call that loads a screen, so that the screen's request already meets the emptied
 * table or failing script.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static school.management.nepa.AppRun.alert;
import static school.management.nepa.AppRun.lines;
import static school.management.nepa.AppRun.list;
import static school.management.nepa.AppRun.rows;
import static school.management.nepa.AppRun.screen;
import static school.management.nepa.AppRun.title;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import portal.Data;
import portal.PortalServer;
import school.management.nepa.activities.ChangePasswordActivity;
import school.management.nepa.activities.ListActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.ProfileSettingActivity;
import school.management.nepa.activities.StaffDashboardActivity;

/** The staff jobs of the dashboard, profile, password, transport, mess, time tables, my attendance and syllabus. */
@RunWith(RobolectricTestRunner.class)
public class StaffScreensTest {

    /**
     * The dashboard reached by the staff login in signIn; every test opens its other screens from
     * this activity's drawer.
     */
    private StaffDashboardActivity home;

    /**
     * The portal is set up first, then the staff login runs and must land on
     * StaffDashboardActivity, which becomes home.
     */
    @Before
    public void signIn() throws Exception {
        AppRun.portal();
        home = AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
    }

    @Test
    public void dashboardShowsTheDaysFiguresAndOpensAllNoticesAndEvents() {
        View dash = screen(home);
        // The figures arrive after the screen is shown, so the allotted count is awaited before
        // any of the four counts is read; reading at once would see empty text.
        AppRun.await(() -> !AppRun.text(dash, R.id.tv_total_alloted_count).isEmpty());
        assertEquals("3", AppRun.text(dash, R.id.tv_total_alloted_count));
        assertEquals("1", AppRun.text(dash, R.id.tv_total_leave_count));
        assertEquals("3", AppRun.text(dash, R.id.tv_total_present_count));
        assertEquals("4", AppRun.text(dash, R.id.tv_total_stu_count));
        assertTrue(AppRun.text(dash, R.id.today_thoughts).contains("Well begun is half done"));

        // The notice tile starts a ListActivity, which next picks up; its recycler must hold all
        // three notices.
        dash.findViewById(R.id.notice_layout).performClick();

        assertEquals(3, rows(AppRun.next(ListActivity.class).findViewById(R.id.recycler_view)).size());
        // The dashboard view read before the first tap still takes the event tap, and its list
        // holds two events.
        dash.findViewById(R.id.event_layout).performClick();
        assertEquals(2, rows(AppRun.next(ListActivity.class).findViewById(R.id.recycler_view)).size());
    }

    @Test
    public void dashboardWithNoUpcomingEventsStillOpensItsTiles() {
        // Emptying the events table before reopening the dashboard means the reload finds no
        // upcoming event.
        Data.table("events").clear();
        AppRun.drawer(home, R.string.dashboard);
        View dash = screen(home);
        // The notice comes with the same reload, so its text is the signal that the dashboard has
        // its answer before the event tile is tapped.
        AppRun.await(() -> AppRun.text(dash, R.id.notice).contains("Parent-teacher meeting"));
        // performClick returns true only when a click listener is set, so this checks the tile
        // keeps its listener with no events.
        assertTrue(dash.findViewById(R.id.event_layout).performClick());
        assertEquals(0, AppRun.next(ListActivity.class).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void profileShowsTheStaffMember() {
        AppRun.drawer(home, R.string.profile);
        // The profile is its own activity, so its fields are read from that activity's decor view,
        // not from screen(home).
        View profile = AppRun.next(ProfileSettingActivity.class).getWindow().getDecorView();
        AppRun.await(() -> AppRun.text(profile, R.id.name).contains("Sunita"));
        assertEquals("Name : Sunita Karki", AppRun.text(profile, R.id.name));
        assertEquals("Qualification : M.A. English", AppRun.text(profile, R.id.category));
    }

    @Test
    public void changedPasswordIsTheOneLoginTakes() {
        AppRun.drawer(home, R.string.changePassword);
        ChangePasswordActivity change = AppRun.next(ChangePasswordActivity.class);
        set(change, R.id.et_old_password, "wrong");
        set(change, R.id.et_new_password, "new@123");
        set(change, R.id.et_confirm_password, "new@123");
        // The API method is called directly with a null view, as the button's handler would be,
        // and the wrong old password must be refused.
        change.callChangePasswordAPI(null);
        assertEquals("Old password is wrong", alert());

        set(change, R.id.et_old_password, "sunita@123");
        // Only the old password changes between the two calls; the new and confirm fields still
        // hold new@123.
        change.callChangePasswordAPI(null);
        assertEquals("Password changed successfully", alert());

        // Logging out and in again with new@123 shows the portal kept the change, since the staff
        // dashboard must open next.
        AppRun.drawer(home, R.string.logout);
        LoginActivity login = AppRun.next(LoginActivity.class);
        AppRun.fill(login, "sunita", "new@123", 2);
        login.callLogin(null);
        AppRun.next(StaffDashboardActivity.class);
    }

    @Test
    public void transportAndMessDetailShowTheStaffMembersOwn() {
        // Transport and mess replace the dashboard's content, so screen(home) is read after each
        // drawer call and the name is awaited as the load signal.
        AppRun.drawer(home, R.string.transport);
        View transport = screen(home);
        AppRun.await(() -> AppRun.text(transport, R.id.tv_name).contains("Sunita"));
        assertEquals("Route : Bhaktapur - School", AppRun.text(transport, R.id.tv_transport_no));
        assertEquals("Pickup Point : Suryabinayak Chowk", AppRun.text(transport, R.id.tv_pickup_point));

        // A header id followed by a child id opens an entry inside a drawer group.
        AppRun.drawer(home, R.string.mess, R.string.messDetail);
        View mess = screen(home);
        AppRun.await(() -> AppRun.text(mess, R.id.tv_name).contains("Sunita"));
        assertEquals("Mess Status : Veg, lunch", AppRun.text(mess, R.id.tv_status));
    }

    @Test
    public void messAttendanceListsTheStaffMembersDays() {
        AppRun.drawer(home, R.string.mess, R.string.messAttendence);
        // The title check shows the drawer really switched screens before the list is read.
        assertEquals(home.getString(R.string.messAttendence), title(home));
        List<String> days = lines(list(home));
        assertEquals(2, days.size());
        // The line itself is the assertion message, so a mismatch prints what the row held.
        assertTrue(days.get(1), days.get(1).startsWith("Name : Sunita Karki") && days.get(1).contains("2025-01-07"));
    }

    @Test
    public void galleryShowsThePictures() {
        AppRun.drawer(home, R.string.gallery);
        View gallery = screen(home);
        // Three thumbnails load, and the large caption shows the first picture's description.
        assertEquals(3, rows(gallery.findViewById(R.id.rv_gallary)).size());
        assertEquals("The annual sports day on the school ground", AppRun.text(gallery, R.id.tv_img_name));
    }

    @Test
    public void timeTableAndExamTimeTableList() {
        AppRun.drawer(home, R.string.timeTable);
        List<String> tables = lines(list(home));
        assertEquals(2, tables.size());
        assertTrue(tables.get(1), tables.get(1).contains("Section : Section B") && tables.get(1).contains("Class Start Time : 09:00"));

        AppRun.drawer(home, R.string.exam, R.string.examTimetable);
        List<String> exams = lines(list(home));
        assertEquals(3, exams.size());
        assertTrue(exams.get(2), exams.get(2).contains("Physics") && exams.get(2).contains("Physics Lab"));

        // Mark entry is only checked by its title.
        AppRun.drawer(home, R.string.exam, R.string.mark_entry);
        assertEquals(home.getString(R.string.mark_entry), title(home));
    }

    @Test
    public void myAttendanceGivesTheDaysOfTheRangeByDate() {
        AppRun.drawer(home, R.string.attendence, R.string.my_attendence);
        // Dates go into the two fields as day/month/year text, without the date pickers.
        View form = screen(home);
        ((TextView) form.findViewById(R.id.in_date1)).setText("01/01/2025");
        ((TextView) form.findViewById(R.id.in_date2)).setText("31/01/2025");
        form.findViewById(R.id.btn_go).performClick();

        // The results replace the form in the content area, so a change of the view's identity is
        // the sign the answer arrived.
        AppRun.await(() -> screen(home) != form);
        List<String> days = lines(list(home));
        assertEquals(3, days.size());
        // Each row ends with the status and then the date, so endsWith pins both the absence and
        // its day.
        assertTrue(days.get(1), days.get(1).endsWith("Attendance Status : Absent Date : 2025-01-07"));
    }

    @Test
    public void syllabusListsTheSubjectsWithTheirUnits() {
        AppRun.drawer(home, R.string.syllabus);
        List<String> subjects = lines(list(home));
        assertEquals(3, subjects.size());
        assertTrue(subjects.get(0), subjects.get(0).contains("Unit : Geometry"));
    }

    @Test
    public void failedTimeTableMessAttendanceAndProfileOfferRetry() {
        // All three scripts fail before their screens open; each screen must settle on Retry
        // rather than stay loading.
        PortalServer.fail("time_table.php");
        PortalServer.fail("mess_attendence_report.php");
        PortalServer.fail("profile.php");
        AppRun.drawer(home, R.string.timeTable);
        assertEquals("Retry", settled());
        AppRun.drawer(home, R.string.mess, R.string.messAttendence);
        assertEquals("Retry", settled());
        AppRun.drawer(home, R.string.profile);
        // The profile is a separate activity, so its own state is polled instead of using settled,
        // which reads home.
        ProfileSettingActivity profile = AppRun.next(ProfileSettingActivity.class);
        AppRun.await(() -> "Retry".equals(AppRun.state(profile)));
    }

    @Test
    public void screensLeftBeforeTheirFailedAnswerLeaveTheNextAlone() {
        // Five loading scripts fail, and each screen is left for stock request before its answer;
        // afterwards the state must not read Retry.
        for (String script : new String[]{"dashboardnotice.php", "time_table.php", "exam_time_table.php", "mess_attendence_report.php", "myattendance_list.php"}) {
            PortalServer.fail(script);
        }
        Runnable stock = () -> AppRun.drawer(home, R.string.stock_request);
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.dashboard), stock);
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.timeTable), stock);
        assertNotEquals("Retry", AppRun.state(home));
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.exam, R.string.examTimetable), stock);
        assertNotEquals("Retry", AppRun.state(home));
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.mess, R.string.messAttendence), stock);
        assertNotEquals("Retry", AppRun.state(home));
        // My attendance needs the Go tap inside the opening step, because its list is only
        // requested on Go.
        AppRun.leaveBeforeAnswer(() -> {
            AppRun.drawer(home, R.string.attendence, R.string.my_attendence);
            screen(home).findViewById(R.id.btn_go).performClick();
        }, stock);
    }

    /** The state over the screen once it is no longer loading. */
    private String settled() {
        // Any state other than loading ends the wait, an empty one included.
        AppRun.await(() -> !AppRun.state(home).equals("loading"));
        return AppRun.state(home);
    }

    /**
     * The view is cast to TextView, so the id must name a TextView or a subclass such as EditText;
     * an id absent from the layout gives null and a NullPointerException.
     */
    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
