/*
 * Shows the complaint layout; it extends AppCompatActivity directly, so it has no shared toolbar
 * setup.
 */
package school.management.nepa.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import school.management.nepa.R;

public class ComplaintActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
    }
}
