/*
 * Shows a syllabus list. onCreateView sets up the search field and the RecyclerView, reads the
 * user type from the session and picks one of two requests. A student (type 0) posts course,
 * branch, semester and academic session from the saved login details, and staff post to a separate
 * endpoint. Both replies are parsed into SyllabusResponse and handed to a new SyllabusAdapter.
 * Because the user type is cached, onRetryClick repeats whichever branch was taken at start.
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
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.SyllabusAdapter;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.SyllabusResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class SyllabusFragment extends Fragment implements RetryClickListener {

    private RecyclerView recyclerView;
    private Context context;
    private SyllabusAdapter adapter;
    /**
     * Read once in onCreateView; onRetryClick reuses this value instead of asking the session
     * again.
     */
    private int userType;
    private SessionManager sessionManager;
    private MyStateView mstateView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(SyllabusFragment.this, context, null);
        EditText et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The session must be read before the branch below, because userType decides which request
        // is sent.
        sessionManager = new SessionManager(context);
        userType = sessionManager.UserType();
        // When offline at start, only a toast appears and the state view is not switched to retry.
        if (CommonMethod.isOnline(context)) {
            // user type 0 is a student, anything else is staff
            if (userType == 0) {
                getSyllabusData();
            } else {
                getStaffSyllabusData();
            }
        } else
            Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
        return view;
    }

    /**
     * Reads the saved login map from a new SessionManager and sends four of its entries, looked up
     * under the KEY_ names, as body parameters.
     */
    private void getSyllabusData() {
        mstateView.showLoading();
        PrintLog.d("https://portal.example/school/android_login_api/syllabus.php");

        SessionManager sessionManager = new SessionManager(context);
        HashMap<String, String> userDetails = sessionManager.getLoginSavedDetails();

        AndroidNetworking.post("https://portal.example/school/android_login_api/syllabus.php")

                .addBodyParameter("course_id", userDetails.get("KEY_COURSE_ID"))
                .addBodyParameter("branch_id", userDetails.get("KEY_BRANCH_ID"))
                .addBodyParameter("semester", userDetails.get("KEY_SEMESTER"))
                .addBodyParameter("ac_session", userDetails.get("KEY_AC_SESSION"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loading state is cleared before the attach check, so it is cleared
                        // even when a reply to a detached fragment is ignored.
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("Response--", response.toString());
                        SyllabusResponse syllabusResponse = null;
                        try {
                            syllabusResponse = new Gson().fromJson(String.valueOf(response), SyllabusResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // If parsing fails, nothing else happens: no empty or retry state is shown
                        // and any earlier list stays in place.
                        if (syllabusResponse != null) {
                            _setResult(syllabusResponse);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;

                        // A literal JSON null body fails conversion with a message containing this
                        // phrase, so it is shown as empty data; any other error offers a retry.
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
     * Handles the reply exactly like getSyllabusData, but posts to the staff syllabus endpoint.
     */
    private void getStaffSyllabusData() {
        mstateView.showLoading();
        PrintLog.d("https://portal.example/school/api/syllabus.php");

        SessionManager sessionManager = new SessionManager(context);
        sessionManager.getLoginSavedDetails();

        AndroidNetworking.post("https://portal.example/school/api/syllabus.php")

                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("Response--", response.toString());
                        SyllabusResponse syllabusResponse = null;
                        try {
                            syllabusResponse = new Gson().fromJson(String.valueOf(response), SyllabusResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (syllabusResponse != null) {
                            _setResult(syllabusResponse);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;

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
     * Each successful reply builds a new adapter and replaces the previous one, so a retry
     * rebuilds the whole list.
     */
    private void _setResult(SyllabusResponse syllabusResponse) {

        adapter = new SyllabusAdapter(syllabusResponse);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        // Uses the cached userType so the retry repeats the same request as the first load; when
        // offline, the retry state stays visible.
        if (CommonMethod.isOnline(context)) {
            if (userType == 0) {
                getSyllabusData();
            } else {
                getStaffSyllabusData();
            }
        } else mstateView.showRetry();
    }
}
