/*
 * Staff home screen of the school app. A navigation drawer holds an expandable list whose headers
 * and sub-items are localized strings, and a click is matched by its text to pick a fragment for
 * R.id.container or an activity to start. onCreate finds the toolbar, builds the drawer and list,
 * and shows the staff dashboard fragment. onResume reapplies any saved language and rebuilds the
 * drawer, so the list text and the handlers' getString comparisons use one locale. The flag field
 * records that a non-home screen is shown, and onBackPressed uses it with the drawer state, the
 * fragment back stack and a two-second double-press window to decide what Back does.
 */
package school.management.nepa.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import school.management.nepa.fragments.ComplaintFragment;
import school.management.nepa.fragments.ExamResultFragment;
import school.management.nepa.fragments.FeeDetailFragment;
import school.management.nepa.fragments.GallaryFragment;
import school.management.nepa.fragments.IssuedBookFragment;
import school.management.nepa.fragments.LMSFragment;
import school.management.nepa.fragments.MarksEntryFragment;
import school.management.nepa.fragments.MessAttendenceFragment;
import school.management.nepa.fragments.MessFacilityFragment;
import school.management.nepa.fragments.MyAttendanceFragment;
import school.management.nepa.fragments.NewBookFragment;
import school.management.nepa.fragments.ReappairListFragment;
import school.management.nepa.fragments.RecheckListFragment;
import school.management.nepa.fragments.StaffExamTimeTableFragment;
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
import school.management.nepa.staffFragments.StockRequestFragment;
import school.management.nepa.utils.AppUtils;

public class StaffDashboardActivity extends AppCompatActivity implements DashBoardItemClickListener {

