/*
 * Application subclass whose onCreate only calls the superclass and adds no start-up work.
 */
package school.management.nepa.activities;

import android.app.Application;

public class SMSApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
