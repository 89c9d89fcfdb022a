/*
 * Fullscreen splash screen that shows its layout, waits 2.5 seconds on a background thread, then
 * calls session.checkLogin, and finishes itself once it is paused.
 */
package school.management.nepa.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import school.management.nepa.R;
import school.management.nepa.sessionData.SessionManager;

public class SplashActivity extends AppCompatActivity {

    // Session Manager Class
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window will not accept
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);
        // Session Manager
        session = new SessionManager(getApplicationContext());
        // Wait, then check the login state
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // checkLogin is in finally, so it runs even if the sleep is interrupted; it
                    // runs on this background thread, not the UI thread.
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    session.checkLogin();

                }
            }
        };
        timerThread.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes the splash off the back stack once the next screen covers it.
        finish();
    }
}
