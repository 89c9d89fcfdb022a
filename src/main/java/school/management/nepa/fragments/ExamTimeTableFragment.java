/*
 * Fetches the logged-in student's exam timetable and shows it as a vertical list. onCreateView
 * reads the saved login details, sets up the RecyclerView, and starts the request only when the
 * device is online. The response is parsed with Gson into ExamTimeTableResponse, and its detail
 * list goes to an ExamTimeTableAdapter. MyStateView switches the screen between its loading,
 * content, empty and retry states. onRetryClick repeats the same online check and request, so a
 * retry follows the first-load path exactly.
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
import school.management.nepa.adapters.ExamTimeTableAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.ExamTimeTableResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * A simple {@link Fragment} subclass.
 */
public class ExamTimeTableFragment extends Fragment implements RetryClickListener {
    /**
     * Screen-state helper built in onCreateView with this fragment as its first argument; every
     * network path ends by calling one of its show methods.
     */
    private MyStateView mstateView;
    private Context context;
    private SessionManager sessionManager;
    private RecyclerView recyclerView;
    private ExamTimeTableAdapter adapter;
    /**
     * Saved login details, read once in onCreateView. The four request parameters are looked up in
     * it by key, so it must be set before __callExamTimeTableAPI runs.
     */
    private HashMap<String, String> userDetail;

    public ExamTimeTableFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        // Kept in a field because the network callbacks and onRetryClick use it after this method
        // has returned.
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        sessionManager = new SessionManager(context);
        userDetail = sessionManager.getLoginSavedDetails();
        recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Offline, no request is made. The retry state is shown instead, and onRetryClick starts
        // the load later.
        if (CommonMethod.isOnline(context)) {
            __callExamTimeTableAPI();
        } else mstateView.showRetry();

        return view;
    }

    /**
     * Posts the course, branch, semester and session values as form fields and handles the JSON
     * reply asynchronously. Loading is shown first, so each outcome below has to replace it.
     */
    private void __callExamTimeTableAPI() {
        mstateView.showLoading();
        PrintLog.d("https://school-portal.example/campus/android_login_api/exam_time_table.php");
        AndroidNetworking.post("https://school-portal.example/campus/android_login_api/exam_time_table.php")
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
                        Log.e("Response--", response.toString());
                        // The state leaves loading before the isAdded check, so a detached
                        // fragment still has its spinner cleared.
                        mstateView.showContent();
                        // getString and the alert need the fragment attached to its activity, so a
                        // late reply after the user has left is dropped here.
                        if (!isAdded()) return;
                        ExamTimeTableResponse examTimeTableResponse;
                        try {
                            // The JSONObject is turned back into text and mapped by Gson.
                            // Malformed or mismatched JSON makes the result null, which leads to
                            // the server-error alert.
                            examTimeTableResponse = new Gson().fromJson(String.valueOf(response), ExamTimeTableResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            examTimeTableResponse = null;
                        }
                        if (examTimeTableResponse != null) {
                            // A missing list counts as no data. A present but empty list still
                            // goes to the adapter and shows an empty list.
                            if (examTimeTableResponse.examTimeTableDetails != null) {
                                try {
                                    _setResult(examTimeTableResponse.examTimeTableDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mstateView.showEmpty();
                            }
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // An error whose text contains this phrase is treated as no data: the
                        // empty state plus a toast. Any other failure offers retry.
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
     * Replaces the adapter on each successful load, so a retry fully swaps the shown list rather
     * than appending to it.
     */
    private void _setResult(List<ExamTimeTableResponse.ExamTimeTableDetail> result) {
        adapter = new ExamTimeTableAdapter(result);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            __callExamTimeTableAPI();
        } else
            mstateView.showRetry();
    }
}
