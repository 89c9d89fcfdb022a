/*
 * Lets a user pick a class, a section and a from/to date range, then fetches attendance for that
 * choice and opens ViewAttendanceDetailFragment with the server's reply. onCreateView inflates the
 * layout and calls init, which seeds both spinners with a placeholder, starts the class-list
 * request and attaches the listeners. Choosing a class starts the section-list request for that
 * class code. The submit button runs validate, which converts the two dates and checks all four
 * inputs, and only then posts the attendance request. Each spinner is backed by parallel id and
 * name lists whose positions must stay aligned, and the chosen ids live in fields that validate
 * reads.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.utils.AppUtils;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.Constants;
import school.management.nepa.utils.DateUtils;
import school.management.nepa.utils.MyStateView;

/**
 * Implements RetryClickListener so the MyStateView built in init can call back onRetryClick, which
 * repeats the class-list request.
 */
public class ViewAttendanceFragment extends Fragment implements RetryClickListener {


    private Activity activity;
    private Button btnSubmit;
    private View view;

    /**
     * Both fields hold dates as dd/MM/yyyy text, written either by init with the current date or
     * by the showDateDialog callback.
     */
    private EditText etDateFrom, etDateTo;

    private Spinner spinnerClass, spinnerSection;
    private MyStateView mstateView;

    /**
     * alClassId and alClassName are parallel: spinner position i shows alClassName.get(i) and
     * selects alClassId.get(i), with position 0 always the placeholder. The section lists follow
     * the same rule.
     */
    private ArrayList<String> alClassId;
    private ArrayList<String> alClassName;

    private ArrayList<String> alSectionId;
    private ArrayList<String> alSectionName;

