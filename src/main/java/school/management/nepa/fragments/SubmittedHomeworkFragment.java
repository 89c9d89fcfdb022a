/*
 * Lists homework submissions for the logged-in staff member. Once the view is inflated, init shows
 * the search field and gives the RecyclerView a vertical linear layout. It then either posts the
 * staff id or, when offline, shows the retry state. The whole parsed SubmittedHomeWorkResponse
 * goes to a new SubmittedHomeWorkAdapter. An error that signals a null body is shown as empty
 * data, other errors show retry, and onRetryClick repeats the request when online.
 */
package school.management.nepa.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.SubmittedHomeWorkAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.SubmittedHomeWorkResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;

public class SubmittedHomeworkFragment extends Fragment implements RetryClickListener {

    private RecyclerView recyclerView;
    private FragmentActivity activity;
    private SubmittedHomeWorkAdapter adapter;
    /**
     * Kept as a field so init can find child views; it must be assigned before init runs.
     */
    private View view;
    private MyStateView mstateView;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public SubmittedHomeworkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_homework, container, false);

        // init reads the view field assigned just above, so this order must stay.
        init();
        return view;
    }

    private void init() {
        activity = getActivity();
        mstateView = new MyStateView(SubmittedHomeworkFragment.this, activity, null);
        EditText et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // LinearLayoutManager lays items out vertically by default, giving a single scrolling
        // column.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When offline, no request is made and the user must press retry once connected.
        if (CommonMethod.isOnline(activity)) {
            callUploadedHomeWorkAPI();
        } else mstateView.showRetry();
    }

    /**
     * Sends the session's staff id as staff_login_id, and is called from init and from
     * onRetryClick.
     */
    private void callUploadedHomeWorkAPI() {
        mstateView.showLoading();
        SessionManager sessionManager = new SessionManager(activity);
        sessionManager.getLoginSavedDetails();
        AndroidNetworking.post("https://portal.example/school/api/submitted_homework_details.php")
                .addBodyParameter("staff_login_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mstateView.showContent();
                        // Results that arrive after the fragment has detached are dropped, because
                        // getString and the adapter need an attached fragment.
                        if (!isAdded()) return;
                        Log.e("Response--", response.toString());
                        SubmittedHomeWorkResponse submittedHomeWorkResponse = null;
                        // A Gson mismatch only prints the stack trace and leaves the response
                        // null, which shows the empty state.
                        try {
                            submittedHomeWorkResponse = new Gson().fromJson(String.valueOf(response), SubmittedHomeWorkResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // Any non-null response goes to the adapter, even one with no rows.
                        if (submittedHomeWorkResponse != null) {
                            _setResult(submittedHomeWorkResponse);
                        } else {
                            mstateView.showEmpty();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // When the server returns a literal JSON null, conversion to a JSONObject
                        // fails with a message containing this phrase. That case is treated as no
                        // data, and every other error offers a retry.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(activity, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();

                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * Each successful call builds a fresh adapter and replaces the old one, so a retry rebuilds
     * the whole list.
     */
    private void _setResult(SubmittedHomeWorkResponse submittedHomeWorkResponse) {

        adapter = new SubmittedHomeWorkAdapter(submittedHomeWorkResponse);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(activity)) {
            callUploadedHomeWorkAPI();
        } else mstateView.showRetry();
    }
}
