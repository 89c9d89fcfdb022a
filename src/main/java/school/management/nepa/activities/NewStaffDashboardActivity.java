/*
 * Runs the staff home screen: a toolbar, a navigation drawer built as an expandable list of
 * section headers with optional sub-items, and a content container that shows one fragment at a
 * time. prepareListData builds three parallel collections (icons, header labels, and child labels
 * keyed by header). setNavigationView hands these collections to the list adapter and installs
 * click listeners. Those listeners compare the tapped label against string resources to choose a
 * fragment, which goes into R.id.container through AppUtils.setFragment, or to start another
 * activity. The saved locale is reapplied on every resume, and the drawer is rebuilt so labels and
 * comparisons use the same language. The flag field and mBackPressed together decide what the back
 * button does.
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
import android.util.Log;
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
import school.management.nepa.fragments.ComplaintFragment;
import school.management.nepa.fragments.ExamResultFragment;
import school.management.nepa.fragments.ExamTimeTableFragment;
import school.management.nepa.fragments.FeeDetailFragment;
import school.management.nepa.fragments.GallaryFragment;
import school.management.nepa.fragments.IssuedBookFragment;
import school.management.nepa.fragments.LMSFragment;
import school.management.nepa.fragments.MessAttendenceFragment;
import school.management.nepa.fragments.MessFacilityFragment;
import school.management.nepa.fragments.MyAttendanceFragment;
import school.management.nepa.fragments.NewBookFragment;
import school.management.nepa.fragments.ReappairListFragment;
import school.management.nepa.fragments.RecheckListFragment;
import school.management.nepa.fragments.SubmittedHomeworkFragment;
import school.management.nepa.fragments.SyllabusFragment;
import school.management.nepa.fragments.TakeAttendanceFragment;
import school.management.nepa.fragments.TransPortFragment;
import school.management.nepa.fragments.ViewAttendanceFragment;
import school.management.nepa.fragments.ViewHomeworkFragment;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.staffFragments.AdvanceRequestDetailFragment;
import school.management.nepa.staffFragments.AdvanceRequestFragment;
import school.management.nepa.staffFragments.HomeworkFragment;
import school.management.nepa.staffFragments.IssuedLoanDetailFragment;
import school.management.nepa.staffFragments.LeaveRequestDetailFragment;
import school.management.nepa.staffFragments.LeaveRequestFragment;
import school.management.nepa.staffFragments.LoanRequestFragment;
import school.management.nepa.staffFragments.StaffDashboardFragment;
import school.management.nepa.staffFragments.StaffTimeTableFragment;
import school.management.nepa.utils.AppUtils;

/**
 * Also registers as a DashBoardItemClickListener, but its onItemClicked callback does nothing, so
 * any dashboard tile behaviour must come from elsewhere.
 */
