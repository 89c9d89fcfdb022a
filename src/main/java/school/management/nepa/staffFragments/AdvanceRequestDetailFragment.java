/*
 * Fetches the logged-in staff member's advance requests and shows them as a list. onCreateView
 * sets up the list and starts the request when the device is online, otherwise it shows the retry
 * state, and onRetryClick repeats the same check. The request posts the staff id from the session
 * and parses the JSON reply with Gson. The result then fills the list, shows the empty state or
 * raises an alert. The state view moves from loading to content and then, depending on the
 * outcome, to empty or retry.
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
import school.management.nepa.adapters.AdvanceRequestAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.AdvanceRequestDetailResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.API;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class AdvanceRequestDetailFragment extends Fragment implements RetryClickListener {

    private RecyclerView recyclerView;
    private AdvanceRequestAdapter adapter;
    private int userType;
    private SessionManager sessionManager;
    private Context context;
    private MyStateView mstateView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        recyclerView = mView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();

        if (CommonMethod.isOnline(context)) {
            __callAdvanceRequestDetail();
        } else {
            mstateView.showRetry();
        }
        return mView;
    }

    private void __callAdvanceRequestDetail() {
        mstateView.showLoading();

        String url = API.ADVANCE_REQUEST_DETAILS;
        PrintLog.d("https://school-api.example/api/" + url);
        PrintLog.d("Staff: " + sessionManager.getStaffId());

        // The staff id is sent as emp_id; getStaffId gives an empty string when no staff session
        // is stored, and the request is still sent.
        AndroidNetworking.post("https://school-api.example/api/" + url)
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        // The reply can arrive after the fragment has been removed from its
                        // activity, and the steps below need an attached fragment for getString,
                        // the context and the list.
                        if (!isAdded()) return;
                        AdvanceRequestDetailResponse advanceRequestDetailResponse = null;
                        try {
                            Gson gson = new Gson();
                            // A reply whose shape does not match the response class throws
                            // JsonSyntaxException, which is logged and leaves the result null,
                            // leading to the server-error alert below.
                            advanceRequestDetailResponse = gson.fromJson(String.valueOf(response), AdvanceRequestDetailResponse.class);
                        } catch (JsonSyntaxException e) {
                            PrintLog.e(e.getMessage());
                            e.printStackTrace();
                        }
                        if (advanceRequestDetailResponse != null) {
                            // A missing or null list shows the empty state, while an empty list
                            // still goes to _setResult and gives an adapter with no rows.
                            if (advanceRequestDetailResponse.advanceRequestDetails != null) {
                                try {
                                    _setResult(advanceRequestDetailResponse.advanceRequestDetails);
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
                        // Failures are sorted by their text: one containing "Value null of type"
                        // counts as no data and gets the empty state plus a toast, and every other
                        // failure shows retry.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }


    private void _setResult(List<AdvanceRequestDetailResponse.AdvanceRequestDetail> advanceRequestDetails) {
        // A new adapter is built on each successful load, so a retry replaces the earlier rows
        // rather than adding to them.
        adapter = new AdvanceRequestAdapter(advanceRequestDetails);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        // Uses the same online check as onCreateView, so retrying while offline only shows the
        // retry state again.
        if (CommonMethod.isOnline(context)) {
            __callAdvanceRequestDetail();
        } else {
            mstateView.showRetry();
        }
    }
}
