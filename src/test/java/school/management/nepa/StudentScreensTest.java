/*
 * Robolectric tests of the student screens reached from the dashboard drawer: attendance,
 * transport, gallery, fees, time table, syllabus, LMS, mess, profile, password, language and the
 * dashboard's tiles. Each test logs in a student through AppRun.student, opens a screen with open,
 * which waits until the content view exists, and compares field or row texts. The local rows
 * helper joins chosen TextViews of each list row with a bar, so one string describes a row. texts
 * reads fields in the order given. Tests of failure and of leaving early change PortalServer or
 * Data before the drawer call and then read AppRun.state of the dashboard.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static school.management.nepa.AppRun.alert;
import static school.management.nepa.AppRun.await;
import static school.management.nepa.AppRun.screen;
import static school.management.nepa.AppRun.text;

import android.app.Instrumentation;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import portal.Data;
import portal.PortalServer;
import school.management.nepa.activities.ChangeLanguageActivity;
import school.management.nepa.activities.ChangePasswordActivity;
import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.ListActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.ProfileSettingActivity;

/**
 * The students differ in their data: asha has entries on every screen tested, chandra has no
 * attendance days and bikash no vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentScreensTest {

    /**
     * Set by each test through AppRun.student, which logs the named student in.
     */
    private DashboardActivity home;

    @Before
    public void portal() throws Exception {
        // Only the portal is set up; each test picks its student.
        AppRun.portal();
    }

    @Test
    public void attendanceListsTheStudentsDaysWithTheirStatus() {
        home = AppRun.student("asha");
        // Each row compares as its date and status joined by a bar, in list order.
        View screen = open(R.string.attendence);
        assertEquals(Arrays.asList(
                "Date : 2025-01-06|Attendance : Present",
                "Date : 2025-01-07|Attendance : Absent",
                "Date : 2025-01-08|Attendance : Present"),
                rows(screen.findViewById(R.id.recycler_view), R.id.tv_date, R.id.tv_attendence));
    }

    @Test
    public void attendanceOfAStudentWithNoDaysShowsNoData() {
        home = AppRun.student("chandra");
        open(R.string.attendence);
        // A student with no days gets a toast instead of rows; the wait ends once the latest toast
        // reads No data found.
        await(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void transportOfAStudentWithNoVehicleShowsTheServersMessage() {
        home = AppRun.student("bikash");
        open(R.string.transport);
        // The server's own message is shown as an alert.
        assertEquals("No transport assigned", alert());
    }

    @Test
    public void galleryShowsTheFirstPictureAndATappedThumbnailsDescription() {
        home = AppRun.student("asha");
        View screen = open(R.string.gallery);
        RecyclerView thumbs = screen.findViewById(R.id.rv_gallary);
        assertEquals("The annual sports day on the school ground", text(screen, R.id.tv_img_name));
        assertEquals(Arrays.asList("Sports Day", "Science Fair", "Tree Planting"), rows(thumbs, R.id.tv_text));

        // tap sends touch events through the list, so the row's touch handling runs rather than
        // performClick.
        tap(thumbs, 1);

        assertEquals("Projects of class 9 and 10 at the science fair", text(screen, R.id.tv_img_name));
    }


    @Test
    public void dashboardShowsTheStudentsSummaryLatestNoticeNextEventAndPhoto() {
        home = AppRun.student("asha");
        View screen = screen(home);
        // The admission number is awaited as the sign the summary arrived; the photo loads on its
        // own and is awaited last.
        await(() -> text(screen, R.id.admission_no).contains("STU101"));
        assertEquals("Admission No : STU101", text(screen, R.id.admission_no));
        assertEquals("Session : 2024-2025", text(screen, R.id.session));
        assertEquals("Mobile No : 9800000101", text(screen, R.id.mobile));
        // The thought keeps its exact spacing and stars, two spaces before the first star.
        assertEquals("Thought of the Day  * Well begun is half done * ", text(screen, R.id.today_thoughts));
        // The notice tile shows a heading line and then only the latest notice.
        assertEquals("Notice\nParent-teacher meeting on Saturday at 10 am", text(screen, R.id.notice));
        assertEquals("Upcoming Event : Science Exhibition", text(screen, R.id.event_name));
        assertEquals("Date : 2099-01-24", text(screen, R.id.event_date));
        ImageView photo = screen.findViewById(R.id.image);
        // The photo counts as loaded once the ImageView holds a BitmapDrawable.
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void noticeAndEventTilesListEveryNoticeAndUpcomingEvent() {
        home = AppRun.student("asha");
        View screen = screen(home);
        await(() -> text(screen, R.id.notice).contains("meeting"));
        // The notice list holds every notice, not only the one shown on the tile.
        screen.findViewById(R.id.notice_layout).performClick();
        ListActivity notices = AppRun.next(ListActivity.class);
        assertEquals(Arrays.asList("Parent-teacher meeting on Saturday at 10 am",
                "Fees for the second term are due by 31 January",
                "School reopens after the winter break on 6 January"),
                rows(notices.findViewById(R.id.recycler_view), R.id.title));

        screen.findViewById(R.id.event_layout).performClick();
        ListActivity events = AppRun.next(ListActivity.class);
        // Each event row joins title and date.
        assertEquals(Arrays.asList("Science Exhibition|2099-01-24", "Annual Sports Day|2099-02-14"),
                rows(events.findViewById(R.id.recycler_view), R.id.title, R.id.date));
    }

    @Test
    public void feeDetailsShowEachHeadsFeePaidAndBalanceWithTotals() {
        home = AppRun.student("asha");
        View screen = open(R.string.fees);
        // The fee fields fill on the portal's answer, so the grand total is awaited first.
        await(() -> !text(screen, R.id.tv_total_fee).isEmpty());
        assertEquals("Name : Asha Kumari Sharma", text(screen, R.id.tv_name));
        assertEquals("Class : Class 9 Section A", text(screen, R.id.tv_course));
        // Each head's balance is fee minus paid: 24000 - 18000 = 6000, 6000 - 3000 = 3000, 1500 -
        // 1500 = 0.
        assertEquals(Arrays.asList("Total Fee : 24000", "Paid Amount : 18000", "Balance : 6000"),
                texts(screen, R.id.tv_acadmic_total_fee, R.id.tv_acadmic_paid_amount, R.id.tv_acadmic_balance));
        assertEquals(Arrays.asList("Total Fee : 6000", "Paid Amount : 3000", "Balance : 3000"),
                texts(screen, R.id.tv_bus_total_fee, R.id.tv_bus_paid_amount, R.id.tv_bus_balance));
        assertEquals(Arrays.asList("Total Fee : 1500", "Paid Amount : 1500", "Balance : 0"),
                texts(screen, R.id.tv_extra_total_fee, R.id.tv_extra_paid_amount, R.id.tv_extra_balance));
        // Paid 18000 + 3000 + 1500 gives the 22500 total paid, and the total balance is 40500 -
        // 22500 = 18000.
        assertEquals(Arrays.asList("Total Fee : 40500", "Paid Amount : 22500", "Balance : 18000",
                "Date : 2025-01-31", "Fine : 100"),
                texts(screen, R.id.tv_total_fee, R.id.tv_total_paid_amount, R.id.tv_total_balance,
                        R.id.tv_due_date_name, R.id.tv_fine));
    }

    @Test
    public void transportShowsTheStudentsVehiclePickupPointAndAmount() {
        home = AppRun.student("asha");
        View screen = open(R.string.transport);
        // The amount is awaited before the four transport fields are read.
        await(() -> !text(screen, R.id.tv_amount).isEmpty());
        assertEquals(Arrays.asList("Name : Asha Kumari Sharma", "Transport No : BA 2 KHA 4521",
                "Pickup Point : Lakeside Chowk", "Amount : 6000"),
                texts(screen, R.id.tv_name, R.id.tv_transport_no, R.id.tv_pickup_point, R.id.tv_amount));
    }

    @Test
    public void timeTableHasATabPerWeekdayEachWithItsPeriodsSubjectsAndTeachers() {
        home = AppRun.student("asha");
        View screen = open(R.string.timeTable);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // The pager gets its adapter only once the answer arrives, so that is the wait signal.
        await(() -> pager.getAdapter() != null);
        TabLayout tabs = screen.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // One tab per weekday from Monday to Saturday, labelled in capitals.
        assertEquals(Arrays.asList("MON", "TUE", "WED", "THU", "FRI", "SAT"), titles);

        // Each day has eight periods; a free period leaves subject and teacher blank between the
        // bars, and the lunch break has no teacher.
        assertEquals(Arrays.asList("09:00 - 09:45|Mathematics|Anil Gurung", "09:45 - 10:30|Science|Sunita Karki",
                "10:30 - 11:15||", "11:15 - 11:45|Lunch Break|", "11:45 - 12:30|Mathematics|Anil Gurung",
                "12:30 - 13:15||", "13:15 - 14:00||", "14:00 - 14:45||"), day(screen, pager, 0));
        // Tab 1 is TUE, with its last period; tab 5 is SAT, with its third.
        assertEquals("14:00 - 14:45|Mathematics|Anil Gurung", day(screen, pager, 1).get(7));
        assertEquals("10:30 - 11:15|Science|Sunita Karki", day(screen, pager, 5).get(2));
    }

    @Test
    public void syllabusListsTheClassSubjectsWithTheirChaptersAndTopics() {
        home = AppRun.student("asha");
        View screen = open(R.string.syllabus);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Subject : Mathematics|Section : Section A", "Subject : Science|Section : Section A"),
                rows(list, R.id.subject, R.id.branch));
        String maths = text(list.findViewHolderForAdapterPosition(0).itemView, R.id.chepter);
        // For each unit the chapter text stacks unit, progress, topic and status on separate
        // lines.
        assertTrue(maths, maths.startsWith("Unit : Algebra\nCompleted\nTopic : Linear equations\nStatus : Done"));
        assertTrue(maths, maths.contains("Unit : Geometry\nIn progress\nTopic : Triangles\nStatus : Pending"));
        assertTrue(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.chepter).contains("Topic : Speed and velocity"));
    }

    @Test
    public void lmsShowsHtmlItemsInTheWebViewAndPictureItemsAsPictures() {
        home = AppRun.student("asha");
        View screen = open(R.string.lms);
        RecyclerView thumbs = screen.findViewById(R.id.rv_gallary);
        assertEquals(Arrays.asList("Fractions video", "Periodic table", "Map of Nepal"), rows(thumbs, R.id.tv_text));
        WebView web = screen.findViewById(R.id.wv_youtube);
        // The first item is HTML, so the web view is visible and loaded with the item's iframe as
        // data.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadData().data.contains("<iframe src=\"https://www.youtube.com/embed/fractions\">"));

        tap(thumbs, 1);

        // Tapping the picture item hides the web view and shows the image view.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_img).getVisibility());
    }

    @Test
    public void messDetailShowsTheStudentsMessStatus() {
        home = AppRun.student("asha");
        View screen = open(R.string.mess, R.string.messDetail);
        await(() -> !text(screen, R.id.tv_status).isEmpty());
        assertEquals(Arrays.asList("Name : Asha Kumari Sharma", "Father Name : Ramesh Sharma"),
                texts(screen, R.id.tv_name, R.id.tv_father_name));
        // Only the end of the status is fixed, so its label wording is left open.
        assertTrue(text(screen, R.id.tv_status).endsWith("Active"));
    }

    @Test
    public void messAttendanceListsTheStudentsMessDays() {
        home = AppRun.student("asha");
        View screen = open(R.string.mess, R.string.messAttendence);
        assertEquals(Arrays.asList("Date : 2025-01-06|Attendance : Present", "Date : 2025-01-07|Attendance : Absent"),
                rows(screen.findViewById(R.id.recycler_view), R.id.tv_date, R.id.tv_attendence));
    }

    @Test
    public void profileShowsTheStudentsDetailsAndPhoto() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.profile);
        ProfileSettingActivity profile = AppRun.next(ProfileSettingActivity.class);
        // The profile is its own activity, so fields are read from its decor view.
        View screen = profile.getWindow().getDecorView();
        await(() -> !text(screen, R.id.category).isEmpty());
        // Ids are read in this order and the values follow it: dob holds the address and
        // bloodGroup the email.
        assertEquals(Arrays.asList("Name : Asha Kumari", "Father Name : Ramesh Sharma", "Mother Name : Sita Sharma",
                "Class : Class 9 Section A", "Address : 12 Lake Road, Pokhara", "Email : asha@school.example",
                "Mobile No : 9800000101", "Category : General"),
                texts(screen, R.id.name, R.id.f_name, R.id.m_name, R.id.course, R.id.dob, R.id.bloodGroup,
                        R.id.mobileNo, R.id.category));
        ImageView photo = screen.findViewById(R.id.profile_img);
        await(() -> photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void passwordChangeNeedsTheRightOldPasswordAndAMatchingConfirmationThenOnlyTheNewOneLogsIn() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.changePassword);
        ChangePasswordActivity change = AppRun.next(ChangePasswordActivity.class);
        // Each call fills all three fields and calls the API; this first one is refused for the
        // wrong old password.
        changePassword(change, "wrong", "lotus#7", "lotus#7");
        assertEquals("Old password is incorrect", alert());
        // stopped before sending: had "lotus#8" been sent, the next change would be refused
        changePassword(change, "asha@123", "lotus#7", "lotus#8");
        EditText confirm = change.findViewById(R.id.et_confirm_password);
        // A mismatch shows as the confirm field's error, not an alert; String.valueOf turns a
        // missing error into "null", which fails the comparison.
        assertEquals("Passwords do not match", String.valueOf(confirm.getError()));
        changePassword(change, "asha@123", "lotus#7", "lotus#7");
        assertEquals("Password changed successfully", alert());
        // After success the old password field is cleared.
        assertEquals("", text(change.getWindow().getDecorView(), R.id.et_old_password));

        AppRun.drawer(home, R.string.logout);
        LoginActivity login = AppRun.next(LoginActivity.class);
        AppRun.fill(login, "asha", "asha@123", 1);
        login.callLogin(null);
        // The old password no longer logs in, and only lotus#7 reaches the dashboard.
        assertEquals("Invalid user name or password", alert());
        AppRun.fill(login, "asha", "lotus#7", 1);
        login.callLogin(null);
        AppRun.next(DashboardActivity.class);
    }

    @Test
    public void changeLanguageRelabelsTheDrawerInHindiAndBackInEnglish() {
        home = AppRun.student("asha");
        // After the language change home is paused and resumed; drawer groups then read in Hindi
        // while portal data such as gallery titles stay as sent.
        chooseLanguage(R.id.hindi);
        assertTrue(groups().contains("गैलरी"));
        assertEquals(Arrays.asList("Sports Day", "Science Fair", "Tree Planting"),
                rows(open(R.string.gallery).findViewById(R.id.rv_gallary), R.id.tv_text));

        chooseLanguage(R.id.english);
        assertTrue(groups().contains("Gallery"));
        assertEquals("Date : 2025-01-06|Attendance : Present",
                rows(open(R.string.attendence).findViewById(R.id.recycler_view), R.id.tv_date, R.id.tv_attendence).get(0));
    }

    @Test
    public void screensLeftBeforeTheirAnswersLeaveTheDashboardAlone() {
        // With the exams table emptied, deepa opens each screen and goes back to the dashboard
        // before its answer; the state must stay empty, and the screen's name is the failure
        // message.
        Data.table("exams").clear();
        home = AppRun.student("deepa");
        int[][] screens = {{R.string.attendence}, {R.string.timeTable}, {R.string.fees}, {R.string.homework},
                {R.string.exam, R.string.examTimetable}, {R.string.exam, R.string.examResult},
                {R.string.exam, R.string.reAppering}, {R.string.exam, R.string.reChecking}};
        for (int[] s : screens) {
            // Each lambda captures its own s; the first id is the drawer header, and the rest are
            // children.
            AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, s[0], Arrays.copyOfRange(s, 1, s.length)),
                    () -> AppRun.drawer(home, R.string.dashboard));
            assertEquals(home.getString(s[s.length - 1]), "", AppRun.state(home));
        }
        Data.table("time_table").clear();
        // An empty time table answer arriving after the dashboard is back must not raise an
        // AlertDialog.
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.timeTable), () -> AppRun.drawer(home, R.string.dashboard));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aFailingServerOffersRetryOnEachStudentScreen() {
        String[] scripts = {"fees_details.php", "time_table.php", "attendence.php", "assignment.php",
                "exam_time_table.php", "exam_report.php", "repairing_request_list.php", "rechecking_details.php"};
        // All eight scripts fail before login, so every screen below meets a failing script.
        for (String script : scripts) PortalServer.fail(script);
        home = AppRun.student("asha");
        int[][] screens = {{R.string.fees}, {R.string.timeTable}, {R.string.attendence}, {R.string.homework},
                {R.string.exam, R.string.examTimetable}, {R.string.exam, R.string.examResult},
                {R.string.exam, R.string.reAppering}, {R.string.exam, R.string.reChecking}};
        for (int[] s : screens) {
            AppRun.drawer(home, s[0], Arrays.copyOfRange(s, 1, s.length));
            // Each screen must leave loading and settle on Retry.
            await(() -> !"loading".equals(AppRun.state(home)));
            assertEquals(home.getString(s[s.length - 1]), "Retry", AppRun.state(home));
        }
    }

    @Test
    public void dashboardWithNoUpcomingEventsStillOpensItsTiles() {
        // The events table is emptied before login, so the dashboard's first load already has no
        // events.
        Data.table("events").clear();
        home = AppRun.student("asha");
        View screen = screen(home);
        await(() -> text(screen, R.id.notice).contains("meeting"));
        assertTrue(screen.findViewById(R.id.event_layout).performClick());
        assertEquals(0, AppRun.next(ListActivity.class).<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());
        // The notice tile must also still open its list.
        assertTrue(screen.findViewById(R.id.notice_layout).performClick());
        AppRun.next(ListActivity.class);
    }

    @Test
    public void timeTableOpenedAgainShowsItsDays() {
        home = AppRun.student("asha");
        // The first time table is left for attendance and opened again; the new pager must get its
        // own adapter and pages.
        ViewPager first = open(R.string.timeTable).findViewById(R.id.viewpager);
        await(() -> first.getAdapter() != null);
        open(R.string.attendence);
        View screen = open(R.string.timeTable);
        ViewPager pager = screen.findViewById(R.id.viewpager);
        await(() -> pager.getAdapter() != null);
        assertEquals("09:00 - 09:45|Mathematics|Anil Gurung", day(screen, pager, 0).get(0));
    }

    // ---- helpers

    private static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        // One text per id, in the order the ids are given.
        for (int id : ids) texts.add(text(root, id));
        return texts;
    }

    /** The rows of a time table tab (time|subject|teacher), once its page is shown. */
    private List<String> day(View screen, ViewPager pager, int tab) {
        // The tab is switched without animation, and the screen is laid out so the page's fragment
        // gets its view; getItem must then give back that attached fragment, since one without a
        // view would fail on getView.
        pager.setCurrentItem(tab, false);
        layout(screen);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return rows(page.getView().findViewById(R.id.recycler_view), R.id.tv_time, R.id.tv_subject, R.id.tv_teacher);
    }

    private static void changePassword(ChangePasswordActivity change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) change.findViewById(R.id.et_new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText(confirm);
        // The three fields are filled before the call, so each call checks all three values.
        change.callChangePasswordAPI(null);
    }

    /** Opens Change Language from the drawer, taps a language, and comes back to the dashboard. */
    private void chooseLanguage(int button) {
        AppRun.drawer(home, R.string.changeLang);
        ChangeLanguageActivity language = AppRun.next(ChangeLanguageActivity.class);
        language.findViewById(button).performClick();
        // The language screen is finished; then home is paused and resumed through
        // Instrumentation, and the main looper is run to idle so the drawer shows the new language
        // before it is read.
        language.finish();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> groups() {
        // Group labels are read through the drawer's adapter, so collapsed groups count too.
        ExpandableListAdapter adapter = ((ExpandableListView) home.findViewById(R.id.lvExp)).getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) groups.add(String.valueOf(adapter.getGroup(i)));
        return groups;
    }

    /** Opens a drawer entry and waits until its screen has its views (the portal's answer has arrived). */
    private View open(int header, int... child) {
        AppRun.drawer(home, header, child);
        // A one-element array holds the view, because the lambda can't assign a local; the wait
        // ends once screen(home) is non-null.
        View[] view = new View[1];
        await(() -> (view[0] = screen(home)) != null);
        return view[0];
    }

    /** The rows' texts (the given views joined by "|"), once the list has its rows. */
    private static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (View row : AppRun.rows(list)) {
            StringBuilder line = new StringBuilder();
            // A bar goes before each text once line is non-empty: "09:00 - 09:45", "Mathematics"
            // and "Anil Gurung" give "09:00 - 09:45|Mathematics|Anil Gurung", and empty later
            // texts still leave their bars, as in "10:30 - 11:15||".
            for (int id : ids) line.append(line.length() > 0 ? "|" : "").append(text(row, id));
            rows.add(line.toString());
        }
        return rows;
    }

    private static void layout(View view) {
        // Exact specs of 2000 by 4000 give the views a size whatever the emulated screen, so the
        // pager and its pages lay out.
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 2000, 4000);
    }

    /** A finger tap on the list's row at this adapter position. */
    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the
        // position must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre in the list's coordinates is where the finger lands.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a long press or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
