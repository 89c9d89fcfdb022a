/*
 * Loads the logged-in student's time table and shows it as six weekday tabs, Monday to Saturday,
 * each built from the same JSON response. onCreateView reads the course, branch, semester and
 * session from SessionManager and sends the request when online. A successful response is stored
 * in jsonRes, and only then are the ViewPager and TabLayout built, because setupViewPager reads
 * jsonRes. Errors show either the empty state or a retry prompt, and onRetryClick repeats the
 * request.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.fragments.days.FriFragment;
import school.management.nepa.fragments.days.MondayFragment;
import school.management.nepa.fragments.days.SatFragment;
import school.management.nepa.fragments.days.ThuFragment;
import school.management.nepa.fragments.days.TuesdayFragment;
import school.management.nepa.fragments.days.WedFragment;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.TimeTableResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * Implements RetryClickListener so the retry prompt can start the time table request again.
 */
public class TimeTableFragment extends Fragment implements RetryClickListener {
    private View view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Login details read once in onCreateView. The request takes its four body parameters from the
     * KEY_COURSE_ID, KEY_BRANCH_ID, KEY_SEMESTER and KEY_AC_SESSION entries.
     */
    private HashMap<String, String> userDetail;
    private SessionManager sessionManager;
    private Context context;
    private MyStateView mstateView;
    /**
     * Stays null until the first successful response, and setupViewPager calls toString on it.
     */
    private JSONObject jsonRes;


    private TextView course, branch, semester, noOfPeriod, durationOfPeriod, classStartTime, endTo, startFrom, noOfBreaks, session;

    public TimeTableFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.time_table_fragment_layout, container, false);

        context = getActivity();

        mstateView = new MyStateView(this, context, null);
        sessionManager = new SessionManager(context);
        userDetail = sessionManager.getLoginSavedDetails();

        // Offline, no request is made and the retry display is shown instead.
        if (CommonMethod.isOnline(context))
            __callTimeTableAPI();
        else mstateView.showRetry();

        return view;
    }


    /**
     * The adapter must be set on the pager before setupWithViewPager, so the tabs take their
     * titles from getPageTitle.
     */
    private void _initilizeViews() {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context))
            __callTimeTableAPI();
        else mstateView.showRetry();
    }

    /**
     * Keeps pages and titles in two lists kept in step by addFragment, so the page at position i
     * carries the title at i.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * One Bundle is shared by all six day fragments, so each one parses the same response JSON.
     * The pages are added in order, so position 0 is MON and position 5 is SAT, and they use the
     * child fragment manager because they live inside this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        Bundle args = new Bundle();
        args.putString("arg_json_res", jsonRes.toString());
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        MondayFragment monFragment = new MondayFragment();
        TuesdayFragment tueFragment = new TuesdayFragment();
        WedFragment wedFragment = new WedFragment();
        ThuFragment thuFragment = new ThuFragment();
        FriFragment friFragment = new FriFragment();
        SatFragment satFragment = new SatFragment();
        monFragment.setArguments(args);
        tueFragment.setArguments(args);
        wedFragment.setArguments(args);
        thuFragment.setArguments(args);
        friFragment.setArguments(args);
        satFragment.setArguments(args);
        adapter.addFragment(monFragment, "MON");
        adapter.addFragment(tueFragment, "TUE");
        adapter.addFragment(wedFragment, "WED");
        adapter.addFragment(thuFragment, "THU");
        adapter.addFragment(friFragment, "FRI");
        adapter.addFragment(satFragment, "SAT");
        viewPager.setAdapter(adapter);
    }

    /**
     * Logs the URL and the four session values, then posts them. The view pager is built only
     * after the response arrives.
     */
    private void __callTimeTableAPI() {
        mstateView.showLoading();
        PrintLog.d("https://school.example/android_login_api/time_table.php");
        PrintLog.d("course_id-" + userDetail.get("KEY_COURSE_ID"));
        PrintLog.d("branch_id-" + userDetail.get("KEY_BRANCH_ID"));
        PrintLog.d("semester-" + userDetail.get("KEY_SEMESTER"));
        PrintLog.d("ac_session-" + userDetail.get("KEY_AC_SESSION"));
        AndroidNetworking.post("https://school.example/android_login_api/time_table.php")
                .addBodyParameter("course_id", userDetail.get("KEY_COURSE_ID"))
                .addBodyParameter("branch_id", userDetail.get("KEY_BRANCH_ID"))
                .addBodyParameter("semester", userDetail.get("KEY_SEMESTER"))
                .addBodyParameter("ac_session", userDetail.get("KEY_AC_SESSION"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        PrintLog.d("Response---" + response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // jsonRes must be assigned before _initilizeViews, because setupViewPager
                        // passes it on to the day fragments.
                        jsonRes = response;
                        _initilizeViews();
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // A null time table comes back as a parse error
                        if (error.toString().contains("Value null of type"))
                        {
                            // When the error text has that marker, the empty state and a no-data
                            // toast are shown. Any other error shows the retry prompt, which leads
                            // back to onRetryClick.
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();

                        }
                    else
                        mstateView.showRetry();
                    }
                });
    }

    /**
     * Builds each line as a label string resource followed by the model value, for example the
     * session label followed by model.academicSession. The semester text is set even though that
     * view is hidden.
     */
    @SuppressLint("SetTextI18n")
    private void _setResult(TimeTableResponse.TimeTable model) {

        session.setText(getString(R.string.session) + model.academicSession);
        course.setText(getString(R.string.clasS) + model.course);
        branch.setText(getString(R.string.section) + model.branch);
        semester.setVisibility(View.GONE);
        semester.setText("Semester : " + model.semester);
        noOfPeriod.setText(getString(R.string.noOfPeriod) + model.noOfPeriod);
        classStartTime.setText(getString(R.string.classStartTime) + model.startClassTime);
        durationOfPeriod.setText(getString(R.string.durationOdperiod) + model.durationOfPeriod);
        startFrom.setText(getString(R.string.startFrom) + model.startFrom);
        endTo.setText(getString(R.string.endTo) + model.endTo);
        noOfBreaks.setText(getString(R.string.noOfBreaks) + model.noOfBreak);
    }
}
