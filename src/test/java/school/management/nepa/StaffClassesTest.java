/*
 * Drives the staff homework, attendance and marks screens through StaffDashboardActivity's drawer
 * against the PortalServer test portal, and often logs out and back in as a student to check what
 * the class sees. Each test starts from signIn, which starts the portal, logs in as the staff user
 * and keeps the dashboard in home; asStudent and asStaff replace home with the dashboard of the
 * next login. A spinner choice that loads further lists is followed by await on the dependent
 * spinner's count, so later choices are made from loaded options. Photos are written to temporary
 * files and reach the app through the Gallery content provider.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static school.management.nepa.AppRun.alert;
import static school.management.nepa.AppRun.await;
import static school.management.nepa.AppRun.choose;
import static school.management.nepa.AppRun.gallery;
import static school.management.nepa.AppRun.lines;
import static school.management.nepa.AppRun.list;
import static school.management.nepa.AppRun.rows;
import static school.management.nepa.AppRun.screen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import portal.Data;
import portal.PortalServer;
import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.StaffDashboardActivity;
import school.management.nepa.utils.DateUtils;

/** The staff jobs of homework, attendance and marks entry, from StaffDashboardActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class StaffClassesTest {

    /**
     * The dashboard under test; it is reassigned whenever a test logs out and signs in again, so
     * helpers read this field rather than keeping an earlier reference.
     */
    private FragmentActivity home;

    @Before
    public void signIn() throws Exception {
        // The portal is started before login, since the login and every drawer screen call it.
        AppRun.portal();
        home = AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
    }

    @Test
    public void addedHomeworkIsKeptTheFormResetAndItShowsInViewHomeworkAndToTheClass() throws Exception {
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View form = screen(home);
        choose(form, R.id.spinner_class, "Class 9");
        // The class choice loads the sections and sessions; for Class 9 these reach 3 and 2 items,
        // and choosing before that would pick from a spinner still being filled.
        await(() -> count(form, R.id.spinner_section) == 3 && count(form, R.id.spinner_session) == 2);
        choose(form, R.id.spinner_section, "Section A");
        choose(form, R.id.spinner_session, "2024-2025");
        ((TextView) form.findViewById(R.id.et_home_work_name)).setText("Map of Nepal");
        // Months count from 0, so 2 is March: the field shows 15/03/2025, and the view list later
        // shows the same homework dated 2025-03-15.
        pickDate(form.findViewById(R.id.et_last_sub_date), 2025, 2, 15);
        assertEquals("15/03/2025", AppRun.text(form, R.id.et_last_sub_date));
        String image = photo();
        pickImage(form, image);
        // The path label shows exactly the file path the Gallery provider answered with.
        assertEquals(image, AppRun.text(form, R.id.tv_file_path));

        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Homework uploaded successfully", alert());
        // After a successful upload the form resets: the name is empty, the class spinner is back
        // at position 0 and the path label is back to its placeholder.
        assertEquals("", AppRun.text(form, R.id.et_home_work_name));
        assertEquals(0, ((Spinner) form.findViewById(R.id.spinner_class)).getSelectedItemPosition());
        assertEquals("No file selected yet.", AppRun.text(form, R.id.tv_file_path));

        AppRun.drawer(home, R.string.homework, R.string.view_homework);
        // The new homework is listed after the three already held by the portal.
        assertEquals(Arrays.asList(
                "Session : 2024-2025 Class : Class 9 Section : Section A Exam: Plant cell drawing Last Submission Date : 2024-07-08",
                "Session : 2024-2025 Class : Class 9 Section : Section B Exam: Essay: my village Last Submission Date : 2024-07-06",
                "Session : 2024-2025 Class : Class 10 Section : Section A Exam: Motion problems Last Submission Date : 2024-07-12",
                "Session : 2024-2025 Class : Class 9 Section : Section A Exam: Map of Nepal Last Submission Date : 2025-03-15"),
                lines(list(home)));

        // a student of that class sees it, with the picture
        asStudent("deepa");
        AppRun.drawer(home, R.string.homework);
        // Row 2 of this student's list is the new homework; viewAssignment starts an activity
        // whose data is the image URL, and reading that image gives the 8-pixel width made by
        // photo().
        View row = rows(list(home)).get(2);
        assertEquals(home.getString(R.string.name) + "Map of Nepal", AppRun.text(row, R.id.tv_assignment_name));
        row.findViewById(R.id.viewAssignment).performClick();
        String url = shadowOf(AppRun.app()).getNextStartedActivity().getDataString();
        BufferedImage shown = ImageIO.read(new URL(url));
        assertEquals(8, shown.getWidth());
    }

    @Test
    public void homeworkWithoutASectionIsStopped() {
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View form = screen(home);
        choose(form, R.id.spinner_class, "Class 9");
        await(() -> count(form, R.id.spinner_session) == 2);
        choose(form, R.id.spinner_session, "2024-2025");
        ((TextView) form.findViewById(R.id.et_home_work_name)).setText("Map of Nepal");
        // Keeping the latest dialog lets the test show that the stopped submit opened no new
        // dialog and only showed a toast.
        Dialog before = ShadowDialog.getLatestDialog();

        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Please Select Section", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeworkSubmittedBeforeAClassIsStoppedAndAPhotoTheGalleryLacksIsNone() {
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View form = screen(home);
        // With nothing chosen at all, the class check is the one that stops the submit.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Select Class", ShadowToast.getTextOfLatestToast());

        // A null path gives the provider's cursor no row, so no file is picked and the label ends
        // empty.
        pickImage(form, null);
        assertEquals("", AppRun.text(form, R.id.tv_file_path));
    }

    @Test
    public void submittedHomeworkListsAStudentsUploadAndDeleteRemovesIt() throws Exception {
        // asha submits the homework as a student first, so the staff list has her upload to show.
        asStudent("asha");
        gallery(home);
        AppRun.drawer(home, R.string.homework);
        rows(list(home)).get(1).findViewById(R.id.submitAssignment).performClick();
        File image = File.createTempFile("drawing", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        // The pick's answer is the temporary PNG's file URI, delivered as the result of the
        // activity that the submit button started.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        assertEquals("Assignment submitted successfully", alert());
        // The submission date is today, in the same year-month-day form that the submitted list
        // prints.
        String today = DateUtils.convertCurrentStamp(DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, System.currentTimeMillis());

        asStaff();
        AppRun.drawer(home, R.string.homework, R.string.submitted_homework);
        String bikash = "Session : 2024-2025 Class : Class 9 Section : Section B Name : : Bikash Prasad Thapa "
                + "Last Submission Date : 2024-07-01 Assign Date : 2024-06-29 Exam Essay: my village";
        // Asha's row carries today as its Last Submission Date because she has just submitted;
        // Bikash's row keeps its fixed dates.
        assertEquals(Arrays.asList("Session : 2024-2025 Class : Class 9 Section : Section A Name : : Asha Kumari Sharma "
                + "Last Submission Date : " + today + " Assign Date : 2024-06-30 Exam Plant cell drawing", bikash), lines(list(home)));

        // Asha's row is deleted; Bikash's delete is asked before that answer comes and confirmed after it
        PortalServer.hold(true);
        rows(list(home)).get(0).performLongClick();
        yes(ShadowDialog.getLatestDialog());
        rows(list(home)).get(1).performLongClick();
        Dialog second = ShadowDialog.getLatestDialog();
        PortalServer.hold(false);
        // Waiting for a dialog other than the second confirm picks up the alert of the first
        // delete, which arrives only once hold is off.
        await(() -> ShadowDialog.getLatestDialog() != second);
        assertEquals("Submitted homework deleted", alert());
        assertEquals(Arrays.asList(bikash), lines(list(home)));
        // Confirming the second dialog after the first row has left the list still deletes
        // Bikash's row, leaving the adapter with no items.
        yes(second);
        assertEquals("Submitted homework deleted", alert());
        assertEquals(0, list(home).getAdapter().getItemCount());
        AppRun.drawer(home, R.string.homework, R.string.submitted_homework);
        // Reopening the screen after both deletes shows the portal's empty answer as "No data
        // found".
        await(() -> AppRun.state(home).equals("No data found"));
        // that answer, no data, to the screen left is no crash
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.homework, R.string.submitted_homework),
                () -> AppRun.drawer(home, R.string.dashboard));
    }

    @Test
    public void takenAttendanceShowsInViewAttendanceAndInTheStudentsOwnLists() {
        takeAttendanceOfClass9A();

        List<View> grid = rows(list(home));
        assertEquals(Arrays.asList("Asha Kumari Sharma Test Father Name", "Deepa Devi Adhikari Test Father Name"), lines(list(home)));
        // Every student starts marked present; the click on row 1 unchecks Deepa, so the submit
        // sends Asha present and Deepa absent, both counted in "for 2 students".
        assertTrue(((ToggleButton) grid.get(0)).isChecked() && ((ToggleButton) grid.get(1)).isChecked());
        grid.get(1).performClick();
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals("Attendance submitted for 2 students", alert());
        String today = DateUtils.convertCurrentStamp(DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, System.currentTimeMillis());

        // With no dates picked, the view still lists today's records; the await waits until the
        // result list replaces the form.
        AppRun.drawer(home, R.string.attendence, R.string.view_attendence);
        View view = screen(home);
        choose(view, R.id.spinner_class, "Class 9");
        choose(view, R.id.spinner_section, "Section A");
        view.findViewById(R.id.btn_submit).performClick();
        await(() -> screen(home) != view);
        assertEquals(Arrays.asList(
                "Name : Asha Kumari Sharma Father Name : Ramesh Sharma Course : Class 9 Section : Section A Date : " + today
                        + " Status : Present Taken By : Sunita Karki",
                "Name : Deepa Devi Adhikari Father Name : Krishna Adhikari Course : Class 9 Section : Section A Date : " + today
                        + " Status : Absent Taken By : Sunita Karki"), lines(list(home)));

        // Each student's own attendance list ends with today's entry: Present for asha and Absent
        // for deepa.
        for (String student : new String[] {"asha", "deepa"}) {
            asStudent(student);
            AppRun.drawer(home, R.string.attendence);
            List<String> days = lines(list(home));
            assertTrue(days.toString(), days.get(days.size() - 1).endsWith("Date : " + today
                    + " Attendance : " + (student.equals("asha") ? "Present" : "Absent")));
        }
    }

    @Test
    public void viewAttendanceListsTheClassDaysInTheRange() {
        AppRun.drawer(home, R.string.attendence, R.string.view_attendence);
        View form = screen(home);
        choose(form, R.id.spinner_class, "Class 9");
        choose(form, R.id.spinner_section, "Section A");
        // Months count from 0, so the range is 7 to 8 January 2025, which holds two of Asha's
        // days, each taken by a different staff member.
        pickDate(form.findViewById(R.id.in_date1), 2025, 0, 7);
        pickDate(form.findViewById(R.id.in_date2), 2025, 0, 8);
        form.findViewById(R.id.btn_submit).performClick();
        await(() -> screen(home) != form);

        assertEquals(Arrays.asList(
                "Name : Asha Kumari Sharma Father Name : Ramesh Sharma Course : Class 9 Section : Section A Date : 2025-01-07"
                        + " Status : Absent Taken By : Sunita Karki",
                "Name : Asha Kumari Sharma Father Name : Ramesh Sharma Course : Class 9 Section : Section A Date : 2025-01-08"
                        + " Status : Present Taken By : Anil Gurung"), lines(list(home)));
    }

    @Test
    public void attendanceWithoutASectionOfTheClassIsStopped() {
        // Both attendance forms get the same check; take attendance also needs a session and loads
        // with btn_get, while view attendance uses btn_submit.
        for (int job : new int[] {R.string.take_attendence, R.string.view_attendence}) {
            AppRun.drawer(home, R.string.attendence, job);
            View form = screen(home);
            choose(form, R.id.spinner_class, "Class 10");
            await(() -> count(form, R.id.spinner_section) == 2);
            choose(form, R.id.spinner_section, "Section A");
            // Switching to Class 9 reloads the sections (2 items for Class 10, 3 for Class 9), so
            // the Section A chosen earlier is dropped and the submit finds no section.
            choose(form, R.id.spinner_class, "Class 9");
            await(() -> count(form, R.id.spinner_section) == 3);
            if (job == R.string.take_attendence) choose(form, R.id.spinner_session, "2024-2025");
            form.findViewById(job == R.string.take_attendence ? R.id.btn_get : R.id.btn_submit).performClick();
            AppRun.settle();

            assertEquals("Please Select Section", ShadowToast.getTextOfLatestToast());
            // The form is still on screen, so the stopped submit did not move on to a result
            // screen.
            assertEquals(form, screen(home));
        }
    }

    @Test
    public void enteredMarksShowInTheStudentsExamResultsAndASecondTapSendsThemOnce() {
        View form = marksForm();
        choose(form, R.id.spinner_subject, "Science");
        choose(form, R.id.spinner_exam, "Science (First Terminal) 2024-06-12");
        // btn_get loads the students who sat the exam; the await waits until the marks grid
        // replaces the form.
        form.findViewById(R.id.btn_get).performClick();
        await(() -> screen(home) != form);

        List<View> students = rows(list(home));
        assertEquals(Arrays.asList("1 Asha Kumari Sharma STU101", "2 Deepa Devi Adhikari STU104"), lines(list(home)));
        ((TextView) students.get(0).findViewById(R.id.et_theory_marks)).setText("52");
        ((TextView) students.get(1).findViewById(R.id.et_theory_marks)).setText("40");
        ((TextView) students.get(1).findViewById(R.id.et_practical_marks)).setText("10");
        // Both taps must show the same success alert, and the student's result below still reads
        // 50.
        for (int tap = 0; tap < 2; tap++) {
            screen(home).findViewById(R.id.btn_submit).performClick();
            assertEquals("Marks submitted for 2 students", alert());
        }

        asStudent("deepa");
        AppRun.drawer(home, R.string.exam, R.string.examResult);
        // Row 1 of Deepa's exam results is the Science row.
        View science = rows(list(home)).get(1);
        assertEquals(home.getString(R.string.subject) + "Science", AppRun.text(science, R.id.subject));
        assertEquals(home.getString(R.string.obtainedMarks) + "50", AppRun.text(science, R.id.obtained_mark));
        assertEquals(home.getString(R.string.rankInClass) + "2", AppRun.text(science, R.id.rank_in_class));
    }

    @Test
    public void marksEntryWithoutASubjectOrAnExamIsStopped() {
        View form = marksForm();
        // The subjects load with the class, and waiting for three items keeps the tap from coming
        // before the spinner is filled.
        await(() -> count(form, R.id.spinner_subject) == 3);
        form.findViewById(R.id.btn_get).performClick();
        // Idling the main looper lets the toast post before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Select Subject", ShadowToast.getTextOfLatestToast());

        choose(form, R.id.spinner_subject, "Science");
        // Choosing Science loads its exams; with none of them chosen, the next tap is stopped at
        // the exam check.
        await(() -> count(form, R.id.spinner_exam) == 2);
        form.findViewById(R.id.btn_get).performClick();
        AppRun.settle();
        assertEquals("Please Select Exam", ShadowToast.getTextOfLatestToast());
        assertEquals(form, screen(home));
    }

    @Test
    public void leavingTheFormsBeforeTheirAnswersIsNoCrash() {
        // Each job is opened and the dashboard is shown before its first answer returns; the test
        // passes if that late answer raises nothing.
        for (int[] job : new int[][] {{R.string.homework, R.string.add_homework}, {R.string.attendence, R.string.take_attendence},
                {R.string.attendence, R.string.view_attendence}, {R.string.exam, R.string.mark_entry}}) {
            AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, job[0], job[1]), () -> AppRun.drawer(home, R.string.dashboard));
        }
    }

    @Test
    public void failingScriptsShowRetryOrAnAlert() throws Exception {
        // server_error is the text each failed submit shows, in an alert, or in a toast for the
        // exam student list.
        String failed = home.getString(R.string.server_error);
        PortalServer.fail("upload_assignment_details.php");
        PortalServer.fail("submitted_homework_details.php");
        // The two failed list screens show a Retry state instead of data.
        for (int job : new int[] {R.string.view_homework, R.string.submitted_homework}) {
            AppRun.drawer(home, R.string.homework, job);
            await(() -> AppRun.state(home).equals("Retry"));
        }

        takeAttendanceOfClass9A();
        PortalServer.fail("take_attendance.php");
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals(failed, alert());

        View marks = marksForm();
        choose(marks, R.id.spinner_subject, "Science");
        choose(marks, R.id.spinner_exam, "Science (First Terminal) 2024-06-12");
        PortalServer.fail("exam_attend_studentlist.php");
        marks.findViewById(R.id.btn_get).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // After Data.reset() the same tap goes through and the marks grid opens, so the failing
        // submit_marks.php can then be reached.
        Data.reset();
        marks.findViewById(R.id.btn_get).performClick();
        await(() -> screen(home) != marks);
        PortalServer.fail("submit_marks.php");
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals(failed, alert());

        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        View homework = screen(home);
        choose(homework, R.id.spinner_class, "Class 9");
        choose(homework, R.id.spinner_section, "Section A");
        choose(homework, R.id.spinner_session, "2024-2025");
        ((TextView) homework.findViewById(R.id.et_home_work_name)).setText("Map of Nepal");
        PortalServer.fail("upload_homework.php");
        homework.findViewById(R.id.btn_submit).performClick();
        assertEquals(failed, alert());
        // Failing course_details.php makes the reopened homework form show Retry.
        PortalServer.fail("course_details.php");
        AppRun.drawer(home, R.string.homework, R.string.add_homework);
        await(() -> AppRun.state(home).equals("Retry"));
    }

    /** Marks entry with class, section and session chosen; each section choice loads the sessions again. */
    /** Take attendance: Class 9, Section A, 2024-2025, to its grid of students. */
    private void takeAttendanceOfClass9A() {
        // The section is chosen straight after the class with no wait; btn_get then replaces the
        // form with the grid of students, which callers read through rows(list(home)).
        AppRun.drawer(home, R.string.attendence, R.string.take_attendence);
        View form = screen(home);
        choose(form, R.id.spinner_class, "Class 9");
        choose(form, R.id.spinner_section, "Section A");
        choose(form, R.id.spinner_session, "2024-2025");
        form.findViewById(R.id.btn_get).performClick();
        await(() -> screen(home) != form);
    }

    private View marksForm() {
        AppRun.drawer(home, R.string.exam, R.string.mark_entry);
        View form = screen(home);
        Spinner sessions = form.findViewById(R.id.spinner_session);
        choose(form, R.id.spinner_class, "Class 9");
        // The sessions load once with the class and again after each section choice.
        await(() -> sessions.getCount() == 2);
        Object loaded = sessions.getAdapter();
        choose(form, R.id.spinner_section, "Section A");
        // Waiting for a new adapter means the session is chosen from the reloaded list, not from
        // one that is about to be replaced.
        await(() -> sessions.getAdapter() != loaded);
        choose(form, R.id.spinner_session, "2024-2025");
        return form;
    }

    // --- helpers: changing user, spinner counts, dates and the picked photo

    /** Logs out from the drawer and signs in as the student, to the student's dashboard. */
    private void asStudent(String name) {
        // Clearing the started activities lets AppRun.next find the login screen that this logout
        // starts, not an activity started earlier.
        shadowOf(AppRun.app()).clearNextStartedActivities();
        AppRun.drawer(home, R.string.logout);
        home = signIn(name, name + "@123", 1, DashboardActivity.class);
    }

    private void asStaff() {
        shadowOf(AppRun.app()).clearNextStartedActivities();
        AppRun.drawer(home, R.string.logout);
        home = signIn("sunita", "sunita@123", 2, StaffDashboardActivity.class);
    }

    /**
     * Fills the next LoginActivity and returns the dashboard of the given class that the login
     * starts; callLogin is called directly with a null view.
     */
    private static FragmentActivity signIn(String name, String password, int type, Class<? extends FragmentActivity> dashboard) {
        LoginActivity login = AppRun.next(LoginActivity.class);
        AppRun.fill(login, name, password, type);
        login.callLogin(null);
        return AppRun.next(dashboard);
    }

    /**
     * Item count of a spinner, used with await to tell when its options have loaded.
     */
    private static int count(View root, int spinner) {
        return ((Spinner) root.findViewById(spinner)).getCount();
    }

    /** Taps the date field and sets the date in the picker it opens (month from 0). */
    private static void pickDate(View field, int year, int month, int day) {
        // A down touch and an up touch at (1, 1), both with the same timestamp, open the picker on
        // the field.
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming the picker sets the field; idling the main looper runs the work the click
        // posted before the caller reads the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the confirm dialog's positive button, then idles the main looper so the request the
     * click starts has been sent when the caller goes on.
     */
    private static void yes(Dialog confirm) {
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo file; returns its path. */
    private static String photo() {
        // Writes an 8 by 8 JPEG, whose 8-pixel width the homework test reads back; an IOException
        // fails the test as an AssertionError.
        try {
            File photo = File.createTempFile("photo", ".jpg");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            return photo.getAbsolutePath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a photo in the gallery the "choose file" button opens: the media store's row has its path (none for null). */
    private void pickImage(View form, String path) {
        // The path is set before the provider is registered under the "media" authority, and query
        // reads this static field on each call.
        Gallery.path = path;
        Robolectric.setupContentProvider(Gallery.class, "media");
        gallery(home);

        form.findViewById(R.id.btn_select_file).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        // The result names a row under the external images URI; Gallery ignores the id and answers
        // with whatever path is set.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media store as the gallery's answer reads it: one photo, by its file path, or none. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so pickImage can set it without a handle on the instance Robolectric creates;
         * null gives an empty cursor.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is given, carrying the file path that the picked row reports.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            if (path != null) cursor.addRow(new Object[] {path});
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
            // Inserts, deletes and updates change nothing: insert gives a null URI and the other
            // two report 0 rows.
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
}
