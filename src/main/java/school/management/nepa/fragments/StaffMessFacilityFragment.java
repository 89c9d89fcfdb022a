/*
 * Shows the mess facility record for the logged-in user. After the layout is inflated and the six
 * text views are cached, one POST goes to the mess endpoint. A student sends a registration id and
 * anyone else sends a staff employee id. The JSON reply is parsed with Gson into MessResponse. A
 * true result fills the text views, and anything else raises an alert. MyStateView shows the
 * loading state while the request runs, and onRetryClick sends the same request again when the
 * device is online.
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
import school.management.nepa.response.MessResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class StaffMessFacilityFragment extends Fragment implements RetryClickListener {

    /**
     * Created in onCreateView and read only by _callMessAPI, which uses it for the user type and
     * the staff id.
     */
    SessionManager sessionManager;
    /**
     * These stay null until _initilizeViews runs, and _setResult writes into all six of them.
     */
    private TextView tv_name, tv_father_name, tv_course, tv_year, tv_semester, tv_status;
    private Context context;
    /**
     * Built with this fragment as its first argument; it shows the loading state before each
     * request and the content state when either callback arrives.
     */
    private MyStateView mstateView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mess_facility_fragment_layout, container, false);
        // Cached here because the callbacks and onRetryClick use it later for alerts, toasts and
        // the connectivity check.
        context = getActivity();
        mstateView = new MyStateView(StaffMessFacilityFragment.this, context, null);
        sessionManager = new SessionManager(getContext());

        // The views must be looked up before the request starts, because the response callback
        // writes into them.
        _initilizeViews(view);
        _callMessAPI();

        return view;
    }


    private void _initilizeViews(View view) {

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_father_name = (TextView) view.findViewById(R.id.tv_father_name);
        tv_course = (TextView) view.findViewById(R.id.tv_course);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_semester = (TextView) view.findViewById(R.id.tv_semester);
        tv_status = (TextView) view.findViewById(R.id.tv_status);

    }

    /**
     * Chooses the body parameter by session user type: 0 sends stu_reg_id from
     * CommonMethod.getLoginStudentID, and any other value sends emp_id from the session. Apart
     * from that parameter, both branches use the same endpoint, priority and response handling.
     */
    private void _callMessAPI() {
        PrintLog.d("https://portal.example/school/android_login_api/mess.php");
        // user type 0 is a student, anything else is staff
        if (sessionManager.UserType() == 0) {
            mstateView.showLoading();
            AndroidNetworking.post("https://portal.example/school/android_login_api/mess.php")
                    .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response--", response.toString());
                            // The loading state is cleared before the attach check, so it is
                            // cleared even when the result is then dropped.
                            mstateView.showContent();
                            // getString needs an attached fragment and throws
                            // IllegalStateException otherwise, so a reply that arrives after the
                            // fragment has detached is ignored.
                            if (!isAdded()) return;
                            MessResponse messResponse = null;
                            // If the JSON does not match MessResponse, the exception is only
                            // printed and messResponse stays null, which falls through to the
                            // generic server-error alert.
                            try {
                                messResponse = new Gson().fromJson(String.valueOf(response), MessResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (messResponse != null) {
                                // When the result flag is false, the alert shows the server's own
                                // msg text instead of the details.
                                if (messResponse.result) {
                                    // If messDetails is null, _setResult throws a
                                    // NullPointerException on its first field access. The catch
                                    // only prints it, so the views keep their previous text.
                                    try {
                                        _setResult(messResponse.messDetails);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    CommonMethod.showAlert(messResponse.msg, context);
                                }
                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            mstateView.showContent();
                            if (!isAdded()) return;
                            Log.e("onError", anError.toString());
                            Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            mstateView.showLoading();
            AndroidNetworking.post("https://portal.example/school/android_login_api/mess.php")
                    .addBodyParameter("emp_id", sessionManager.getStaffId())
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response--", response.toString());
                            // The staff branch clears loading and checks attachment in the same
                            // order as the student branch, for the same reason.
                            mstateView.showContent();
                            if (!isAdded()) return;
                            MessResponse messResponse = null;
                            try {
                                messResponse = new Gson().fromJson(String.valueOf(response), MessResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (messResponse != null) {
                                if (messResponse.result) {
                                    try {
                                        _setResult(messResponse.messDetails);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    CommonMethod.showAlert(messResponse.msg, context);
                                }
                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            mstateView.showContent();
                            if (!isAdded()) return;
                            Log.e("onError", anError.toString());
                            Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Each label is a localized prefix string joined to the raw field value, and SuppressLint
     * silences the warning about concatenating text in setText. A null field appears as the word
     * null after its prefix.
     */
    @SuppressLint("SetTextI18n")
    private void _setResult(MessResponse.MessDetails messDetails) {

        tv_name.setText(getString(R.string.name) + messDetails.studentDetails);
        tv_father_name.setText(getString(R.string.fatherName) + messDetails.fatherName);
        tv_course.setText(getString(R.string.clasS) + messDetails.course);
        // Year and semester are hidden but still receive their text, so only a visibility change
        // is needed to show them.
        tv_year.setVisibility(View.GONE);
        tv_year.setText(getString(R.string.year) + messDetails.currentYear);
        tv_semester.setVisibility(View.GONE);
        tv_semester.setText(getString(R.string.semester) + messDetails.semester);
        tv_status.setText(getString(R.string.attendence) + messDetails.status);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            _callMessAPI();
        } else mstateView.showRetry();
    }
}
