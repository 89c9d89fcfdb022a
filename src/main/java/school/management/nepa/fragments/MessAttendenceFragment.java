/*
 * Loads the signed-in user's mess attendance records and shows them as a list in a RecyclerView.
 * onCreateView sets up the list and starts the request straight away. The session user type picks
 * the branch: type 0 posts the student registration id, and any other type posts the staff id to a
 * different endpoint. Both branches parse the JSON reply with Gson into the same response model
 * and pass its list to _setResult. MyStateView moves between loading, content, empty and retry
 * states, and its retry action calls onRetryClick, which repeats the request only when the device
 * is online.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.MessAttendenceAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.MessAttendenceResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class MessAttendenceFragment extends Fragment implements RetryClickListener {

    /**
     * Replaced with a new instance on every successful load; the old adapter is not updated.
     */
    private MessAttendenceAdapter adapter;
    /**
     * Set to the hosting activity in onCreateView. Alerts, toasts and the online check all use it,
     * so it must be set before any request runs.
     */
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Built with this fragment as its retry listener, so its retry action arrives in onRetryClick.
     */
    private MyStateView mstateView;
    /**
     * Supplies the user type and staff id, which decide the endpoint and the body parameter of
     * each request.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        // Must exist before the request below, because the request shows the loading state first.
        mstateView = new MyStateView(this, context, null);
        ((EditText) view.findViewById(R.id.et_search)).setVisibility(View.VISIBLE);
        // Built before the request so that _callMessAttendenceAPI can read the user type.
        sessionManager = new SessionManager(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Each time the view is created, the list is fetched again from the server.
        _callMessAttendenceAPI();
        return view;
    }

    /**
     * Type 0 sends stu_reg_id, taken from the logged-in student id, to the details endpoint. Any
     * other type sends emp_id to the report endpoint. The callbacks run later and may fire after
     * the fragment has been detached.
     */
    private void _callMessAttendenceAPI() {
        PrintLog.d(CommonMethod.getLoginStudentID(context));
        if (sessionManager.UserType() == 0) {

            mstateView.showLoading();
            PrintLog.d("https://school-portal.example/nepa/android_login_api/mess_attendence_details.php");
            AndroidNetworking.post("https://school-portal.example/nepa/android_login_api/mess_attendence_details.php")
                    .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response--", response.toString());
                            // The loading state is cleared before the isAdded check, so it is left
                            // even when the reply is then ignored.
                            mstateView.showContent();
                            // getString and the context-based alerts need an attached fragment, so
                            // handling stops here once it has been removed.
                            if (!isAdded()) return;
                            MessAttendenceResponse messAttendenceResponse = null;
                            try {
                                // Parse the JSON response into the model
                                Gson gson = new Gson();
                                // A JsonSyntaxException only logs and leaves the model null, which
                                // leads to the generic alert further down.
                                messAttendenceResponse = gson.fromJson(String.valueOf(response), MessAttendenceResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            // A reply that parses but has no attendance list shows "Server Error".
                            // A reply that cannot be parsed shows "Server error". An empty list
                            // still reaches _setResult.
                            if (messAttendenceResponse != null) {
                                if (messAttendenceResponse.messAttendence != null) {
                                    // Show attendance list
                                    try {
                                        // Any exception while building or attaching the adapter is
                                        // only logged, and the previously shown list stays.
                                        _setResult(messAttendenceResponse.messAttendence);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    CommonMethod.showAlert("Server Error", context);
                                }
                            } else {
                                CommonMethod.showAlert("Server error", context);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            mstateView.showContent();
                            if (!isAdded()) return;

                            // An error whose text contains this phrase is treated as "no records"
                            // and gets the empty state plus a toast. Every other failure, network
                            // loss included, gets the retry state.
                            if (anError.toString().contains("Value null of type")) {
                                mstateView.showEmpty();
                                Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                            } else {
                                mstateView.showRetry();
                            }

                        }
                    });
        } else {

            mstateView.showLoading();
            // Staff path. It handles the reply exactly like the student path; only the endpoint
            // and the emp_id parameter differ.
            AndroidNetworking.post("https://school-portal.example/nepa/android_login_api/mess_attendence_report.php")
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
                            MessAttendenceResponse messAttendenceResponse = null;
                            try {
                                // Parse the JSON response into the model
                                Gson gson = new Gson();
                                messAttendenceResponse = gson.fromJson(String.valueOf(response), MessAttendenceResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (messAttendenceResponse != null) {
                                if (messAttendenceResponse.messAttendence != null) {
                                    // Show attendance list
                                    try {
                                        _setResult(messAttendenceResponse.messAttendence);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    CommonMethod.showAlert("Server Error", context);
                                }
                            } else {
                                CommonMethod.showAlert("Server error", context);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            mstateView.showContent();
                            if (!isAdded()) return;

                            if (anError.toString().contains("Value null of type")) {
                                mstateView.showEmpty();
                                Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                            } else {
                                mstateView.showRetry();
                            }

                        }
                    });
        }
    }


    /**
     * Wraps the received list in a new adapter and attaches it, replacing whatever list was shown
     * before.
     */
    private void _setResult(List<MessAttendenceResponse.MessAttendence> messAttendence) {
        adapter = new MessAttendenceAdapter(messAttendence);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reached from MyStateView's retry action. When offline it shows the retry state again instead
     * of sending a request.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            _callMessAttendenceAPI();
        } else {
            mstateView.showRetry();
        }
    }
}
