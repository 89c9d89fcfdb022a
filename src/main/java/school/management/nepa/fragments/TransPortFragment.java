/*
 * Shows the logged-in user's transport assignment in one fixed set of text views. The session's
 * user type decides whether the student or the staff request is sent. onCreateView and
 * onRetryClick both check connectivity, then either post to one of two endpoints or show the retry
 * state. Each request moves the shared state view from loading to content, empty or retry. Gson
 * parses the JSON into a typed response, and one of two binders fills the same labels from
 * different fields.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.StaffTransportResponse;
import school.management.nepa.response.TransportResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class TransPortFragment extends Fragment implements RetryClickListener {


    SessionManager sessionManager;
    /**
     * Read once from the session in onCreateView. A value of 0 selects the student endpoint and
     * any other value the staff endpoint, both at creation and on retry.
     */
    private int userType;
    /**
     * Shared by both binders. The student binder hides year and semester. The staff binder hides
     * course and reuses the year, semester and transport-number views for designation, paid/free
     * and route.
     */
    TextView tv_name, tv_father_name, tv_course, tv_year, tv_semester, tv_transport_no, tv_pickup_point, tv_amount;
    private Context context;
    private MyStateView mstateView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.transport_fragment_layout, container, false);
        context = getActivity();
        // This fragment is passed in as the RetryClickListener. context must already be set,
        // because both this and SessionManager are built from it.
        mstateView = new MyStateView(this, context, null);
        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();
        // Views are bound before any request starts, so the callbacks never find null text views.
        _initilizeViews(v);

        if (CommonMethod.isOnline(context)) {
            if (userType == 0) {
                __callTransportAPI();
            } else {
                __callStaffTransportAPI();
            }
        } else {
            // Offline: no request is sent, and the retry state leaves onRetryClick to try again.
            mstateView.showRetry();
        }

        return v;
    }

    private void _initilizeViews(View v) {
        tv_name = v.findViewById(R.id.tv_name);
        tv_father_name = v.findViewById(R.id.tv_fname);
        tv_course = v.findViewById(R.id.tv_course);
        tv_year = v.findViewById(R.id.tv_year);
        tv_semester = v.findViewById(R.id.tv_semester);
        tv_transport_no = v.findViewById(R.id.tv_transport_no);
        tv_pickup_point = v.findViewById(R.id.tv_pickup_point);
        tv_amount = v.findViewById(R.id.tv_amount);

    }

    /**
     * Posts the logged-in student id as stu_reg_id and binds the details on success. A parse
     * failure leaves the response null and shows the server error alert. A false result flag shows
     * the server's message twice, as an alert and as a toast.
     */
    private void __callTransportAPI() {
        mstateView.showLoading();
        String transportAPI = "https://school-portal.example/app/android_login_api/transport.php";
        PrintLog.d(transportAPI);

        AndroidNetworking.post(transportAPI)
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        // Switched to content before the isAdded check, so the loading indicator
                        // is cleared even if the fragment has been detached and nothing else runs.
                        mstateView.showContent();
                        // getString and the views need an attached fragment, and getString throws
                        // IllegalStateException once the fragment is detached.
                        if (!isAdded()) return;
                        TransportResponse transportResponse = null;
                        try {
                            Gson gson = new Gson();
                            transportResponse = gson.fromJson(String.valueOf(response),
                                    TransportResponse.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (transportResponse != null) {
                            if (transportResponse.result) {
                                // Any exception while binding, such as a missing transportDetails
                                // object causing a NullPointerException, is printed and swallowed,
                                // leaving the labels as laid out.
                                try {
                                    _setResult(transportResponse.transportDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CommonMethod.showAlert(transportResponse.msg, context);
                                Toast.makeText(context, transportResponse.msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // An error whose text contains this phrase is treated as the server
                        // sending no data, and shows the empty state plus a no-data toast. Every
                        // other error, network failures included, shows the retry state.
                        String emptyData = "Value null of type";
                        if (anError.toString().contains(emptyData)) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });


    }



    /**
     * Staff variant that posts the session's staff id as emp_id. It has no result-flag branch: any
     * parsed response is bound. A failed parse only leaves the content state showing, with no
     * alert.
     */
    private void __callStaffTransportAPI() {
        mstateView.showLoading();
        String transportAPI = "https://school-portal.example/app/api/assign_faculty_transport.php";
        PrintLog.d(transportAPI);

        AndroidNetworking.post(transportAPI)
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        StaffTransportResponse transportResponse = null;
                        try {
                            Gson gson = new Gson();
                            transportResponse = gson.fromJson(String.valueOf(response),
                                    StaffTransportResponse.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (transportResponse != null) {
                            try {
                                _setStaffResult(transportResponse.transportDetails);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        // Same detachment guard and same empty-versus-retry split as the student
                        // request.
                        if (!isAdded()) return;
                        String emptyData = "Value null of type";
                        if (anError.toString().contains(emptyData)) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });


    }

    /**
     * Each label is a localized prefix joined to the field by string concatenation, so a null
     * field shows as the text "null". Year and semester are filled even though they are hidden.
     */
    @SuppressLint("SetTextI18n")
    private void _setResult(TransportResponse.TransportDetails transportDetails) {

        tv_name.setText(getString(R.string.name)+transportDetails.studentDetails);
        tv_father_name.setText(getString(R.string.fatherName)+transportDetails.fatherName);
        tv_course.setText(getString(R.string.clasS)+transportDetails.course);
        tv_year.setVisibility(View.GONE);
        tv_year.setText(getString(R.string.year)+transportDetails.currentYear);
        tv_semester.setVisibility(View.GONE);
        tv_semester.setText(getString(R.string.semester)+transportDetails.semester);
        tv_transport_no.setText(getString(R.string.transportNo)+transportDetails.vehicleId);
        tv_pickup_point.setText(getString(R.string.pickupPoint)+transportDetails.pickupPoint);
        tv_amount.setText(getString(R.string.amount)+transportDetails.amount);

    }

    /**
     * Staff binder. Unlike the student binder, it hides course while keeping year and semester
     * visible for designation and paid/free. Course is still filled before being hidden.
     */
    @SuppressLint("SetTextI18n")
    private void _setStaffResult(StaffTransportResponse.TransportDetails transportDetails) {

        tv_name.setText(getString(R.string.name)+transportDetails.empName);
        tv_father_name.setText(getString(R.string.fatherName)+transportDetails.fatherName);
        tv_course.setText(getString(R.string.clasS)+transportDetails.course);
        tv_course.setVisibility(View.GONE);
        tv_year.setText(getString(R.string.designation)+transportDetails.designation);
        tv_semester.setText(getString(R.string.paid_free)+transportDetails.paidFree);
        tv_transport_no.setText(getString(R.string.route)+transportDetails.route);
        tv_pickup_point.setText(getString(R.string.pickupPoint)+transportDetails.pickup);
        tv_amount.setText(getString(R.string.amount)+transportDetails.amount);

    }

    /**
     * Repeats the dispatch from onCreateView, reusing the userType and context stored there, so it
     * relies on onCreateView having run first.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            if (userType == 0) {
                __callTransportAPI();
            } else {
                __callStaffTransportAPI();
            }
        } else {
            mstateView.showRetry();
        }
    }
}
