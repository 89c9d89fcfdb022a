/*
 * Shows the library books issued to the logged-in user, choosing one of two server endpoints by
 * the session's user type: 0 posts the student registration id, any other value posts the staff
 * id. Each request first puts MyStateView in its loading state. The reply is parsed with Gson into
 * a response type, and its detail list is handed to the matching adapter on the single
 * RecyclerView. A failure whose text names a null value is shown as empty, and any other failure
 * offers retry. onRetryClick repeats the same choice as onCreateView, using the userType stored
 * there.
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

import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.IssuedBookadapter;
import school.management.nepa.adapters.IssuedStaffBookadapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.BookIssuedResponse;
import school.management.nepa.response.StaffBookIssuedResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * The fragment passes itself to MyStateView's constructor and implements RetryClickListener, so
 * onRetryClick is the hook for its retry control.
 */
public class IssuedBookFragment extends Fragment implements RetryClickListener {

    private RecyclerView recyclerView;
    private Context context;
    private SessionManager sessionManager;
    /**
     * Read once in onCreateView and reused by onRetryClick: 0 selects the student request,
     * anything else the staff request.
     */
    private int userType;
    private MyStateView mstateView;
    /**
     * Only the adapter matching userType is ever built, so the other of these two fields stays
     * null.
     */
    private IssuedBookadapter adapter;
    private IssuedStaffBookadapter staffAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        // The host activity is kept here before any request starts, because the reply handlers use
        // it for alerts and toasts.
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();
        // When offline, no request is made and the view goes straight to the retry state.
        if (CommonMethod.isOnline(context)) {
            if (userType == 0)
                __callIssuedBookDetail();
            else
                __callStaffIssuedBookDetail();
        } else {
            mstateView.showRetry();
        }
        return view;
    }

    private void __callIssuedBookDetail() {
        // Loading is shown before the request, and every reply or error path below replaces it.
        mstateView.showLoading();
        String url = "https://campus-portal.example/nepa/android_login_api/library_details.php";

        PrintLog.d(url);
        AndroidNetworking.post(url)
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test").setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response--", response.toString());
                // The state view is switched to content before the isAdded check, so this runs
                // even for a fragment that has left its activity.
                mstateView.showContent();
                // A reply that arrives after the fragment is detached stops here, before
                // getString, alerts or adapters are used.
                if (!isAdded()) return;
                BookIssuedResponse bookIssuedResponse = null;

                try {
                    // The JSONObject is turned back into text for Gson. A JsonSyntaxException
                    // leaves the result null, which leads to the "Server error" alert below.
                    bookIssuedResponse = new Gson().fromJson(String.valueOf(response), BookIssuedResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (bookIssuedResponse != null) {
                    // A missing detail list means no issued books and shows the empty state. An
                    // empty but present list still goes to the adapter and shows an empty list.
                    if (bookIssuedResponse.bookIssueDetails != null) {
                        try {
                            // A failure while building the adapter is only printed, and the view
                            // stays in the content state.
                            IssuedBookFragment.this._setResult(bookIssuedResponse.bookIssueDetails);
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
                // The error is matched by its text. The org.json wording "Value null of type" is
                // taken to mean the server sent no data, so it shows empty with a no-data toast.
                // Any other error offers retry.
                if (anError.toString().contains("Value null of type")) {
                    mstateView.showEmpty();
                    Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    mstateView.showRetry();
                }
            }
        });
    }

    private void __callStaffIssuedBookDetail() {
        mstateView.showLoading();
        String url = "https://campus-portal.example/nepa/api/issued_book_list.php";

        PrintLog.d(url);
        // The staff id is logged before it is sent, which helps when the staff list comes back
        // empty.
        PrintLog.d("Staff: " + sessionManager.getStaffId());
        AndroidNetworking.post(url)
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test").setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response--", response.toString());
                mstateView.showContent();
                if (!isAdded()) return;
                StaffBookIssuedResponse bookIssuedResponse = null;
                try {
                    bookIssuedResponse = new Gson().fromJson(String.valueOf(response), StaffBookIssuedResponse.class);
                } catch (JsonSyntaxException e) {
                    PrintLog.e(e.getMessage());
                    e.printStackTrace();
                }

                if (bookIssuedResponse != null) {
                    if (bookIssuedResponse.bookIssueDetails != null) {
                        try {
                            IssuedBookFragment.this._setStaffResult(bookIssuedResponse.bookIssueDetails);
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
                // The error detail is logged before the state changes or the isAdded check, so it
                // is recorded even for a detached fragment.
                PrintLog.e(anError.getErrorDetail());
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

    /**
     * Each call builds a new adapter and replaces the view's adapter, so a retry shows fresh rows
     * instead of adding to the old ones.
     */
    private void _setResult(List<BookIssuedResponse.BookIssueDetail> bookIssueDetails) {
        adapter = new IssuedBookadapter(bookIssueDetails);
        recyclerView.setAdapter(adapter);
    }

    private void _setStaffResult(List<StaffBookIssuedResponse.BookIssueDetail> bookIssueDetails) {
        staffAdapter = new IssuedStaffBookadapter(bookIssueDetails);
        recyclerView.setAdapter(staffAdapter);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            if (userType == 0)
                __callIssuedBookDetail();
            else
                __callStaffIssuedBookDetail();
        } else {
            mstateView.showRetry();
        }
    }
}
