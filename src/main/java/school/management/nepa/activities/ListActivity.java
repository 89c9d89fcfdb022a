/*
 * Shows either the notice list or the upcoming-events list from dashboard data already cached in
 * AppData. The intent extra under the title key picks the header text and is also passed to the
 * adapter. The user type from SessionManager picks which cached response and adapter are used.
 */
package school.management.nepa.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import school.management.nepa.R;
import school.management.nepa.adapters.NoticeEventsAdapter;
import school.management.nepa.adapters.StaffNoticeEventsAdapter;
import school.management.nepa.sessionData.AppData;
import school.management.nepa.sessionData.SessionManager;

public class ListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NoticeEventsAdapter adapter;
    private StaffNoticeEventsAdapter staffAdapter;
    private String title;
    private String headerTitle;
    private Context context;
    SessionManager sessionManager;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_search_layout);
        // disable going from  activity to another with animation
        overridePendingTransition(0, 0);
        context = this;
        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();
        // The extra must be present, since a null title would throw at equals. Only the exact,
        // case-sensitive text "Notice" gives the notice header; any other value gives the
        // upcoming-events header.
        title = getIntent().getStringExtra(getString(R.string.title));
        if (title.equals("Notice"))
            headerTitle = getString(R.string.notice);
        else
            headerTitle = getString(R.string.upcomingEventsTitle);
        setToolbar((Toolbar) findViewById(R.id.toolbar), true, headerTitle);
        _findViews();
    }

    /**
     * find the views
     */
    private void _findViews() {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // User type 0 reads getDashboard through NoticeEventsAdapter; any other value reads
        // getStaffDashboardResponse through StaffNoticeEventsAdapter. The matching response must
        // already be stored in AppData.
        if (userType == 0) {
            adapter = new NoticeEventsAdapter(AppData.getInstance().getDashboard(), title);
            recyclerView.setAdapter(adapter);
        } else {
            staffAdapter = new StaffNoticeEventsAdapter(AppData.getInstance().getStaffDashboardResponse(), title);
            recyclerView.setAdapter(staffAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
