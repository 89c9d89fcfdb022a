/*
 * Hosts the app's main screen: a navigation drawer whose expandable list opens content fragments
 * in R.id.container or starts other activities, plus the language and back-press handling around
 * it. prepareListData fills three parallel structures (header labels, header icons, and child
 * lists keyed by label), which setNavigationView hands to ExpandableListAdapter. The click
 * listeners then dispatch by comparing the clicked label with localized string resources. The flag
 * field records that a screen other than the dashboard was opened from the drawer, and
 * onBackPressed uses it to return to the dashboard before offering exit. On each resume loadLocale
 * compares the stored language with shownLanguage; on a change, changeLocale updates the
 * configuration and rebuilds the drawer and dashboard so their text is read again in the new
 * language.
 */
package school.management.nepa.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import school.management.nepa.R;
import school.management.nepa.adapters.ExpandableListAdapter;
import school.management.nepa.fragments.AssignmentFragment;
import school.management.nepa.fragments.AttendenceFragment;
import school.management.nepa.fragments.ComplaintFragment;
import school.management.nepa.fragments.DashBoardFragment;
import school.management.nepa.fragments.ExamResultFragment;
import school.management.nepa.fragments.ExamTimeTableFragment;
import school.management.nepa.fragments.FeeDetailFragment;
import school.management.nepa.fragments.GallaryFragment;
import school.management.nepa.fragments.IssuedBookFragment;
import school.management.nepa.fragments.LMSFragment;
import school.management.nepa.fragments.MessAttendenceFragment;
import school.management.nepa.fragments.MessFacilityFragment;
import school.management.nepa.fragments.NewBookFragment;
import school.management.nepa.fragments.ReappairListFragment;
import school.management.nepa.fragments.RecheckListFragment;
import school.management.nepa.fragments.SyllabusFragment;
import school.management.nepa.fragments.TimeTableFragment;
import school.management.nepa.fragments.TransPortFragment;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.AppUtils;
import school.management.nepa.utils.MyStateView;

/**
 * Implements DashBoardItemClickListener and RetryClickListener with empty bodies, so those
 * callbacks cause no action here.
 */