    /**
     * This activity itself, used for starting activities and for building the SessionManager.
     */
    private Context context;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expListView;
    private List<String> listDataHeader;
    /**
     * Rebuilt on each setNavigationView call; the child click handler looks up sub-items by header
     * text, and a header mapped to null has no child rows.
     */
    private HashMap<String, List<String>> listDataChild;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Null until the first setNavigationView call, and kept so the next call can detach it before
     * adding a new one.
     */
    private ActionBarDrawerToggle toggle;
    /**
     * Set true each time a drawer item shows a screen other than the dashboard; onBackPressed
     * clears it and returns to the dashboard instead of going to the exit check.
     */
    boolean flag = false;
    private ArrayList<Integer> listheaderIcon;
    private SharedPreferences sharedPreferences;
    /**
     * Created in loadLocale; saveLocale writes through it, so loadLocale must have run before
     * changeLocale or saveLocale is called.
     */
    private SharedPreferences.Editor editor;
    private SessionManager sessionManager;
    /**
     * Time in ms of the last Back press that showed the exit toast. It starts at 0, so the first
     * such press never exits.
     */
    private long mBackPressed;
    /**
     * Window in ms within which a second Back press sends the task to the background.
     */
    private static final int TIME_INTERVAL = 2000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_dashboard);
        context = this;
        // The toolbar must be found before setNavigationView and callHomeFragment, since the
        // drawer toggle and the title both use it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        sessionManager = new SessionManager(context);
        setNavigationView();
        // Shows the dashboard first with flag still false, so Back from here goes to the
        // double-press exit path.
        callHomeFragment();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so a language saved while another screen was in front takes
        // effect on return and the drawer is rebuilt in it.
        loadLocale();
        super.onResume();
    }

    public void loadLocale() {
        // Reads the language code stored under the pref_locale key of the locale_preferences file;
        // the empty default means no language has been chosen.
        sharedPreferences = getSharedPreferences(getString(R.string.locale_preferences), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
        String language = sharedPreferences.getString(getString(R.string.pref_locale), "");
        changeLocale(language);
    }

    public void changeLocale(String lang) {
        // An empty code means there is no saved choice, and the current configuration and drawer
        // are left as they are.
        if (lang.equalsIgnoreCase("")) {
            return;
        }
        Locale myLocale = new Locale(lang);
        // Writes the code back even when it was just loaded, so each resume with a saved language
        // stores it again.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        // The new Configuration carries only the locale. It is applied to the base context's
        // resources so that later getString calls return text in that language.
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // The drawer holds strings read under the old locale. Rebuilding it makes the list text
        // match the getString values the click handlers compare against.
        setNavigationView();
    }

    public void saveLocale(String lang) {
        editor.putString(getString(R.string.pref_locale), lang);
        // commit writes synchronously, unlike the apply call in loadLocale.
        editor.commit();
    }

    /**
     * Safe to call repeatedly, as onCreate and changeLocale both do. Each call replaces the drawer's
     * toggle listener and the adapter with freshly translated ones.
     */
    private void setNavigationView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // On the first call from onCreate, toggle is null and there is nothing to detach.
        if (toggle != null) drawer.removeDrawerListener(toggle);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toolbar's drawer icon to match whether the drawer is open right now.
        toggle.syncState();
        expListView = (ExpandableListView) findViewById(R.id.lvExp);
        // prepareListData must run before the adapter is built, because it replaces the three
        // lists passed to the adapter.
        prepareListData();
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild, listheaderIcon);
        expListView.setAdapter(listAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // groupPosition indexes listDataHeader in the order prepareListData added the
                // headers; for example, 0 is dashboard and 13 is timeTable.
                String selectedItem = listDataHeader.get(groupPosition);

                // Headers with sub-items (homework, attendance, mess, exam, leave, loan, advance, library)
                // have no branch here.
                // Returning false lets the list expand or collapse them.
                if (selectedItem.equals(getString(R.string.dashboard))) {
                    // Matching is by text, so if two header strings are equal in some locale, only
                    // the first matching branch runs.
                    callHomeFragment();
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.fees))) {
                    // Each screen branch sets flag so Back returns to the dashboard, then sets the
                    // toolbar title, places a new fragment in R.id.container and closes the
                    // drawer.
                    flag = true;
                    toolbar.setTitle(getString(R.string.feesTitle));
                    AppUtils.setFragment(new FeeDetailFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.profile))) {
                    // Branches that start an activity leave the drawer open and flag unchanged.
                    startActivity(new Intent(context, ProfileSettingActivity.class));
                } else if (selectedItem.equals(getString(R.string.transport))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.transport));
                    AppUtils.setFragment(new TransPortFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.timeTable))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.timeTable));
                    AppUtils.setFragment(new StaffTimeTableFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.syllabus))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.syllabus));
                    AppUtils.setFragment(new SyllabusFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.gallery))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.gallery));
                    AppUtils.setFragment(new GallaryFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.lms))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.lms));
                    AppUtils.setFragment(new LMSFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.changePassword))) {
                    startActivity(new Intent(context, ChangePasswordActivity.class));
                } else if (selectedItem.equals(getString(R.string.logout))) {
                    // Passes the clicked row view, which logOUT does not use.
                    logOUT(v);
                } else if (selectedItem.equals(getString(R.string.changeLang))) {
                    startActivity(new Intent(context, ChangeLanguageActivity.class));
                } else if (selectedItem.equals(getString(R.string.complaint))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.complaint));
                    AppUtils.setFragment(new ComplaintFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                } else if (selectedItem.equals(getString(R.string.stock_request))) {
                    flag = true;
                    toolbar.setTitle(getString(R.string.stock_request));
                    AppUtils.setFragment(new StockRequestFragment(), true, StaffDashboardActivity.this, R.id.container);
                    drawer.closeDrawer(Gravity.START);
                }
                return false;
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

              // Only groups mapped to a non-null list have child rows, so this lookup finds a
              // list. childPosition follows that list's order; for example, group 4, child 2 is
              // my_attendence.
              String selectedItem = listDataChild.get(listDataHeader.get(groupPosition)).get(
                      childPosition);
                // Logs each selected sub-item text at warning level under the tag "--->".
                Log.w("--->", selectedItem);

                // The six leave, loan and advance items are compared ignoring case; the other
                // items use exact equals.
                if(selectedItem.equalsIgnoreCase(getString(R.string.staff_leave_request))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_leave_request));
                    AppUtils.setFragment(new LeaveRequestFragment(), true, StaffDashboardActivity.this, R.id.container);

                }else if(selectedItem.equalsIgnoreCase(getString(R.string.staff_leave_details))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_leave_details));
                    AppUtils.setFragment(new LeaveRequestDetailFragment(), true, StaffDashboardActivity.this, R.id.container);

                }else if(selectedItem.equalsIgnoreCase(getString(R.string.staff_loan_request))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_loan_request));
                    AppUtils.setFragment(new LoanRequestFragment(), true, StaffDashboardActivity.this, R.id.container);

                }else if(selectedItem.equalsIgnoreCase(getString(R.string.staff_loan_details))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_loan_details));
                    AppUtils.setFragment(new IssuedLoanDetailFragment(), true, StaffDashboardActivity.this, R.id.container);

                }else if(selectedItem.equalsIgnoreCase(getString(R.string.staff_advance_request))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_advance_request));
                    AppUtils.setFragment(new AdvanceRequestFragment(), true, StaffDashboardActivity.this, R.id.container);

                }else if(selectedItem.equalsIgnoreCase(getString(R.string.staff_advance_details))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.staff_advance_details));
                    AppUtils.setFragment(new AdvanceRequestDetailFragment(), true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.examTimetable))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.examTimetable));
                    AppUtils.setFragment(new StaffExamTimeTableFragment(),true,StaffDashboardActivity.this,R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.mark_entry))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.mark_entry));
                    AppUtils.setFragment(new MarksEntryFragment(),true,StaffDashboardActivity.this,R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.examResult))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.examResult));
                    AppUtils.setFragment(new ExamResultFragment(),true,StaffDashboardActivity.this,R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.reAppering))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.reAppering));
                    AppUtils.setFragment(new ReappairListFragment(),true,StaffDashboardActivity.this,R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.reChecking))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.reChecking));
                    AppUtils.setFragment(new RecheckListFragment(),true,StaffDashboardActivity.this,R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.newBookSuggestion))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.newBookSuggestion));
                    AppUtils.setFragment(new NewBookFragment(), true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.issuedBookDetail))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.issuedBookDetail));
                    AppUtils.setFragment(new IssuedBookFragment(), true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.messDetail))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.messDetail));
                    AppUtils.setFragment(new MessFacilityFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.messAttendence))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.messAttendence));
                    AppUtils.setFragment(new MessAttendenceFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.take_attendence))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.take_attendence));
                    AppUtils.setFragment(new TakeAttendanceFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.view_attendence))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.view_attendence));
                    AppUtils.setFragment(new ViewAttendanceFragment(),true, StaffDashboardActivity.this, R.id.container);

                }

                else if(selectedItem.equals(getString(R.string.my_attendence))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.my_attendence));
                    AppUtils.setFragment(new MyAttendanceFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.add_homework))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.add_homework));
                    AppUtils.setFragment(new HomeworkFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.view_homework))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.view_homework));
                    AppUtils.setFragment(new ViewHomeworkFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                else if(selectedItem.equals(getString(R.string.submitted_homework))){
                    flag = true;
                    toolbar.setTitle(getString(R.string.submitted_homework));
                    AppUtils.setFragment(new SubmittedHomeworkFragment(),true, StaffDashboardActivity.this, R.id.container);

                }
                // Runs after every child click, whether or not a branch matched.
                drawer.closeDrawer(Gravity.START);
                // Returning false reports the click as not consumed, leaving it to the list's
                // default handling.
                return false;
            }
        });
    }

    public void logOUT(View v) {
        // logoutUser() starts LoginActivity; finish() keeps the dashboard out of the back stack.
        sessionManager.logoutUser();
        finish();
    }

    /**
     * Builds three parallel structures. listheaderIcon[i] is drawn beside listDataHeader[i], so
     * both lists must keep the same length (18) and order. listDataChild is keyed by the header
     * text itself.
     */
    private void prepareListData() {
        listheaderIcon = new ArrayList<>();
        listDataHeader = new ArrayList<>();
        // A raw HashMap, so the header-to-children mapping is not type-checked at compile time.
        listDataChild = new HashMap();
        // Icon i pairs with header i below; for example, index 6 (stock) goes with stock_request
        // and index 17 (ic_logout_blue) goes with logout.
        listheaderIcon.add(R.drawable.ic_dashboard);
        listheaderIcon.add(R.drawable.ic_profile);
        listheaderIcon.add(R.drawable.ic_homework);
        listheaderIcon.add(R.drawable.ic_transport);
        listheaderIcon.add(R.drawable.ic_attendences);
        listheaderIcon.add(R.drawable.ic_mess);
        listheaderIcon.add(R.drawable.stock);
        listheaderIcon.add(R.drawable.ic_gallery);
        listheaderIcon.add(R.drawable.ic_exam);
        listheaderIcon.add(R.drawable.ic_notice);
        listheaderIcon.add(R.drawable.ic_fee);
        listheaderIcon.add(R.drawable.ic_fees);
        listheaderIcon.add(R.drawable.ic_library);
        listheaderIcon.add(R.drawable.ic_event);
        listheaderIcon.add(R.drawable.ic_syllabus);
        listheaderIcon.add(R.drawable.ic_password);
        listheaderIcon.add(R.drawable.ic_language);
        listheaderIcon.add(R.drawable.ic_logout_blue);

        listDataHeader.add(getString(R.string.dashboard));
        listDataHeader.add(getString(R.string.profile));

        listDataHeader.add(getString(R.string.homework));
        listDataHeader.add(getString(R.string.transport));
        listDataHeader.add(getString(R.string.attendence));
        listDataHeader.add(getString(R.string.mess));
        listDataHeader.add(getString(R.string.stock_request));
        listDataHeader.add(getString(R.string.gallery));
        listDataHeader.add(getString(R.string.exam));
        listDataHeader.add(getString(R.string.staff_leave));
        listDataHeader.add(getString(R.string.staff_loan));
        listDataHeader.add(getString(R.string.staff_advance));
        listDataHeader.add(getString(R.string.library));
        listDataHeader.add(getString(R.string.timeTable));
        listDataHeader.add(getString(R.string.syllabus));
        listDataHeader.add(getString(R.string.changePassword));
        listDataHeader.add(getString(R.string.changeLang));
        listDataHeader.add(getString(R.string.logout));

        // The order of each sub-item list is the child order that onChildClick's childPosition
        // indexes.
        List<String> exam = new ArrayList<>();
        exam.add(getString(R.string.examTimetable));
        exam.add(getString(R.string.mark_entry));

        List<String> Leaves = new ArrayList<>();
        Leaves.add(getString(R.string.staff_leave_details));
        Leaves.add(getString(R.string.staff_leave_request));

        List<String> Loan = new ArrayList<>();
        Loan.add(getString(R.string.staff_loan_details));
        Loan.add(getString(R.string.staff_loan_request));

        List<String> Advance = new ArrayList<>();
        Advance.add(getString(R.string.staff_advance_details));
        Advance.add(getString(R.string.staff_advance_request));

        List<String> library = new ArrayList<>();
        library.add(getString(R.string.issuedBookDetail));
        library.add(getString(R.string.newBookSuggestion));

        List<String> mess = new ArrayList<>();
        mess.add(getString(R.string.messDetail));
        mess.add(getString(R.string.messAttendence));

        List<String> attendence = new ArrayList<>();
        attendence.add(getString(R.string.take_attendence));
        attendence.add(getString(R.string.view_attendence));
        attendence.add(getString(R.string.my_attendence));

        List<String> homework = new ArrayList<>();
        homework.add(getString(R.string.add_homework));
        homework.add(getString(R.string.view_homework));
        homework.add(getString(R.string.submitted_homework));

        // These indexes must follow the header order above; for example, index 8 is the exam
        // header. Because keys are header strings, a later put replaces an earlier one if two
        // headers share the same text. Null marks a header without sub-items, whose clicks are
        // handled only by onGroupClick.
        listDataChild.put(listDataHeader.get(0), null);// Header, Child data
        listDataChild.put(listDataHeader.get(1), null);
        listDataChild.put(listDataHeader.get(2), homework);
        listDataChild.put(listDataHeader.get(3), null);
        listDataChild.put(listDataHeader.get(4), attendence);
        listDataChild.put(listDataHeader.get(5), mess);
        listDataChild.put(listDataHeader.get(6), null);
        listDataChild.put(listDataHeader.get(7), null);
        listDataChild.put(listDataHeader.get(8), exam);
        listDataChild.put(listDataHeader.get(9), Leaves);
        listDataChild.put(listDataHeader.get(10), Loan);
        listDataChild.put(listDataHeader.get(11), Advance);
        listDataChild.put(listDataHeader.get(12), library);
        listDataChild.put(listDataHeader.get(13), null);
        listDataChild.put(listDataHeader.get(14), null);
        listDataChild.put(listDataHeader.get(15), null);
        listDataChild.put(listDataHeader.get(16), null);
        listDataChild.put(listDataHeader.get(17), null);
    }

    private void callHomeFragment() {
        // Changes neither flag nor the drawer, so callers close the drawer themselves and the back
        // logic decides when to reset flag.
        toolbar.setTitle(getString(R.string.dashboardTitle));
        AppUtils.setFragment(new StaffDashboardFragment(), true, StaffDashboardActivity.this, R.id.container);
    }

    private void showBottomDialog() {
        // Shows a bottom sheet built from deposit_fee_dialog_layout; the cross icon inside it
        // dismisses the sheet.
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.deposit_fee_dialog_layout);
        ImageView ivCross = (ImageView) bottomSheetDialog.findViewById(R.id.iv_cross);
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBackPressed() {

        // Back is handled in this order: close an open drawer, then pop a fragment back-stack
        // entry, then return from a non-home screen to the dashboard, and only then run the exit
        // check.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStackImmediate pops at once, so the entry count is already lower on the next
            // press.
            getSupportFragmentManager().popBackStackImmediate();
        } else if (flag) {
            // Cleared before the dashboard is shown, so the next Back press reaches the exit
            // check.
            flag = false;
            callHomeFragment();
        } else {

            // Exits only if the last toast press was under 2000 ms ago. For example, a toast at
            // 10000 followed by a press at 11500 gives 12000 > 11500 and sends the task back,
            // while a press at 12500 shows the toast again.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                // moveTaskToBack puts the task in the background without finishing this activity.
                moveTaskToBack(true);
                // The return skips the timestamp update below.
                return;
            } else {
                Toast.makeText(getBaseContext(), getString(R.string.tryAgainToexit), Toast.LENGTH_SHORT).show();

            }
            // Reached only after the toast is shown, and starts a new 2000 ms window.
            mBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    public void onItemClicked(int position) {

    }
}
