/*
 * Robolectric tests of the student's exam, request, assignment, library and complaint screens,
 * each starting from a student dashboard reached through AppRun.student. A test opens a drawer
 * entry, takes the rows of the shown list, and checks field texts built as a label string resource
 * followed by the value, with s reading the label from home. Requests, uploads and suggestions are
 * sent through the screens, and then the list is opened again to see what the portal now holds.
 * Data is read directly for rows the screens don't show, and PortalServer.fail makes a script fail
 * before its screen asks. Dialogs, started intents and toasts are read through Robolectric
 * shadows.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static school.management.nepa.AppRun.alert;
import static school.management.nepa.AppRun.gallery;
import static school.management.nepa.AppRun.list;
import static school.management.nepa.AppRun.rows;
import static school.management.nepa.AppRun.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import portal.Data;
import portal.PortalServer;

import school.management.nepa.activities.AddNewBookActivity;
import school.management.nepa.activities.DashboardActivity;

/** The student's exams, re-appear and re-check requests, assignments, library and complaint, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StudentExamsTest {

    /**
     * Set in each test, or in request and submit, because the student differs between tests.
     */
    private DashboardActivity home;

    @Before
    public void setUp() throws Exception {
        // Only the portal is set up here; each test logs in its own student.
        AppRun.portal();
    }

    /**
     * Waits until some toast exists and returns the latest, so a toast left from earlier in the
     * same test would end the wait at once.
     */
    private String toast() {
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Label text comes from home's resources, so the expected strings follow the app's current
     * locale.
     */
    private String s(int id) {
        return home.getString(id);
    }

    @Test
    public void examTimeTableListsTheClassExams() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.exam, R.string.examTimetable);

        List<View> rows = rows(list(home));
        assertEquals(2, rows.size());
        assertEquals(s(R.string.subject) + "Mathematics", AppRun.text(rows.get(0), R.id.subject));
        // Each field is its label followed directly by the value, with no separator added by the
        // test.
        assertEquals(s(R.string.date) + "2024-06-10", AppRun.text(rows.get(0), R.id.date));
        assertEquals(s(R.string.examHolder) + "Anil Gurung", AppRun.text(rows.get(0), R.id.exam_holder));
        assertEquals(s(R.string.clasS) + "Class 9", AppRun.text(rows.get(0), R.id.course));
        assertEquals(s(R.string.subject) + "Science", AppRun.text(rows.get(1), R.id.subject));
        assertEquals(s(R.string.classRoom) + "Room 102", AppRun.text(rows.get(1), R.id.class_room));
    }

    @Test
    public void examResultsShowMarksPercentageAndRank() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.exam, R.string.examResult);

        List<View> rows = rows(list(home));
        assertEquals(2, rows.size());
        assertEquals(s(R.string.subject) + "Mathematics", AppRun.text(rows.get(0), R.id.subject));
        assertEquals(s(R.string.obtainedMarks) + "82", AppRun.text(rows.get(0), R.id.obtained_mark));
        // Percentages show with two decimals, as 82.00 and 80.00.
        assertEquals(s(R.string.percentage) + "82.00", AppRun.text(rows.get(0), R.id.percentage));
        assertEquals(s(R.string.rankInClass) + "2", AppRun.text(rows.get(0), R.id.rank_in_class));
        assertEquals(s(R.string.rankInClass) + "1", AppRun.text(rows.get(1), R.id.rank_in_class));
        assertEquals(s(R.string.totalMark) + "75", AppRun.text(rows.get(1), R.id.maximum_mark));
        assertEquals(s(R.string.percentage) + "80.00", AppRun.text(rows.get(1), R.id.percentage));
    }

    /** Asks from the first result row (Mathematics) with a description; the request then shows in its list. */
    private List<View> request(int button, String message, int list) {
        // Opens exam results and taps the given button on the first row (Mathematics), then sends
        // a description with spaces around it.
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.exam, R.string.examResult);
        rows(list(home)).get(0).findViewById(button).performClick();
        // The button opens a dialog, so the latest shown dialog is the request form.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_discription)).setText("  Please look at question 3 again ");
        dialog.findViewById(R.id.btn_submit).performClick();
        // The success text differs between re-appear and re-check, so each caller passes its own.
        assertEquals(message, alert());

        // Inside this method list(home) still calls the imported AppRun.list: the int parameter
        // named list is a string id and can't hide a method.
        AppRun.drawer(home, R.string.exam, list);
        List<View> rows = rows(list(home));
        // The list holds two rows, with the new Mathematics request second after the one the
        // portal already had.
        assertEquals(2, rows.size());
        assertEquals(s(R.string.subject) + "Mathematics", AppRun.text(rows.get(1), R.id.subject));
        // The description went out with leading and trailing spaces; the row must show it trimmed.
        assertEquals(s(R.string.remarks) + "Please look at question 3 again", AppRun.text(rows.get(1), R.id.remarks));
        return rows;
    }

    @Test
    public void reAppearRequestIsSentAndListed() {
        // The row ahead of the new request in the re-appear list is Science.
        List<View> rows = request(R.id.btn_re_apper, "Your re-appearing request has been sent", R.string.reAppering);
        assertEquals(s(R.string.subject) + "Science", AppRun.text(rows.get(0), R.id.subject));
    }

    @Test
    public void reCheckRequestIsSentAndListed() {
        List<View> rows = request(R.id.btn_re_check, "Your re-checking request has been sent", R.string.reChecking);
        // The new re-check row carries the student's full name.
        assertEquals(s(R.string.name) + "Asha Kumari Sharma", AppRun.text(rows.get(1), R.id.name));
    }

    @Test
    public void assignmentListViewsAFileByItsUrl() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.homework);

        List<View> rows = rows(list(home));
        assertEquals(2, rows.size());
        assertEquals(s(R.string.name) + "Algebra worksheet", AppRun.text(rows.get(0), R.id.tv_assignment_name));
        assertEquals(s(R.string.status) + "Pending", AppRun.text(rows.get(0), R.id.tv_status));
        assertEquals(s(R.string.name) + "Plant cell drawing", AppRun.text(rows.get(1), R.id.tv_assignment_name));

        // Viewing starts an ACTION_VIEW intent with the file's full URL, read from the
        // application's shadow as the next started activity.
        rows.get(1).findViewById(R.id.viewAssignment).performClick();
        Intent view = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://portal.example/app/assignmentfolder/plant_cell.png", view.getDataString());
    }

    // chandra is in semester 2, and this assignment is set for semester 2 only: an upload sent as semester 1 is refused
    @Test
    public void submittedAssignmentShowsAsSubmitted() throws Exception {
        // chandra's first assignment is the one the upload goes to; gallery(home) runs before the
        // homework screen, as in each test here that taps submit.
        home = AppRun.student("chandra");
        gallery(home);
        AppRun.drawer(home, R.string.homework);
        View row = rows(list(home)).get(0);
        assertEquals(s(R.string.name) + "Quadratic equations", AppRun.text(row, R.id.tv_assignment_name));

        row.findViewById(R.id.submitAssignment).performClick();
        // Submit starts an activity for a result; the test answers it with RESULT_OK and the URI
        // of an 8 by 8 PNG written to a temp file, as if the user had picked it.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        File image = File.createTempFile("homework", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals("Assignment submitted successfully", alert());

        // Reopened, the row reads Submitted and its submit button is GONE, so no second upload can
        // be started from it.
        AppRun.drawer(home, R.string.homework);
        row = rows(list(home)).get(0);
        assertEquals(s(R.string.status) + "Submitted", AppRun.text(row, R.id.tv_status));
        assertEquals(View.GONE, row.findViewById(R.id.submitAssignment).getVisibility());
    }

    @Test
    public void tapsWhileAListIsLaidOutAgainDoNothing() {
        home = AppRun.student("asha");
        gallery(home);
        AppRun.drawer(home, R.string.homework);
        View row = rows(list(home)).get(0);
        // notifyDataSetChanged makes the rows rebind, and taps on the old row views before the
        // next layout must start no activity.
        list(home).getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.submitAssignment).performClick();
        row.findViewById(R.id.viewAssignment).performClick();
        // getNextStartedActivity returns null when no activity was started.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());

        AppRun.drawer(home, R.string.exam, R.string.examResult);
        row = rows(list(home)).get(0);
        // The same holds for the result rows: their request buttons must open no alert dialog
        // while the list is rebinding.
        list(home).getAdapter().notifyDataSetChanged();
        row.findViewById(R.id.btn_re_apper).performClick();
        row.findViewById(R.id.btn_re_check).performClick();
        // instanceof is false for null, so this holds both when no dialog opened and when the
        // latest dialog is of another kind.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void aReAppearRequestTheServerFailsIsToldAsAnError() {
        // repairing.php is made to fail; the request goes with an empty description and must be
        // told with the app's server_error text.
        PortalServer.fail("repairing.php");
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.exam, R.string.examResult);
        rows(list(home)).get(0).findViewById(R.id.btn_re_apper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(s(R.string.server_error), alert());
    }

    @Test
    public void aFailedUploadLeavesItsFailureShown() throws Exception {
        // The upload script fails, so the homework screen must settle on No data found rather than
        // stay loading.
        PortalServer.fail("submit_assignment.php");
        File image = File.createTempFile("homework", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        submit(image);
        AppRun.await(() -> !"loading".equals(AppRun.state(home)));
        assertEquals("No data found", AppRun.state(home));
    }

    @Test
    public void aPickedFileThatIsNoPictureIsToldAndNotSent() throws Exception {
        File notes = File.createTempFile("homework", ".txt");
        Files.write(notes.toPath(), "my answers".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no picture decoded from it
        submit(notes);
        // The file that decodes to no picture is told with the server_error text.
        assertEquals(s(R.string.server_error), alert());
        // The submissions table must still hold one row afterwards.
        assertEquals(1, Data.table("submissions").size());
    }

    /** chandra picks this file for her first assignment. */
    private void submit(File file) {
        // Logs in chandra and answers the picker with the given file; callers check what happens
        // next.
        home = AppRun.student("chandra");
        gallery(home);
        AppRun.drawer(home, R.string.homework);
        rows(list(home)).get(0).findViewById(R.id.submitAssignment).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void issuedBooksListTheStudentsBooks() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.library, R.string.issuedBookDetail);

        List<View> rows = rows(list(home));
        assertEquals(2, rows.size());
        assertEquals(s(R.string.titl) + "Concise Mathematics", AppRun.text(rows.get(0), R.id.title));
        assertEquals(s(R.string.issuedToStudent) + "Asha Kumari Sharma", AppRun.text(rows.get(0), R.id.issuedToStudent));
        // The second issued book's return date is 2024-06-12.
        assertEquals(s(R.string.returnDate) + "2024-06-12", AppRun.text(rows.get(1), R.id.returnDate));
    }

    @Test
    public void suggestedBookIsKeptAndListed() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.library, R.string.newBookSuggestion);
        assertEquals(2, rows(list(home)).size());

        // The add button opens AddNewBookActivity, whose spinners fill from the portal, so both
        // adapters are awaited before reading.
        screen(home).findViewById(R.id.btnADD).performClick();
        AddNewBookActivity add = AppRun.next(AddNewBookActivity.class);
        Spinner type = add.findViewById(R.id.spnnr_item_type);
        Spinner category = add.findViewById(R.id.spnnr_item_category);
        AppRun.await(() -> type.getAdapter() != null && category.getAdapter() != null);
        // Four types are offered, and position 2 of the category spinner is Literature.
        assertEquals(4, type.getAdapter().getCount());
        assertEquals("Literature", category.getAdapter().getItem(2));
        type.setSelection(2);
        category.setSelection(2);
        ((TextView) add.findViewById(R.id.et_item_name)).setText("Muna Madan");
        ((TextView) add.findViewById(R.id.et_auther_name)).setText("Laxmi Prasad Devkota");
        // addBookApi is called directly with a null view; success is told by toast, not by alert.
        add.addBookApi(null);
        assertEquals("Added Successfully", toast());

        AppRun.drawer(home, R.string.library, R.string.newBookSuggestion);
        List<View> rows = rows(list(home));
        // The new suggestion comes third, after the two rows shown before it.
        assertEquals(3, rows.size());
        assertEquals(s(R.string.suggestedName) + "Journal", AppRun.text(rows.get(2), R.id.suggestedName));
        assertEquals(s(R.string.booKName) + "Muna Madan", AppRun.text(rows.get(2), R.id.itemName));
    }

    @Test
    public void complaintLoadsTeachersAndSubjectsAndIsSent() {
        home = AppRun.student("asha");
        AppRun.drawer(home, R.string.complaint);
        Spinner teacher = screen(home).findViewById(R.id.sp_teacher);
        Spinner subject = screen(home).findViewById(R.id.sp_subject);
        // Only the subject adapter is awaited; the teacher adapter is read right after, so it must
        // be filled by then.
        AppRun.await(() -> subject.getAdapter() != null);
        assertEquals("Sunita Karki", teacher.getAdapter().getItem(2));
        assertEquals(3, subject.getAdapter().getCount());
        assertEquals("Science", subject.getAdapter().getItem(2));

        teacher.setSelection(2);
        subject.setSelection(1);
        ((TextView) screen(home).findViewById(R.id.et_lost)).setText("My science copy was not returned");
        screen(home).findViewById(R.id.btn_submit).performClick();
        assertEquals("Your complaint has been registered", toast());
        // Data.where takes the table and then column-value pairs; exactly one complaints row must
        // match all three given values.
        assertEquals(1, Data.where("complaints", "stu_reg_id", "101", "punished", "2", "homework", "1").size());
    }
}
