/*
 * Drives the staff requests for stock, leave, loan and advance, and the library screens, through
 * StaffDashboardActivity's drawer against the PortalServer test portal. Each test signs in as the
 * staff user, fills a form with type and choose, submits it, and then reads the success alert, a
 * field error, a toast or the details list that the drawer opens next. PortalServer.fail names
 * scripts whose calls then fail; the last two tests use it to check the server error alerts and
 * Retry states, and that answers arriving after their screen was left do not change the dashboard
 * shown by then.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static school.management.nepa.AppRun.alert;
import static school.management.nepa.AppRun.choose;
import static school.management.nepa.AppRun.lines;
import static school.management.nepa.AppRun.list;
import static school.management.nepa.AppRun.screen;
import static school.management.nepa.AppRun.title;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portal.PortalServer;
import school.management.nepa.activities.AddNewBookActivity;
import school.management.nepa.activities.StaffDashboardActivity;

/** The staff requests (stock, leave, loan, advance) and the library, from StaffDashboardActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class StaffRequestsTest {

    /**
     * The dashboard under test; the book suggestion test reassigns it to the dashboard started
     * again after the add screen.
     */
    private StaffDashboardActivity home;

    @Before
    public void signIn() throws Exception {
        // The portal is started before login, since sign-in and every screen here call it.
        AppRun.portal();
        home = AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
    }

    @Test
    public void stockRequestIsSentAndTheFormCleared() {
        AppRun.drawer(home, R.string.stock_request);
        View form = screen(home);
        type(form, R.id.et_item_name, "Whiteboard markers");
        type(form, R.id.et_qty, "20");
        type(form, R.id.et_desc, "For class 9");
        // All three fields are filled, so the submit passes the form's checks and is sent.
        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Stock request sent", alert());
        // A sent request clears the form; the item name field is checked as the sign of that.
        assertEquals("", AppRun.text(form, R.id.et_item_name));
    }

    @Test
    public void stockRequestWithoutAQuantityIsStopped() {
        AppRun.drawer(home, R.string.stock_request);
        View form = screen(home);
        type(form, R.id.et_item_name, "Whiteboard markers");
        type(form, R.id.et_desc, "For class 9");
        form.findViewById(R.id.btn_submit).performClick();

        // The missing quantity is reported as an error on its own field, and the latest dialog not
        // being an AlertDialog shows that no result alert opened.
        assertEquals(home.getString(R.string.qty_required), ((EditText) form.findViewById(R.id.et_qty)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void leaveRequestIsKeptAndShowsInLeaveDetails() {
        AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_request);
        View form = screen(home);
        choose(form, R.id.sp_leave_type, "Casual Leave");
        type(form, R.id.et_leave_for, "3 days");
        type(form, R.id.et_desc, "Sister's wedding");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Leave request sent", alert());

        AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_details);
        assertEquals(home.getString(R.string.staff_leave_details), title(home));
        List<String> leaves = lines(list(home));
        assertEquals(2, leaves.size());
        // The list holds two entries after the request, with the new one second, carrying the
        // chosen leave type and the description.
        assertTrue(leaves.get(1), leaves.get(1).contains("Casual Leave") && leaves.get(1).contains("Sister's wedding"));
    }

    @Test
    public void leaveRequestWithoutADescriptionIsStopped() {
        AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_request);
        View form = screen(home);
        choose(form, R.id.sp_leave_type, "Casual Leave");
        type(form, R.id.et_leave_for, "3 days");
        form.findViewById(R.id.btn_submit).performClick();

        // With no description the error sits on et_desc, and no alert follows.
        assertEquals("Please enter description", ((EditText) form.findViewById(R.id.et_desc)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void loanRequestIsKeptAndShowsInLoanDetails() {
        AppRun.drawer(home, R.string.staff_loan, R.string.staff_loan_request);
        View form = screen(home);
        type(form, R.id.et_loan_for, "Laptop");
        type(form, R.id.et_amount, "90000");
        type(form, R.id.et_installments, "12");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Loan request sent", alert());

        AppRun.drawer(home, R.string.staff_loan, R.string.staff_loan_details);
        assertEquals(home.getString(R.string.staff_loan_details), title(home));
        List<String> loans = lines(list(home));
        assertEquals(2, loans.size());
        // The details show the installment: 90000 over 12 installments is 7500.00.
        assertTrue(loans.get(1), loans.get(1).contains("Laptop") && loans.get(1).contains("7500.00"));
    }

    @Test
    public void loanRequestWithoutAnAmountIsStopped() {
        AppRun.drawer(home, R.string.staff_loan, R.string.staff_loan_request);
        View form = screen(home);
        type(form, R.id.et_loan_for, "Laptop");
        type(form, R.id.et_installments, "12");
        form.findViewById(R.id.btn_submit).performClick();

        // The amount check reports on et_amount itself, and nothing is sent.
        assertEquals("Please enter loan amount !", ((EditText) form.findViewById(R.id.et_amount)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void advanceRequestIsKeptAndShowsInAdvanceDetails() {
        AppRun.drawer(home, R.string.staff_advance, R.string.staff_advance_request);
        View form = screen(home);
        choose(form, R.id.sp_advance_type, "Salary Advance");
        type(form, R.id.et_amount, "5000");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Advance request sent", alert());

        AppRun.drawer(home, R.string.staff_advance, R.string.staff_advance_details);
        assertEquals(home.getString(R.string.staff_advance_details), title(home));
        List<String> advances = lines(list(home));
        assertEquals(2, advances.size());
        // The new advance is second of two and shows the chosen type with the 5000 entered.
        assertTrue(advances.get(1), advances.get(1).contains("Salary Advance") && advances.get(1).contains("5000"));
    }

    @Test
    public void advanceRequestWithoutAnAmountIsStopped() {
        AppRun.drawer(home, R.string.staff_advance, R.string.staff_advance_request);
        View form = screen(home);
        choose(form, R.id.sp_advance_type, "Salary Advance");
        form.findViewById(R.id.btn_submit).performClick();

        assertEquals("Please enter advance amount !", ((EditText) form.findViewById(R.id.et_amount)).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void issuedBooksAreTheStaffMembersOwn() {
        AppRun.drawer(home, R.string.library, R.string.issuedBookDetail);
        List<String> books = lines(list(home));
        // Two books are issued to this staff member, with English Grammar in Use first.
        assertEquals(2, books.size());
        assertTrue(books.get(0), books.get(0).contains("English Grammar in Use"));
    }

    @Test
    public void suggestedBookIsKeptAndShowsInTheSuggestions() {
        AppRun.drawer(home, R.string.library, R.string.newBookSuggestion);
        assertEquals(2, lines(list(home)).size());
        // btnADD opens AddNewBookActivity, and its form is read from that activity's window decor
        // view.
        screen(home).findViewById(R.id.btnADD).performClick();
        AddNewBookActivity add = AppRun.next(AddNewBookActivity.class);
        View form = add.getWindow().getDecorView();
        choose(form, R.id.spnnr_item_type, "Book");
        choose(form, R.id.spnnr_item_category, "Literature");
        type(form, R.id.et_item_name, "Muna Madan");
        type(form, R.id.et_auther_name, "Laxmi Prasad Devkota");
        type(form, R.id.et_item_language, "Nepali");
        // addBookApi is called directly with a null view; the add screen then starts the dashboard
        // again, which becomes home.
        add.addBookApi(null);

        home = AppRun.next(StaffDashboardActivity.class);
        AppRun.drawer(home, R.string.library, R.string.newBookSuggestion);
        List<String> books = lines(list(home));
        // There were two suggestions before the add and there are three after it, one of them Muna
        // Madan.
        assertEquals(3, books.size());
        assertTrue(books.toString(), books.toString().contains("Muna Madan"));
    }

    @Test
    public void failedRequestsSayServerErrorAndFailedLeaveDetailsOfferRetry() {
        // Failing these five scripts covers each submit here, plus the advance types and the leave
        // details list.
        for (String script : new String[]{"stock_request.php", "leave_request.php", "issue_loan.php", "advance_type.php", "leave_request_detail.php"}) {
            PortalServer.fail(script);
        }
        String serverError = home.getString(R.string.server_error);
        AppRun.drawer(home, R.string.stock_request);
        View stock = screen(home);
        type(stock, R.id.et_item_name, "Whiteboard markers");
        type(stock, R.id.et_qty, "20");
        type(stock, R.id.et_desc, "For class 9");
        stock.findViewById(R.id.btn_submit).performClick();
        assertEquals(serverError, alert());

        AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_request);
        View leave = screen(home);
        choose(leave, R.id.sp_leave_type, "Casual Leave");
        type(leave, R.id.et_leave_for, "3 days");
        type(leave, R.id.et_desc, "Sister's wedding");
        leave.findViewById(R.id.btn_submit).performClick();
        assertEquals(serverError, alert());

        AppRun.drawer(home, R.string.staff_loan, R.string.staff_loan_request);
        View loan = screen(home);
        type(loan, R.id.et_loan_for, "Laptop");
        type(loan, R.id.et_amount, "90000");
        type(loan, R.id.et_installments, "12");
        loan.findViewById(R.id.btn_submit).performClick();
        assertEquals(serverError, alert());

        // the advance types failed: the form offers no type to pick, and a submit asks for one
        AppRun.drawer(home, R.string.staff_advance, R.string.staff_advance_request);
        // Opening the advance form shows the server error at once, since loading its types goes
        // through the failed advance_type.php.
        assertEquals(serverError, alert());
        View advance = screen(home);
        Spinner types = advance.findViewById(R.id.sp_advance_type);
        // The last item is selected, and with no types loaded the submit still stops at the type
        // check with a toast.
        types.setSelection(types.getCount() - 1);
        type(advance, R.id.et_amount, "5000");
        advance.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please select advance type !", ShadowToast.getTextOfLatestToast());

        AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_details);
        // The failed details list settles into Retry.
        assertEquals("Retry", settled());
    }

    @Test
    public void screensLeftBeforeTheirAnswerLeaveTheNextAlone() {
        // With these scripts failing each answer is an error, so a late answer reaching the
        // dashboard would put Retry there.
        for (String script : new String[]{"issue_loan_details.php", "leave_request_detail.php", "advance_detail.php", "issued_book_list.php"}) {
            PortalServer.fail(script);
        }
        Runnable dashboard = () -> AppRun.drawer(home, R.string.dashboard);
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.staff_loan, R.string.staff_loan_details), dashboard);
        // The dashboard shown after leaving must not take on the Retry state that the left
        // screen's failure would set.
        assertNotEquals("Retry", AppRun.state(home));
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_details), dashboard);
        assertNotEquals("Retry", AppRun.state(home));
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.staff_advance, R.string.staff_advance_details), dashboard);
        assertNotEquals("Retry", AppRun.state(home));
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.library, R.string.issuedBookDetail), dashboard);
        assertNotEquals("Retry", AppRun.state(home));
        // The leave request form and the stock submit have no check afterwards; they pass if the
        // late answer raises nothing.
        AppRun.leaveBeforeAnswer(() -> AppRun.drawer(home, R.string.staff_leave, R.string.staff_leave_request), dashboard);
        AppRun.drawer(home, R.string.stock_request);
        View stock = screen(home);
        type(stock, R.id.et_item_name, "Whiteboard markers");
        type(stock, R.id.et_qty, "20");
        type(stock, R.id.et_desc, "For class 9");
        AppRun.leaveBeforeAnswer(() -> stock.findViewById(R.id.btn_submit).performClick(), dashboard);
    }

    /** The state over the screen once it is no longer loading. */
    private String settled() {
        // Waiting until the state is no longer "loading" makes the value read the screen's final
        // state, not the loading one.
        AppRun.await(() -> !AppRun.state(home).equals("loading"));
        return AppRun.state(home);
    }

    /**
     * Sets the text of the TextView or EditText with that id under root directly, without focus or
     * key events.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