public class DashboardActivity extends AppCompatActivity implements DashBoardItemClickListener, RetryClickListener {
    private Context context;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Time of the last back press that showed the exit toast, from System.currentTimeMillis; it
     * starts at 0, so the first qualifying press always shows the toast.
     */
    private long mBackPressed;
    /**
     * Window in milliseconds for the second back press: a press before mBackPressed + 2000 sends
     * the task to the background.
     */
    private static final int TIME_INTERVAL = 2000;
    private MyStateView mStateView;
    private SharedPreferences sharedPreferences;
    /**
     * Set by loadLocale and written through by saveLocale, so changeLocale must not run before
     * loadLocale has set it.
     */
    private SharedPreferences.Editor editor;
    private SessionManager sessionManager;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    private List<String> listDataHeader;
    private ArrayList<Integer> listheaderIcon;
    /**
     * Child labels per header label; headers without children map to null.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * True while a drawer item other than the dashboard is shown; onBackPressed resets it and
     * reloads the dashboard instead of starting the exit sequence.
     */
    boolean flag = false;
    /** The language the drawer and dashboard were last built in by changeLocale; empty for none. */
    private String shownLanguage = "";
    /**
     * Kept so that setNavigationView can detach the previous toggle before adding a new one when
     * changeLocale calls it again.
     */
    private ActionBarDrawerToggle toggle;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        mStateView = new MyStateView(this, context, null);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager = new SessionManager(context);
        // Must come after toolbar is found, because the drawer toggle is built on it.
        setNavigationView();
        // If a language is stored, the first loadLocale in onResume rebuilds the drawer and loads
        // the dashboard once more.
        callHomeFragment();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so a language stored under pref_locale while another screen was in
        // front takes effect on return here; the language already shown is not applied again.
        loadLocale();
        super.onResume();
    }

    /**
     * Reads the language under pref_locale from the locale_preferences file, defaulting to empty,
     * and passes it on only when it differs from shownLanguage. Since shownLanguage starts empty,
     * an empty stored value never triggers a change.
     */
    public void loadLocale() {
        sharedPreferences = getSharedPreferences(getString(R.string.locale_preferences), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        String language = sharedPreferences.getString(getString(R.string.pref_locale), "");
        if (language.equals(shownLanguage)) return;
        changeLocale(language);
    }

    /**
     * Applies a language code by storing it, making it the default Locale and pushing it into the
     * base context's resource configuration. It then rebuilds the drawer and reloads the dashboard
     * so labels are fetched again with getString. Empty input returns before anything changes.
     */
    public void changeLocale(String lang) {
        if (lang.equalsIgnoreCase("")) return;
        Locale myLocale = new Locale(lang);
        // Writes through editor, so editor must already be set by loadLocale.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        // Recorded before the rebuild so that the next loadLocale with the same value returns
        // early.
        shownLanguage = lang;
        // Must follow the configuration update: the header labels and the strings the click
        // listeners compare them with are both read afresh, so both sides are in the same
        // language.
        setNavigationView();
        // The dashboard is about to be shown again, so no other drawer screen counts as open.
        flag = false;
        callHomeFragment();

    }

    /**
     * Uses commit, so the value is written synchronously before changeLocale goes on.
     */
    public void saveLocale(String lang) {

        editor.putString(getString(R.string.pref_locale), lang);
        editor.commit();
    }

    /**
     * set navigation view method
     */
    private void setNavigationView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // On a rebuild the old toggle is detached first, so drawer events are not delivered to two
        // toggles.
        if (toggle != null) drawer.removeDrawerListener(toggle);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer indicator match whether the drawer is currently open.
        toggle.syncState();
        // get the listview
        expListView = findViewById(R.id.lvExp);
        // preparing list data
        prepareListData();
        // The adapter receives the lists prepareListData just rebuilt, and they must stay
        // index-aligned: header i is drawn with icon i.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, listheaderIcon);
        // setting list adapter
        expListView.setAdapter(listAdapter);
        // ListView on group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Dispatch is by label text, not position. The labels are in the current language,
                // and so are the getString results they are compared with.
                String groupName = listDataHeader.get(groupPosition);
                if (groupName.equals(getString(R.string.dashboard))) {
                    callHomeFragment();
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.fees))) {
                    // Marks a non-dashboard screen so that back returns to the dashboard first;
                    // every fragment branch below repeats this pattern.
                    flag = true;
                    toolbar.setTitle(getString(R.string.feesTitle));
                    AppUtils.setFragment(new FeeDetailFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.homework))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.homework));
                    AppUtils.setFragment(new AssignmentFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.profile))) {
                    // The profile, change-password and change-language items start an activity and
                    // leave the drawer open.
                    startActivity(new Intent(context, ProfileSettingActivity.class));
                } else if (groupName.equals(getString(R.string.attendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.attendence));
                    AppUtils.setFragment(new AttendenceFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.transport))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.transport));
                    AppUtils.setFragment(new TransPortFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.timeTable))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.timeTable));
                    AppUtils.setFragment(new TimeTableFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.syllabus))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.syllabus));
                    AppUtils.setFragment(new SyllabusFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.gallery))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.gallery));
                    AppUtils.setFragment(new GallaryFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.lms))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.lms));
                    AppUtils.setFragment(new LMSFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (groupName.equals(getString(R.string.changePassword))) {
                    startActivity(new Intent(context, ChangePasswordActivity.class));
                } else if (groupName.equals(getString(R.string.logout))) {
                    logOUT(v);
                } else if (groupName.equals(getString(R.string.changeLang))) {
                    // Coming back from this screen triggers onResume, where a newly chosen
                    // language is applied.
                    startActivity(new Intent(context, ChangeLanguageActivity.class));
                } else if (groupName.equals(getString(R.string.complaint))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.complaint));
                    AppUtils.setFragment(new ComplaintFragment(), true, DashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                }
                // Returning false leaves the click unconsumed, so the exam, library and mess
                // groups, which no branch matches, expand or collapse as usual.
                return false;
            }
        });
        // ListView on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Child lists are looked up by the group's label; only the exam, library and mess
                // headers have non-null child lists.
                String group = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                if (group.equals(getString(R.string.examTimetable))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.examTimetable));
                    AppUtils.setFragment(new ExamTimeTableFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.examResult))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.examResult));
                    AppUtils.setFragment(new ExamResultFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.reAppering))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.reAppering));
                    AppUtils.setFragment(new ReappairListFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.reChecking))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.reChecking));
                    AppUtils.setFragment(new RecheckListFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.newBookSuggestion))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.newBookSuggestion));
                    AppUtils.setFragment(new NewBookFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.issuedBookDetail))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.issuedBookDetail));
                    AppUtils.setFragment(new IssuedBookFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.messDetail))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.messDetail));
                    AppUtils.setFragment(new MessFacilityFragment(), true, DashboardActivity.this, R.id.container);
                } else if (group.equals(getString(R.string.messAttendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.messAttendence));
                    AppUtils.setFragment(new MessAttendenceFragment(), true, DashboardActivity.this, R.id.container);
                }
                // Closes the drawer after any child click, including a label that no branch
                // matched.
                drawer.closeDrawer(Gravity.START);
                return false;
            }
        });
    }

    /**
     * Clears the session through SessionManager.logoutUser, then finishes this activity.
     */
    public void logOUT(View v) {
        sessionManager.logoutUser();
        finish();
    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Recreated on each call, so a rebuild after a language change starts from empty lists
        // instead of appending to the old ones.
        listheaderIcon = new ArrayList<>();
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<>();
        // Icons are paired with headers by position only: these seventeen entries line up
        // one-to-one with the seventeen headers below.
        listheaderIcon.add(R.drawable.ic_dashboard);
        listheaderIcon.add(R.drawable.ic_profile);
        listheaderIcon.add(R.drawable.ic_fees);
        listheaderIcon.add(R.drawable.ic_homework);
        listheaderIcon.add(R.drawable.ic_attendences);
        listheaderIcon.add(R.drawable.ic_exam);
        listheaderIcon.add(R.drawable.ic_transport);
        listheaderIcon.add(R.drawable.ic_library);
        listheaderIcon.add(R.drawable.ic_mess);
        listheaderIcon.add(R.drawable.ic_hostel);
        listheaderIcon.add(R.drawable.ic_syllabus);
        listheaderIcon.add(R.drawable.ic_gallery);
        listheaderIcon.add(R.drawable.ic_complaint);
        listheaderIcon.add(R.drawable.ic_lms);
        listheaderIcon.add(R.drawable.ic_password);
        listheaderIcon.add(R.drawable.ic_language);
        listheaderIcon.add(R.drawable.ic_logout_blue);
        // Adding header data
        listDataHeader.add(getString(R.string.dashboard));
        listDataHeader.add(getString(R.string.profile));
        listDataHeader.add(getString(R.string.fees));
        listDataHeader.add(getString(R.string.homework));
        listDataHeader.add(getString(R.string.attendence));
        listDataHeader.add(getString(R.string.exam));
        listDataHeader.add(getString(R.string.transport));
        listDataHeader.add(getString(R.string.library));
        listDataHeader.add(getString(R.string.mess));
        listDataHeader.add(getString(R.string.timeTable));
        listDataHeader.add(getString(R.string.syllabus));
        listDataHeader.add(getString(R.string.gallery));
        listDataHeader.add(getString(R.string.complaint));
        listDataHeader.add(getString(R.string.lms));
        listDataHeader.add(getString(R.string.changePassword));
        listDataHeader.add(getString(R.string.changeLang));
        listDataHeader.add(getString(R.string.logout));
        // Adding child data
        List<String> exam = new ArrayList<String>();
        exam.add(getString(R.string.examTimetable));
        exam.add(getString(R.string.examResult));
        exam.add(getString(R.string.reAppering));
        exam.add(getString(R.string.reChecking));
        List<String> library = new ArrayList<String>();
        library.add(getString(R.string.issuedBookDetail));
        library.add(getString(R.string.newBookSuggestion));
        List<String> mess = new ArrayList<String>();
        mess.add(getString(R.string.messDetail));
        mess.add(getString(R.string.messAttendence));
        // Keys are the label texts, so if two headers translated to the same text, the later put
        // would replace the earlier entry. Indexes 5 (exam), 7 (library) and 8 (mess) get child
        // lists of 4, 2 and 2 items; all others map to null.
        listDataChild.put(listDataHeader.get(0), null);
        listDataChild.put(listDataHeader.get(1), null);
        listDataChild.put(listDataHeader.get(2), null);
        listDataChild.put(listDataHeader.get(3), null);
        listDataChild.put(listDataHeader.get(4), null);
        listDataChild.put(listDataHeader.get(5), exam);
        listDataChild.put(listDataHeader.get(6), null);
        listDataChild.put(listDataHeader.get(7), library);
        listDataChild.put(listDataHeader.get(8), mess);
        listDataChild.put(listDataHeader.get(9), null);
        listDataChild.put(listDataHeader.get(10), null);
        listDataChild.put(listDataHeader.get(11), null);
        listDataChild.put(listDataHeader.get(12), null);
        listDataChild.put(listDataHeader.get(13), null);
        listDataChild.put(listDataHeader.get(14), null);
        listDataChild.put(listDataHeader.get(15), null);
        listDataChild.put(listDataHeader.get(16), null);
    }

    /**
     * calling dashboard fragment
     */
    private void callHomeFragment() {
        // Sets the title and shows a new DashBoardFragment; it leaves flag as it is, so callers
        // reset flag themselves where needed.
        toolbar.setTitle(getString(R.string.dashboardTitle));
        AppUtils.setFragment(new DashBoardFragment(), true, DashboardActivity.this, R.id.container);
    }

    /**
     * show bottomsheet dialog
     */
    private void showBottomDialog() {
        // Builds a bottom sheet from deposit_fee_dialog_layout; its cross image dismisses the
        // sheet.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(DashboardActivity.this);
        bottomSheetDialog.setContentView(R.layout.deposit_fee_dialog_layout);
        ImageView cross = (ImageView) bottomSheetDialog.findViewById(R.id.iv_cross);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBackPressed() {
        // Shows the state view's content before deciding what the press does.
        mStateView.showContent();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Checks run in this order: an open drawer closes first, then a fragment back-stack entry
        // is popped, then a flagged screen returns to the dashboard. Only after all of these does
        // the two-press exit apply.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            getSupportFragmentManager().popBackStackImmediate();
        else {
            if (flag) {
                flag = false;
                callHomeFragment();
            } else {
                // Example: a press at 10000 ms shows the toast and sets mBackPressed to 10000. A
                // press at 11500 ms passes 10000 + 2000 > 11500, and the task moves back. A press
                // at 12500 ms would instead toast again and restart the window.
                if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                    // Sends the whole task to the background instead of finishing the activity.
                    moveTaskToBack(true);
                    return;
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.tryAgainToexit), Toast.LENGTH_SHORT).show();
                }
                mBackPressed = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onRetryClick() {
    }
}
