/*
 * Lets a staff user pick a from-and-to date range, fetches their attendance records for that
 * range, and passes the raw reply to a detail screen. Both date fields start at today's date and
 * cannot be typed into. Touching a field opens a DatePickerDialog that writes the chosen day back
 * as day/month/year with slashes. Pressing Go re-formats both fields with
 * DateUtils.changeDateFormat and posts them with the session's staff id. A non-empty reply is
 * passed as a JSON string argument to ViewMyAttendanceDetailFragment, which AppUtils.setFragment
 * shows in the container view.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Calendar;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.staffFragments.ViewMyAttendanceDetailFragment;
import school.management.nepa.utils.AppUtils;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.DateUtils;
import school.management.nepa.utils.MyStateView;

public class MyAttendanceFragment extends Fragment implements RetryClickListener {

    private Context context;
    private EditText etDateFrom, etDateTo;
    private Button btnGo;
    /**
     * Reset to today every time the dialog opens, so the picker always starts at the current date,
     * not at the field's value.
     */
    private int Year, Month, Day;
    private View view;
    private MyStateView mstateView;
    private SessionManager sessionManager;
    /**
     * The last converted range, filled in by the Go button and passed straight to the request.
     */
    private String date_from, date_to;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_attendence, container, false);
        context = getContext();
        sessionManager = new SessionManager(context);
        mstateView = new MyStateView(this, context, null);

        etDateFrom = (EditText) view.findViewById(R.id.in_date1);
        etDateTo = (EditText) view.findViewById(R.id.in_date2);
        btnGo = (Button) view.findViewById(R.id.btn_go);

        // With no key listener the keyboard cannot change the text, so dates can only be set
        // through the picker.
        etDateFrom.setKeyListener(null);
        etDateTo.setKeyListener(null);
        // Both fields start at today, so pressing Go without picking asks for a single day.
        etDateFrom.setText(DateUtils.showCurrentDate());
        etDateTo.setText(DateUtils.showCurrentDate());

        setOnClickListener();

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnClickListener() {
        /***** Give functionality to  in_date1 EditText *****/
        etDateFrom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // The dialog opens only on ACTION_UP, so one touch opens one dialog. Returning
                // false lets the EditText still handle the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showDateDialog(etDateFrom);
                }
                return false;
            }
        });

        /***** Give functionality to  in_date2 EditText *****/
        etDateTo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    showDateDialog(etDateTo);
                }
                return false;
            }
        });

        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts from the day/month/year text written by the picker into the hyphenated
                // server format. The text must match that slash format for the conversion to work.
                date_from = DateUtils.changeDateFormat(DateUtils.FORMAT_DD_SLASH_MM_SLASH_YYYY, DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD,
                        etDateFrom.getText().toString());
                date_to = DateUtils.changeDateFormat(DateUtils.FORMAT_DD_SLASH_MM_SLASH_YYYY, DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD,
                        etDateTo.getText().toString());

                callAttendanceDetailAPI(date_from,date_to);
            }
        });
    }

    /***** Method for Set the Date from TextField *****/
    public void showDateDialog(final EditText editText) {

        /***** Get Current Date Year, Month, Day *****/
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and DatePickerDialog expects the same zero-based month.
        Year = c.get(Calendar.YEAR);
        Month = c.get(Calendar.MONTH);
        Day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int years, int month, int date) {
                String selectedYear, selectedMonth, selectedDate;
                selectedYear = "" + years;
                // The listener's month is zero-based, so one is added. Months 0 to 8 and days 1 to
                // 9 get a leading zero. For example, month 2 and day 5 become "05/03/" followed by
                // the year.
                selectedMonth = "" + (month + 1);
                selectedDate = "" + date;
                if (month >= 0 && month < 9) {
                    selectedMonth = "0" + (month + 1);
                }
                if (date > 0 && date < 10) {
                    selectedDate = "0" + date;
                }
                editText.setText(selectedDate + "/" + selectedMonth + "/" + selectedYear);
            }
        };

        // The dialog opens on today's date, which comes from the fields set just above.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateListener, Year, Month, Day);
        datePickerDialog.show();
    }

    /**
     * Posts emp_id, start_date and end_date. The reply is not parsed here; it is only forwarded.
     */
    private void callAttendanceDetailAPI(String fromDate, String toDate) {
        mstateView.showLoading();
        AndroidNetworking.post("https://school-portal.example/nepa/api/myattendance_list.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .addBodyParameter("start_date", fromDate)
                .addBodyParameter("end_date", toDate)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        // Leaves the loading state before the detached check, so the spinner is
                        // cleared even if the reply is then ignored.
                        mstateView.showContent();
                        // getString and fragment navigation need an attached fragment, so a late
                        // reply after removal is dropped.
                        if (!isAdded()) return;
                        if (!response.toString().isEmpty()) {
                            Bundle bundle = new Bundle();
                            // The detail fragment gets the whole reply as a string under
                            // arg_json_res and has to parse it itself.
                            bundle.putString("arg_json_res", response.toString());

                            ViewMyAttendanceDetailFragment fragment = new ViewMyAttendanceDetailFragment();
                            fragment.setArguments(bundle);
                            // The true flag passed to AppUtils.setFragment goes with showing the
                            // detail fragment in R.id.container of the hosting activity.
                            AppUtils.setFragment(fragment, true, getActivity(), R.id.container);

                        } else {
                            mstateView.showEmpty();
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", anError.toString());
                        // A failed request only logs and shows a server_error toast. The state
                        // view stays in content mode, with no empty or retry state.
                        Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRetryClick() {

    }
}
