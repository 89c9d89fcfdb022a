/*
 * Robolectric tests of signing in and out against PortalServer, with its data reset before each
 * test. A student login and a staff login each save a session that the next launch honours. Wrong
 * passwords, server failures and a missing login type save nothing. Forgot-password answers known
 * and unknown addresses. The drawer's logout clears the session and the stored student id and
 * starts exactly one login screen.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import school.management.nepa.activities.DashboardActivity;
import school.management.nepa.activities.ForgotPasswordActivity;
import school.management.nepa.activities.LoginActivity;
import school.management.nepa.activities.StaffDashboardActivity;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        AppRun.portal();
    }

    @Test
    public void studentLogsInAndIsKeptSignedInOnTheNextStart() {
        AppRun.login("asha", "asha@123", 1, DashboardActivity.class);
        SessionManager session = new SessionManager(AppRun.app());
        assertTrue(session.isLoggedIn());
        // The form picks a student with spinner position 1, but the saved user type is 0. The
        // staff case below picks position 2 and saves 1.
        assertEquals(0, session.UserType());
        // The student id and course id come from the portal's login answer for this account.
        assertEquals("101", CommonMethod.getLoginStudentID(AppRun.app()));
        assertEquals("1", session.getLoginSavedDetails().get("KEY_COURSE_ID"));

        // A second launch from the splash screen must skip the form and open the dashboard
        // directly.
        AppRun.launch(DashboardActivity.class);
    }

    @Test
    public void staffLogsInAndIsKeptSignedInOnTheNextStart() {
        AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class);
        SessionManager session = new SessionManager(AppRun.app());
        assertEquals(1, session.UserType());
        // The staff id saved by the login is the one the portal answered for this account.
        assertEquals("2", session.getStaffId());

        AppRun.launch(StaffDashboardActivity.class);
    }

    @Test
    public void wrongPasswordOrAFailingServerIsToldAndSavesNothing() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        AppRun.fill(login, "asha", "wrong", 1);
        login.callLogin(null);

        assertEquals("Invalid user name or password", AppRun.alert());

        // The same form is reused. With login.php failing, even a correct password gives the
        // server error and leaves no session and no started activity.
        PortalServer.fail("login.php");
        AppRun.fill(login, "asha", "asha@123", 1);
        login.callLogin(null);
        assertEquals(login.getString(R.string.server_error), AppRun.alert());
        assertFalse(new SessionManager(AppRun.app()).isLoggedIn());
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }

    @Test
    public void noLoginTypeIsToldAndNothingIsSent() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        // Spinner position 0 means no login type, so callLogin stops with a toast and keeps no
        // session.
        AppRun.fill(login, "asha", "asha@123", 0);
        login.callLogin(null);

        assertEquals("Select Login Type", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(AppRun.app()).isLoggedIn());
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownAddresses() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        login.callForgotPassword(null);
        ForgotPasswordActivity forgot = AppRun.next(ForgotPasswordActivity.class);
        TextView email = forgot.findViewById(R.id.et_email);

        email.setText("asha@school.example");
        forgot.callForgotPassword(null);
        assertEquals("Your password has been sent to asha@school.example", AppRun.alert());

        // Clears the recorded dialogs, so alert() only sees the dialog of the second answer.
        ShadowDialog.reset();
        email.setText("nobody@school.example");
        forgot.callForgotPassword(null);
        assertEquals("This e-mail address is not registered", AppRun.alert());
    }

    @Test
    public void studentLogsOutFromTheDrawer() {
        logsOut(AppRun.login("asha", "asha@123", 1, DashboardActivity.class));
    }

    @Test
    public void staffLogsOutFromTheDrawerToOneLoginScreen() {
        logsOut(AppRun.login("sunita", "sunita@123", 2, StaffDashboardActivity.class));
    }

    private static void logsOut(Activity home) {
        AppRun.drawer(home, R.string.logout);

        // Logout finishes the dashboard itself, not only the activity it starts.
        assertTrue(home.isFinishing());
        assertFalse(new SessionManager(AppRun.app()).isLoggedIn());
        // The stored student id is cleared along with the session.
        assertEquals("", CommonMethod.getLoginStudentID(AppRun.app()));
        // peekNextStartedActivity reads the logout intent without taking it, so AppRun.next can
        // still take it below.
        int flags = shadowOf(AppRun.app()).peekNextStartedActivity().getFlags();
        // Both CLEAR_TOP and NEW_TASK must be set; other flags are masked off and may also be
        // present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertNotNull(AppRun.next(LoginActivity.class));
        // Nothing else is started, so logout opens exactly one login screen for either user type.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