public class NewStaffDashboardActivity extends AppCompatActivity implements DashBoardItemClickListener {
    private Toolbar toolbar;
    private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    /**
     * Header labels in drawer order; the group position reported by the list is an index into this
     * list, and the same index selects the icon in listheaderIcon.
     */
    private List<String> listDataHeader;
    /**
     * Maps a header label to its sub-item labels; leaf headers map to null, so the labels act as
     * keys and must be distinct or a later put would overwrite an earlier group.
     */
    private HashMap<String, List<String>> listDataChild;
    private ArrayList<Integer> listheaderIcon;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private static final int TIME_INTERVAL = 2000; // milliseconds, desired time passed between two back presses.
    /**
     * Time of the last back press that showed the exit toast; starts at 0, so the first press can
     * never count as the second of a pair.
     */
    private long mBackPressed;
    private SessionManager sessionManager;
    private Context context;
    /**
     * Set to true whenever a drawer entry swaps in a non-home fragment, and cleared by
     * onBackPressed when it returns to the dashboard.
     */
    boolean flag = false;
    /**
     * Both are assigned only in loadLocale, so saveLocale needs loadLocale to have run first or
     * editor is still null.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Order matters: toolbar must be found before setNavigationView, because the drawer toggle is
     * bound to it, and before callHomeFragment, which sets its title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_dashboard);
        context = this;
        toolbar = findViewById(R.id.toolbar);
        sessionManager = new SessionManager(this.context);
        setNavigationView();
        callHomeFragment();
    }

    /**
     * Reapplies the stored language each time the screen returns, for example after
     * ChangeLanguageActivity finishes, before the superclass resume runs.
     */
    @Override
    protected void onResume() {
        loadLocale();
        super.onResume();

    }
    /**
     * Reads the saved language code from the private locale preferences file; if nothing is
     * stored, the default "" reaches changeLocale, which then does nothing.
     */
    public void loadLocale() {
        sharedPreferences=getSharedPreferences(getString(R.string.locale_preferences),
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        String language=sharedPreferences.getString(getString(R.string.pref_locale),"");
        changeLocale(language);
    }

    /**
     * An empty code means no choice was saved, so the current configuration and menu are left
     * untouched. Any other code becomes the default Locale, is written into the base context's
     * resources, and the drawer is rebuilt so its labels reload in that language.
     */
    public void changeLocale(String lang)
    {
        if (lang.equalsIgnoreCase("")){
            return;
        }
        Locale myLocale = new Locale(lang);
        // Writes the same code back through the editor that loadLocale created, so this path
        // depends on loadLocale having run earlier.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // A fresh Configuration carries only the locale, and updateConfiguration applies it to the
        // base context's resources, which later getString calls read from.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Rebuilding here matters because every click branch compares the tapped label with
        // getString results. If the menu kept the old-language labels while getString returned new
        // ones, no branch would match.
        setNavigationView();
    }

    /**
     * commit writes synchronously, so the stored value is on disk before changeLocale goes on to
     * update resources.
     */
    public void saveLocale(String lang)
    {
        editor.putString(getString(R.string.pref_locale), lang);
        editor.commit();
    }
    /**
     * Called from onCreate and again after each locale change. Every call recreates the header,
     * child and icon collections, a new adapter, a new toggle and both click listeners, so nothing
     * from the previous language survives.
     */
    private void setNavigationView()
    {
        // Drawer Layout
        drawer = findViewById(R.id.drawer_layout);
        // On a repeat call, the earlier toggle is detached first so the drawer does not keep two
        // toggles listening to the same open and close events.
        if (drawerToggle != null) drawer.removeDrawerListener(drawerToggle);
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        // Aligns the toolbar's drawer indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
        expListView = findViewById(R.id.lvExp);
        // prepareListData must run before the adapter is built, because it replaces the three list
        // fields the adapter receives.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, listheaderIcon);
        expListView.setAdapter(listAdapter);
        //Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Branches are tried in order and the first label equal to the tapped header wins. For
            // example, with English resources, tapping "Fees" sets flag, titles the toolbar and
            // loads FeeDetailFragment.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups that have children (leave, loan, advance, homework, library, attendance,
                // mess, exam) match no branch here. A click on them only expands or collapses the group.
                String headetItem = listDataHeader.get(groupPosition);
                if (headetItem.equals(getString(R.string.dashboard))) {
                    callHomeFragment();
                    drawer.closeDrawer(GravityCompat.START);
                } else if (headetItem.equals(getString(R.string.fees))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.feesTitle));
                    AppUtils.setFragment(new FeeDetailFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);

                } else if (headetItem.equals(getString(R.string.profile))) {
                    // Profile, change password and change language open separate activities and
                    // leave the drawer open, unlike the fragment branches, which close it.
                    startActivity(new Intent(context, ProfileSettingActivity.class));
                } else if (headetItem.equals(getString(R.string.transport))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.transport));
                    AppUtils.setFragment(new TransPortFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);
                } else if (headetItem.equals(getString(R.string.timeTable))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.timeTable));
                    AppUtils.setFragment(new StaffTimeTableFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);
                } else if (headetItem.equals(getString(R.string.syllabus))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.syllabus));
                    AppUtils.setFragment(new SyllabusFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);
                } else if (headetItem.equals(getString(R.string.gallery))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.gallery));
                    AppUtils.setFragment(new GallaryFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);

                } else if (headetItem.equals(getString(R.string.lms))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.lms));
                    AppUtils.setFragment(new LMSFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);
                } else if (headetItem.equals(getString(R.string.changePassword))) {
                    startActivity(new Intent(context, ChangePasswordActivity.class));
                } else if (headetItem.equals(getString(R.string.logout))) {
                    // Logout passes the tapped row view, which logOUT does not use.
                    logOUT(v);
                } else if (headetItem.equals(getString(R.string.changeLang))) {
                    startActivity(new Intent(context, ChangeLanguageActivity.class));
                } else if (headetItem.equals(getString(R.string.complaint))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.complaint));
                    AppUtils.setFragment(new ComplaintFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(GravityCompat.START);
                }
                // Returning false lets the list go on with its default handling, so headers that
                // have children still expand or collapse after this method runs.
                return false;
            }
        });
        // ExpandableListView on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            // Reached only for headers whose child list is non-null, because only those groups
            // show child rows to tap.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the tapped label through the header text, not the index. For example,
                // group 13 is the exam header and child 1 is examResult, which the exam branch
                // below then matches.
                String item = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                Log.w("--->", item);

                // The leave, loan and advance entries compare case-insensitively. The detail
                // screens reuse the matching request string as their toolbar title.
                if (item.equalsIgnoreCase(getString(R.string.staff_leave_request))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_leave_request));
                    AppUtils.setFragment(new LeaveRequestFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equalsIgnoreCase(getString(R.string.staff_leave_details))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_leave_request));
                    AppUtils.setFragment(new LeaveRequestDetailFragment(), true, NewStaffDashboardActivity.this, R.id.container);

                }
                else if (item.equalsIgnoreCase(getString(R.string.staff_loan_request))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_loan_request));
                    AppUtils.setFragment(new LoanRequestFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }else if (item.equalsIgnoreCase(getString(R.string.staff_loan_details))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_loan_request));
                    AppUtils.setFragment(new IssuedLoanDetailFragment(), true, NewStaffDashboardActivity.this, R.id.container);

                }else if (item.equalsIgnoreCase(getString(R.string.staff_advance_request))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_advance_request));
                    AppUtils.setFragment(new AdvanceRequestFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equalsIgnoreCase(getString(R.string.staff_advance_details))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_advance_request));
                    AppUtils.setFragment(new AdvanceRequestDetailFragment(), true, NewStaffDashboardActivity.this, R.id.container);

                }
                else if (item.equals(getString(R.string.examTimetable))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.examTimetable));
                    AppUtils.setFragment(new ExamTimeTableFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.examResult))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.examResult));
                    AppUtils.setFragment(new ExamResultFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.reAppering))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.reAppering));
                    AppUtils.setFragment(new ReappairListFragment(), true, NewStaffDashboardActivity.this, R.id.container);

                } else if (item.equals(getString(R.string.reChecking))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.reChecking));
                    AppUtils.setFragment(new RecheckListFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.newBookSuggestion))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.newBookSuggestion));
                    AppUtils.setFragment(new NewBookFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.issuedBookDetail))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.issuedBookDetail));
                    AppUtils.setFragment(new IssuedBookFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.messDetail))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.messDetail));
                    AppUtils.setFragment(new MessFacilityFragment(), true, NewStaffDashboardActivity.this, R.id.container);

                } else if (item.equals(getString(R.string.messAttendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.messAttendence));
                    AppUtils.setFragment(new MessAttendenceFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                } else if (item.equals(getString(R.string.take_attendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.take_attendence));
                    AppUtils.setFragment(new TakeAttendanceFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equals(getString(R.string.view_attendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.view_attendence));
                    AppUtils.setFragment(new ViewAttendanceFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equals(getString(R.string.my_attendence))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.my_attendence));
                    AppUtils.setFragment(new MyAttendanceFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equals(getString(R.string.add_homework))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.add_homework));
                    AppUtils.setFragment(new HomeworkFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equals(getString(R.string.view_homework))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.view_homework));
                    AppUtils.setFragment(new ViewHomeworkFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                else if (item.equals(getString(R.string.submitted_homework))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.submitted_homework));
                    AppUtils.setFragment(new SubmittedHomeworkFragment(), true, NewStaffDashboardActivity.this, R.id.container);
                }
                // Runs after any child tap, matched or not, so choosing a sub-item always
                // dismisses the drawer.
                drawer.closeDrawer(GravityCompat.START);
                return false;
            }
        });
    }

    /**
     * Ends the session through SessionManager first, then opens LoginActivity. finish only marks
     * this activity to close, so the startActivity that follows still runs from this context.
     */
    public void logOUT(View v) {
        sessionManager.logoutUser();
        finish();
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Icons and headers are added in two separate lists that must stay the same length and order.
     * Icon n is drawn beside header n, for example index 2 pairs ic_fee with the leave header as
     * written.
     */
    private void prepareListData() {
        listheaderIcon = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding Icon

        listheaderIcon.add(R.drawable.ic_dashboard);
        listheaderIcon.add(R.drawable.ic_settings_blue);
        listheaderIcon.add(R.drawable.ic_fee);
        listheaderIcon.add(R.drawable.ic_gallary);
        listheaderIcon.add(R.drawable.ic_exam);
        listheaderIcon.add(R.drawable.ic_transport);
        listheaderIcon.add(R.drawable.ic_libreary);
        listheaderIcon.add(R.drawable.ic_mess);
        listheaderIcon.add(R.drawable.ic_attendences);
        listheaderIcon.add(R.drawable.ic_hostel);
        listheaderIcon.add(R.drawable.ic_syllabus);
        listheaderIcon.add(R.drawable.ic_gallary);
        listheaderIcon.add(R.drawable.ic_gallary);
        listheaderIcon.add(R.drawable.ic_gallary);
        listheaderIcon.add(R.drawable.ic_change_password);
        listheaderIcon.add(R.drawable.ic_settings_blue);
        listheaderIcon.add(R.drawable.ic_logout_blue);
        listheaderIcon.add(R.drawable.ic_logout_blue);
        listheaderIcon.add(R.drawable.ic_logout_blue);
        listheaderIcon.add(R.drawable.ic_logout_blue);
        // Adding Header data
        listDataHeader.add(getString(R.string.dashboard));
        listDataHeader.add(getString(R.string.profile));
        listDataHeader.add(getString(R.string.staff_leave));
        listDataHeader.add(getString(R.string.staff_loan));
        listDataHeader.add(getString(R.string.staff_advance));
        listDataHeader.add(getString(R.string.homework));
        listDataHeader.add(getString(R.string.transport));
        listDataHeader.add(getString(R.string.library));
        listDataHeader.add(getString(R.string.attendence));
        listDataHeader.add(getString(R.string.mess));
        listDataHeader.add(getString(R.string.timeTable));
        listDataHeader.add(getString(R.string.gallery));
        listDataHeader.add(getString(R.string.fees));
        listDataHeader.add(getString(R.string.exam));
        listDataHeader.add(getString(R.string.syllabus));
        listDataHeader.add(getString(R.string.complaint));
        listDataHeader.add(getString(R.string.lms));
        listDataHeader.add(getString(R.string.changePassword));
        listDataHeader.add(getString(R.string.changeLang));
        listDataHeader.add(getString(R.string.logout));
        // Adding child data
        List<String> exam = new ArrayList<>();
        exam.add(getString(R.string.examTimetable));
        exam.add(getString(R.string.examResult));
        exam.add(getString(R.string.reAppering));
        exam.add(getString(R.string.reChecking));
        List<String> leave = new ArrayList<>();
        leave.add(getString(R.string.staff_leave_details));
        leave.add(getString(R.string.staff_leave_request));
        List<String> loan = new ArrayList<>();
        loan.add(getString(R.string.staff_loan_details));
        loan.add(getString(R.string.staff_loan_request));
        List<String> advance = new ArrayList<>();
        advance.add(getString(R.string.staff_advance_details));
        advance.add(getString(R.string.staff_advance_request));

        List<String> library = new ArrayList<>();
        library.add(getString(R.string.issuedBookDetail));
        library.add(getString(R.string.newBookSuggestion));
        List<String> mess = new ArrayList<>();
        mess.add(getString(R.string.messDetail));
        List<String> attendence= new ArrayList<>();
        attendence.add(getString(R.string.take_attendence));
        attendence.add(getString(R.string.view_attendence));
        attendence.add(getString(R.string.my_attendence));
        List<String> homework= new ArrayList<>();
        homework.add(getString(R.string.add_homework));
        homework.add(getString(R.string.view_homework));
        homework.add(getString(R.string.submitted_homework));
        // Only indices 0 to 16 get explicit entries. The last three headers (change password,
        // change language and logout) have no key, so get returns null for them, exactly as it
        // does for the leaf headers mapped to null.
        listDataChild.put(listDataHeader.get(0), null);
        listDataChild.put(listDataHeader.get(1), null);
        // Leave, loan and advance list their details entry first and their request entry second;
        // the child click listener matches these same strings.
        listDataChild.put(listDataHeader.get(2), leave);
        listDataChild.put(listDataHeader.get(3), loan);
        listDataChild.put(listDataHeader.get(4), advance);
        listDataChild.put(listDataHeader.get(5), homework);
        listDataChild.put(listDataHeader.get(6), null);
        listDataChild.put(listDataHeader.get(7), library);
        listDataChild.put(listDataHeader.get(8), attendence);
        listDataChild.put(listDataHeader.get(9), mess);
        listDataChild.put(listDataHeader.get(10), null);
        listDataChild.put(listDataHeader.get(11), null);
        listDataChild.put(listDataHeader.get(12), null);
        // The exam header sits at index 13, so the exam sub-items appear under it. Reordering
        // listDataHeader without updating these indices would attach child lists to the wrong
        // headers.
        listDataChild.put(listDataHeader.get(13), exam);
        listDataChild.put(listDataHeader.get(14), null);
        listDataChild.put(listDataHeader.get(15), null);
        listDataChild.put(listDataHeader.get(16), null);
    }

    /**
     * Shows the staff dashboard fragment with its title. It does not touch flag, so the caller
     * decides whether the next back press should still return here.
     */
    private void callHomeFragment() {
        toolbar.setTitle(getString(R.string.dashboardTitle));
        AppUtils.setFragment(new StaffDashboardFragment(), true, NewStaffDashboardActivity.this, R.id.container);
    }

    @Override
    public void onItemClicked(int position) {

    }

    private void showBottomDialog() {
        final BottomSheetDialog bottomSheetDialog=new BottomSheetDialog(NewStaffDashboardActivity.this);
        bottomSheetDialog.setContentView(R.layout.deposit_fee_dialog_layout);
        ImageView ivCross=bottomSheetDialog.findViewById(R.id.iv_cross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Each press handles only the first case that applies. An open drawer is closed first, then
     * any fragment back stack entry is popped. If neither applies and a drawer screen was shown,
     * the press returns to the dashboard. Only otherwise does the double-press exit check run.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onBackPressed() {
        // This local variable hides the field of the same name and is fetched again from the
        // layout, so it works even before setNavigationView has assigned the field.
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops synchronously so the change is complete before the method returns; flag is left
            // unchanged on this path.
            getSupportFragmentManager().popBackStackImmediate();
        } else if (flag) {
            flag = false;
            callHomeFragment();
        } else {
            // Worked example: the first press at time 10000 finds 0 + 2000 not greater than 10000,
            // so it shows the toast and stores 10000. A press at 11500 finds 12000 > 11500 and
            // moves the task to the background. A press at 12500 would instead show the toast
            // again.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                // Sends the whole task to the background instead of finishing, so the activity
                // stays alive and mBackPressed is not updated on this path.
                moveTaskToBack(true);
                return;
            } else {

                Toast.makeText(this.getBaseContext(), getString(R.string.tryAgainToexit), Toast.LENGTH_SHORT).show();
            }
            // Stored only after the toast, so the two-second window for a second press starts from
            // this press.
            mBackPressed = System.currentTimeMillis();
        }
    }
}
