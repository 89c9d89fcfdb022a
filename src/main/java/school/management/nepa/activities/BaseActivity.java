/*
 * Base for screens that share a toolbar. setToolbar installs the given Toolbar as the action bar,
 * with a title and an optional back arrow. setTitle changes that title afterwards.
 */
package school.management.nepa.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import school.management.nepa.R;

public abstract class BaseActivity extends AppCompatActivity {
    private TextView mTitle;
    private Toolbar toolbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this after setContentView and before setTitle, since both rely on
     * getSupportActionBar(), which needs setSupportActionBar to have run.
     */
    public void setToolbar(Toolbar mToolbar,
                           boolean enableBackupButton, String setTitle) {
        toolbar = mToolbar;
        setSupportActionBar(mToolbar);
        // The app name placed on the toolbar is replaced by the action bar title two lines below.
        mToolbar.setTitle(getString(R.string.app_name));
        getSupportActionBar().setDisplayHomeAsUpEnabled(enableBackupButton);
        getSupportActionBar().setTitle(setTitle);

        if (enableBackupButton) {
            // The navigation click calls onBackPressed directly, separately from any home handling
            // in a subclass's onOptionsItemSelected.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * A null title falls back to the app name.
     */
    public void setTitle(String title) {
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }else{
            getSupportActionBar().setTitle(R.string.app_name);
        }
    }
}
