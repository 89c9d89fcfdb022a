/*
 * Loads the logged-in staff member's leave requests from the server and lists them in a vertical
 * RecyclerView. When online, onCreateView prepares the list and fires a POST carrying the staff
 * id; when offline, it shows the retry state. The response is parsed with Gson into
 * LeaveRequestDetailResponse, and its leaveRequestDetails list goes to _setResult, which installs
 * a new LeaveRequestAdapter. A single MyStateView switches between loading, content, empty and
 * retry. onRetryClick, from RetryClickListener, reruns the online check and the request.
 */
package school.management.nepa.staffFragments;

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

import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.LeaveRequestAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.LeaveRequestDetailResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class LeaveRequestDetailFragment extends Fragment implements RetryClickListener {

    private RecyclerView recyclerView;
    private LeaveRequestAdapter adapter;
    private SessionManager sessionManager;
    private int userType;
    private Context context;
    /**
     * Shared by onCreateView, both request callbacks and onRetryClick. It must exist before
     * __callLeaveRequestDetail, which starts by calling showLoading.
     */
    private MyStateView mstateView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        // Passes this fragment, a RetryClickListener, as the first argument.
        mstateView = new MyStateView(this, context, null);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();
        // Offline at creation means no request is sent. The screen waits in the retry state until
        // onRetryClick finds a connection.
        if (CommonMethod.isOnline(context)) {
            __callLeaveRequestDetail();

        } else {
            mstateView.showRetry();
        }
        return view;
    }

    /**
     * Posts emp_id from the session at medium priority. Results arrive later through the listener,
     * possibly after the fragment is detached.
     */
    private void __callLeaveRequestDetail() {
        mstateView.showLoading();
        PrintLog.d("https://school-portal.example/api/leave_request_detail.php");
        PrintLog.d("Staff: " + sessionManager.getStaffId() );
        AndroidNetworking.post("https://school-portal.example/api/leave_request_detail.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        // Stops here if the fragment is no longer attached, so later steps never
                        // touch a detached fragment's context or views. Note that showContent has
                        // already run by this point.
                        if (!isAdded()) return;


                        // Null means Gson threw on the body, and that case produces the "Server
                        // error" alert further down.
                        LeaveRequestDetailResponse mResponse = null;
                        try {
                            mResponse = new Gson().fromJson(String.valueOf(response), LeaveRequestDetailResponse.class);
                        } catch (JsonSyntaxException e) {
                            PrintLog.e(e.getMessage());
                            e.printStackTrace();
                        }

                        // A parsed body with a non-null list fills the adapter. A parsed body with
                        // a null list shows the empty state. An unparseable body shows the alert.
                        // A present but empty list still reaches _setResult and renders as an
                        // empty list.
                        if (mResponse != null) {
                            if (mResponse.leaveRequestDetails != null) {
                                try {
                                    // Exceptions while setting the adapter are only printed,
                                    // leaving the content state without a list.
                                    _setResult(mResponse.leaveRequestDetails);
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
                        PrintLog.e(anError.getErrorDetail());
                        mstateView.showContent();
                        if (!isAdded()) return;

                        // Any error whose text contains "Value null of type" counts as no data, so
                        // the empty state and a toast are shown. All other errors lead to the
                        // retry state.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();

                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * Creates a fresh adapter on every successful load, so a repeated request replaces the
     * previous list rather than merging with it.
     */
    private void _setResult(List<LeaveRequestDetailResponse.LeaveRequestDetail> mResponse) {
        adapter = new LeaveRequestAdapter(mResponse);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        // Repeats the online check from onCreateView. Offline, it only re-shows the retry state.
        if (CommonMethod.isOnline(context)) {
            __callLeaveRequestDetail();
        }else {
            mstateView.showRetry();
        }
    }
}
