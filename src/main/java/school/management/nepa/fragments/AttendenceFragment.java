/*
 * Loads the logged-in student's attendance records and shows them in a list. onCreateView sets up
 * the recycler view and calls _callAttendenceAPI at once, which posts the registration id from
 * CommonMethod.getLoginStudentID; a parsed reply with attendenceDetails goes to a new
 * AttendenceAdapter. MyStateView marks loading, content, empty and retry, and onRetryClick
 * requests again only when online.
 */
package school.management.nepa.fragments;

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
import school.management.nepa.adapters.AttendenceAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.AttendenceResponse;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * Implements RetryClickListener so onRetryClick can reload the list after a failure.
 */
public class AttendenceFragment extends Fragment implements RetryClickListener
{
    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private MyStateView mstateView;
    private AttendenceAdapter adapter;
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);

        EditText et_search = view.findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Unlike a retry, the first load skips the online check; offline, the request fails and
        // onError decides between the empty and retry states.
        _callAttendenceAPI();
        return view;
    }

    private void _callAttendenceAPI() {
        PrintLog.d("https://portal.example/nepa/android_login_api/attendence.php");
        mstateView.showLoading();
        // Only the student's registration id is sent; the reply arrives as a JSONObject in one of
        // the callbacks below.
        AndroidNetworking.post("https://portal.example/nepa/android_login_api/attendence.php")
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        // Loading ends before the isAdded check, so a detached fragment does not
                        // stay in the loading state, but it skips getString and the adapter.
                        mstateView.showContent();
                        if (!isAdded()) return;
                        AttendenceResponse attendenceResponse = null;
                        try {
                            Gson gson = new Gson();
                            // A reply Gson cannot map to AttendenceResponse throws
                            // JsonSyntaxException, is printed, and leaves the variable null, which
                            // gives the server-error alert.
                            attendenceResponse = gson.fromJson(String.valueOf(response), AttendenceResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (attendenceResponse != null) {
                            // A reply without attendenceDetails counts as a server error; an empty
                            // list still goes to _setResult and shows no rows.
                            if (attendenceResponse.attendenceDetails != null) {
                                try {
                                    _setResult(attendenceResponse.attendenceDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CommonMethod.showAlert("" + getString(R.string.server_error), context);
                            }
                        } else {
                            CommonMethod.showAlert("" + getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // A null value is treated as no data; any other error offers retry.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * Each reply builds a new adapter that replaces the previous one; unlike the assignment list,
     * no click listener is handed over here.
     */
    private void _setResult(List<AttendenceResponse.AttendenceDetail> attendenceDetails) {
        adapter = new AttendenceAdapter(attendenceDetails);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            _callAttendenceAPI();
        } else {
            mstateView.showRetry();
        }
    }


}
