/*
 * Checks that a launch with no saved login opens the login form. Submitting with an empty user
 * name must put the required-name error on the field and start no activity.
 */
package school.management.nepa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import school.management.nepa.activities.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsToTheLoginFormAndAsksForTheUserName() {
        LoginActivity login = AppRun.launch(LoginActivity.class);
        AppRun.fill(login, "", "secret", 1);

        login.callLogin(null);

        EditText name = login.findViewById(R.id.et_email);
        assertEquals(login.getString(R.string.userNameRequired), name.getError().toString());
        // With no started activity, the empty name stopped the login before any dashboard could
        // open.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