    /**
     * The selected ids are null while a placeholder is chosen. date_from and date_to hold
     * yyyy-MM-dd text and are only assigned inside validate, just before a request.
     */
    private String selected_class_id, selected_section_id, date_from, date_to;
    private String YEAR_CODE = "54";
    /**
     * Year, Month and Day are refilled from the current date on each showDateDialog call, and
     * Month is zero-based as Calendar returns it.
     */
    private int Year;
    private int Month;
    private int Day;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_view_attendance, container, false);
        init();
        return view;
    }

    /**
     * Must run after view is inflated, because every lookup goes through view. The placeholder
     * entries are added before any request, so index 0 exists even when the device is offline and
     * no class list arrives.
     */
    private void init() {
        activity = getActivity();

        spinnerClass = (Spinner) view.findViewById(R.id.spinner_class);
        spinnerSection = (Spinner) view.findViewById(R.id.spinner_section);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        mstateView = new MyStateView(ViewAttendanceFragment.this, activity, null);

        etDateFrom = view.findViewById(R.id.in_date1);
        etDateTo = view.findViewById(R.id.in_date2);

        // With no key listener the fields cannot be typed into. Their text therefore only changes
        // through the date picker and stays in the format validate converts.
        etDateFrom.setKeyListener(null);
        etDateTo.setKeyListener(null);

        etDateFrom.setText(DateUtils.showCurrentDate());
        etDateTo.setText(DateUtils.showCurrentDate());

        alClassId = new ArrayList<>();
        alClassName = new ArrayList<>();

        alSectionId = new ArrayList<>();
        alSectionName = new ArrayList<>();


        // The id "0" pairs with the "Select" label. The spinner listeners treat position 0 as no
        // choice and never read this id.
        alClassName.add("Select");
        alClassId.add("0");

        alSectionName.add("Select");
        alSectionId.add("0");


        // When offline, only a toast is shown and the class spinner gets no adapter until a later
        // class request succeeds.
        if (CommonMethod.isOnline(activity)) {
            callClassDetailAPI();
        } else {
            Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        setListener();
        setOnClickListener();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnClickListener() {
        etDateFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP opens one dialog per tap rather than one for each touch
                // event. Returning false leaves the event to the EditText's own touch handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDateDialog(etDateFrom);
                }
                return false;
            }
        });

        etDateTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDateDialog(etDateTo);
                }
                return false;
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate runs first because it also fills date_from and date_to, which are then
                // passed to the request.
                if (validate()) {
                    if (CommonMethod.isOnline(activity)) {
                        callAttendanceDetailAPI(selected_class_id, selected_section_id, date_from, date_to);
                    } else {
                        Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The picker always opens on today's date, not on the date already in edittext. Its callback
     * writes the chosen date back as dd/MM/yyyy.
     */
    public void showDateDialog(final EditText edittext) {

        final Calendar cal = Calendar.getInstance();
        Year = cal.get(Calendar.YEAR);
        Month = cal.get(Calendar.MONTH);
        Day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String yr = Integer.toString(year);
                // DatePicker months are zero-based, hence month + 1. Months before index 9 and
                // days below 10 get a leading zero, so day 5 of month index 2 becomes "05/03/"
                // followed by the year.
                String mnth = Integer.toString(month + 1);
                String dyOfMnth = Integer.toString(day);
                if (month >= 0 && month < 9) {
                    mnth = "0" + (month + 1);
                }
                if (day > 0 && day < 10) {
                    dyOfMnth = "0" + day;
                }
                edittext.setText(dyOfMnth + "/" + mnth + "/" + yr);
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(activity, myDateListener, Year, Month, Day);
        dpd.show();
    }

    private void setListener() {

        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // A real class starts a section request for its id. The placeholder clears the
                // choice and rebuilds the section list with only its own placeholder, so no
                // section from an earlier class stays selectable.
                if (i != 0) {
                    selected_class_id = alClassId.get(i);
                    callSectionAPI(selected_class_id);
                } else {
                    selected_class_id = null;
                    alSectionId.clear();
                    alSectionName.clear();
                    alSectionId.add("0");
                    alSectionName.add("select section");
                    spinnerSection.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder, so selected_section_id stays null and validate
                // rejects the submit.
                if (i != 0) {
                    selected_section_id = alSectionId.get(i);
                } else {
                    selected_section_id = null;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Posts with no body and rebuilds the class lists from course_data, keeping the placeholder at
     * index 0. Both callbacks close the blocking progress dialog on every path, including when the
     * fragment is no longer attached.
     */
    private void callClassDetailAPI() {

        mstateView.showLoading();

        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Pleasa walt...", false);
        AndroidNetworking.post("https://school-portal.example/nepa/api/course_details.php")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A detached fragment has no context for getString or getContext, so only
                        // the dialog is dismissed before returning.
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }

                        Log.e("Response--->", response.toString());

                        mstateView.showContent();

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            Boolean result = response.getBoolean("result");
                            if (result) {

                                // Clearing and re-adding the placeholder keeps ids and names
                                // aligned even when the list is loaded again through onRetryClick.
                                alClassId.clear();
                                alClassName.clear();
                                alClassName.add("Select");
                                alClassId.add("0");

                                JSONArray jsonArray = response.getJSONArray("course_data");

                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String dept_name = object.getString(Constants.JsonParams.DEPT_NAME);

                                    alClassName.add(dept_name);
                                    alClassId.add(object.getString(Constants.JsonParams.DEPT_CODE));
                                }
                                // A new adapter is built over alClassName alone. alClassId is read
                                // by position later, in the class spinner listener.
                                spinnerClass.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alClassName));
                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }
                        } catch (JSONException e) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }

                        mstateView.showContent();

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e("onError", anError.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the chosen class code as dept_code and rebuilds the section lists from branch_data,
     * each item giving branch_name and branch_code at the same index. Its failure paths mirror
     * those in callClassDetailAPI.
     */
    private void callSectionAPI(String dept_code) {

        mstateView.showLoading();

        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Pleasa walt...", false);
        AndroidNetworking.post("https://school-portal.example/nepa/api/branch_details.php")
                .addBodyParameter("dept_code", dept_code)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }
                        Log.e("Response--->", response.toString());

                        mstateView.showContent();

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        try {
                            Boolean result = response.getBoolean("result");
                            if (result) {
                                alSectionId.clear();
                                alSectionName.clear();

                                alSectionName.add("Select");
                                alSectionId.add("0");

                                JSONArray jsonArray = response.getJSONArray("branch_data");

                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    alSectionName.add(object.getString("branch_name"));
                                    alSectionId.add(object.getString("branch_code"));
                                }

                                spinnerSection.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                            } else {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }
                        } catch (JSONException e) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (!isAdded()) {
                            dialog.dismiss();
                            return;
                        }

                        mstateView.showContent();

                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Log.e("onError", anError.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Posts the class code, the section code and both yyyy-MM-dd dates. Unlike the list requests,
     * it shows no progress dialog, only the loading state.
     */
    private void callAttendanceDetailAPI(String dept_code, String branch_code, String start_date, String end_date) {

        mstateView.showLoading();


        Log.w("--->", "Class Id: " + dept_code);
        Log.w("--->", "Session Id: " + branch_code);
        Log.w("--->", "Start Date: " + start_date);
        Log.w("--->", "End Date: " + end_date);

        AndroidNetworking.post("https://school-portal.example/nepa/api/student_attendance_details.php")
                .addBodyParameter("dept_code", dept_code)
                .addBodyParameter("branch_code", branch_code)
                .addBodyParameter("start_date", start_date)
                .addBodyParameter("end_date", end_date)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("Response--->", response.toString());

                        mstateView.showContent();
                        // The attached check comes after showContent, so the state view is updated
                        // even when the fragment has been detached.
                        if (!isAdded()) return;

                        try {
                            Boolean result = response.getBoolean("result");
                            if (result) {

                                // The whole reply is passed on as a string under arg_json_res, so
                                // ViewAttendanceDetailFragment parses it itself.
                                // AppUtils.setFragment then places that fragment in
                                // R.id.container.
                                Bundle bundle = new Bundle();
                                bundle.putString("arg_json_res", response.toString());
                                Fragment fragment = new ViewAttendanceDetailFragment();
                                fragment.setArguments(bundle);
                                AppUtils.setFragment(fragment, true, getActivity(), R.id.container);

                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", anError.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(activity)) {
            callClassDetailAPI();
        } else {
            mstateView.showRetry();
        }
    }

    /**
     * Converts both field texts from dd/MM/yyyy to yyyy-MM-dd into date_from and date_to. It then
     * checks the from date, the to date, the class and the section, in that order, stopping at the
     * first gap with a field error or a toast. An empty converted string counts as a missing date,
     * and true is returned only when all four are set.
     */
    private boolean validate() {
        date_from = DateUtils.changeDateFormat(DateUtils.FORMAT_DD_SLASH_MM_SLASH_YYYY, DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, etDateFrom.getText().toString());
        date_to = DateUtils.changeDateFormat(DateUtils.FORMAT_DD_SLASH_MM_SLASH_YYYY, DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, etDateTo.getText().toString());
        if (date_from.isEmpty()) {
            etDateFrom.setError("Please Select From Date");
            etDateFrom.requestFocus();
            return false;
        } else if (date_to.isEmpty()) {
            etDateTo.setError("Please Select To Date");
            etDateTo.requestFocus();
            return false;
        } else if (selected_class_id == null) {
            Toast.makeText(activity, "Please Select Class", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_section_id == null) {
            Toast.makeText(activity, "Please Select Section", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
