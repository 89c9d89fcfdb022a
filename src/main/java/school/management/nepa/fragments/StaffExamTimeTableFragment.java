/*
 * Loads the exam time table for the logged-in staff member and lists it in a RecyclerView.
 * onCreateView reads the session, sets up the list, and then either calls __callExamTimeTableAPI
 * or shows the retry state when offline. MyStateView's retry action comes back through
 * onRetryClick with the same check. The request posts the staff ID, and the callback parses the
 * reply with Gson into StaffExamTimeTableResponse. The timetable entries are then handed to
 * _setResult.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.StaffExamTimeTableAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.StaffExamTimeTableResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;

public class StaffExamTimeTableFragment  extends Fragment implements RetryClickListener {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Created with this fragment as retry listener, so its retry action invokes onRetryClick here.
     */
    private MyStateView mstateView;
    /**
     * Filled from the session's saved login details when the view is created.
     */
    private HashMap<String, String> userDetail;
    /**
     * Supplies the staff ID sent with every timetable request, and is created in onCreateView
     * before any request can run.
     */
    private SessionManager sessionManager;
    private StaffExamTimeTableAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        // The session manager must exist before the first request below, because
        // __callExamTimeTableAPI reads the staff ID from it.
        sessionManager = new SessionManager(context);
        userDetail = sessionManager.getLoginSavedDetails();
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Offline at creation shows only the retry state, with no request sent.
        if (CommonMethod.isOnline(context)) {
            __callExamTimeTableAPI();
        } else {
            mstateView.showRetry();
        }
        return view;
    }

    private void __callExamTimeTableAPI() {
        mstateView.showLoading();
        // Posts the session's staff ID as "emp_id". The reply comes back asynchronously and may
        // arrive after the fragment has been detached.
        AndroidNetworking.post("https://schoolapi.example/nepa/api/exam_time_table.php").addBodyParameter("emp_id", sessionManager.getStaffId()).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response--", response.toString());
                // Clears the loading state before the attachment check. getString and the adapter
                // work below run only while the fragment is attached.
                mstateView.showContent();
                if (!isAdded()) return;
                StaffExamTimeTableResponse staffExamTimeTableResponse = null;
                try {
                    // Unparseable JSON is logged, leaving the response null so that the server
                    // error alert is shown.
                    staffExamTimeTableResponse = new Gson().fromJson(String.valueOf(response), StaffExamTimeTableResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (staffExamTimeTableResponse != null) {
                    // A null examTimeTableDetails shows the empty state. An empty list still
                    // reaches _setResult and shows zero rows in the content state.
                    if (staffExamTimeTableResponse.examTimeTableDetails != null) {
                        try {
                            _setResult(staffExamTimeTableResponse.examTimeTableDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mstateView.showEmpty();
                    }
                } else {
                    // The alert text comes from a string resource, which needs the fragment
                    // attached; the isAdded return above ensures that.
                    CommonMethod.showAlert(getString(R.string.server_error), context);
                }
            }

            @Override
            public void onError(ANError error) {
                mstateView.showContent();
                if (!isAdded()) return;
                // An error text containing "Value null of type" is treated as no timetable data
                // and shows the empty state and a toast. Any other error shows the retry state.
                if (error.toString().contains("Value null of type")) {
                    mstateView.showEmpty();
                    Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    mstateView.showRetry();
                }
            }
        });
    }

    /**
     * Each successful load creates a new StaffExamTimeTableAdapter and replaces the previous
     * adapter on the RecyclerView.
     */
    private void _setResult(List<StaffExamTimeTableResponse.ExamTimeTableDetail> examTimeTableDetails) {
        adapter=new StaffExamTimeTableAdapter(examTimeTableDetails);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        // Retries go through the same online check as the first load, so an offline retry just
        // shows the retry state again.
        if(CommonMethod.isOnline(context)){
            __callExamTimeTableAPI();
        }else {
            mstateView.showRetry();
        }
    }

}
