/*
 * Loads the logged-in staff member's time table and lists it in a RecyclerView, while MyStateView
 * switches between loading, content, empty and retry states. onCreateView sets up the list and,
 * when the device is online, calls __callTimeTableAPI; when offline it shows the retry state.
 * onRetryClick repeats the same online check, so a retry sends the request only once a connection
 * exists. Each successful reply replaces the adapter with a new one built from the parsed list.
 */
package school.management.nepa.staffFragments;

import android.annotation.SuppressLint;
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
import school.management.nepa.adapters.StaffTimeTableAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.TimeTableResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class StaffTimeTableFragment extends Fragment implements RetryClickListener {
    private HashMap<String, String> userDetail;
    private Context context;
    private MyStateView mstateView;
    private RecyclerView recyclerView;
    private StaffTimeTableAdapter adapter;
    private SessionManager sessionManager;

    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.staff_time_table_fragment, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        sessionManager = new SessionManager(context);
        // Login details are read into userDetail here, but the request takes the staff id from
        // sessionManager.
        userDetail = sessionManager.getLoginSavedDetails();
        mstateView = new MyStateView(this, context, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sessionManager = new SessionManager(context);
        if (CommonMethod.isOnline(context)) {
            __callTimeTableAPI();
        } else {
            mstateView.showRetry();
        }
        return view;
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            __callTimeTableAPI();
        } else {
            mstateView.showRetry();
        }
    }

    /**
     * Loads the staff time table and fills the list.
     */
    private void __callTimeTableAPI() {
        // Sends emp_id from the session and expects a JSON object holding a timeTable list. A
        // reply whose timeTable is null shows the empty state, and one Gson cannot map shows a
        // "Server error" alert.
        mstateView.showLoading();
        PrintLog.d("https://schoolportal.example/nepa/api/time_table.php");
        AndroidNetworking.post("https://schoolportal.example/nepa/api/time_table.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());

                        // showContent runs ahead of the isAdded check, so the loading state ends
                        // even when the rest of the handler is skipped because the fragment is
                        // detached.
                        mstateView.showContent();
                        if (!isAdded()) return;

                        TimeTableResponse responseModel = null;
                        try {
                            Gson gson = new Gson();
                            responseModel = gson.fromJson(String.valueOf(response), TimeTableResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (responseModel != null) {
                            if (responseModel.timeTable != null) {
                                try {
                                    // Exceptions while building the adapter are only logged, and
                                    // the list keeps whatever it showed before.
                                    _setResult(responseModel.timeTable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mstateView.showEmpty();
                            }
                        } else {
                            CommonMethod.showAlert("Server error", context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;

                        // The library's error text is matched as a string. A message containing
                        // "Value null of type" is treated as a reply with no data and shows the
                        // empty state plus a toast; any other failure offers retry.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();

                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void _setResult(List<TimeTableResponse.TimeTable> resultList) {
        // A new adapter on each load means the list always shows only the latest reply, never a
        // merge with earlier rows.
        adapter = new StaffTimeTableAdapter(resultList);
        recyclerView.setAdapter(adapter);

    }
}
