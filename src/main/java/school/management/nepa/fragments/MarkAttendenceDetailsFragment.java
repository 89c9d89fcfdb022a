/*
 * Shows a two-column grid of toggles for the students passed in as a JSON string in the fragment
 * arguments, and posts the present students as attendance. parseJson reads the class, section and
 * session ids and the student list. It marks every student present at the start, and alBarCodes
 * keeps each barcode at its list position. A toggle at position p adds or removes
 * alBarCodes.get(p) from alPresentList. Submit joins that list with commas and posts it with
 * today's date and the staff id, then shows the server's message in an alert.
 */
package school.management.nepa.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.MakeAttendanceRecyclerAdapter;
import school.management.nepa.models.StudentAttendance;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.DateUtils;

/**
 * setResult registers this fragment as the adapter's click listener, so toggles reach onItemClick.
 */
public class MarkAttendenceDetailsFragment extends Fragment implements MakeAttendanceRecyclerAdapter.ItemClickListener {

    private View view;
    private FragmentActivity activity;
    private MakeAttendanceRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private Button btnSubmit;
    /**
     * class_id, section_id and session_id come from the arguments and are sent as dept_code,
     * branch_code and year_code.
     */
    private String class_id;
    private String section_id;
    private String session_id;
    /**
     * Holds each student's barcode in the same order as the adapter's list, so a click position
     * indexes straight into it.
     */
    private ArrayList<String> alBarCodes;
    /**
     * Holds the barcodes currently marked present. remove in onItemClick drops only the first
     * matching entry.
     */
    private ArrayList<String> alPresentList = new ArrayList<>();;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field so init can look up widgets from it.
        view = inflater.inflate(R.layout.fragment_take_attendence_details, container, false);
        // init the widgets
        init();

        return view;
    }

    private void init() {
        activity = getActivity();
        activity = getActivity();

        // initialize recyclerview
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        // The grid has two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // parse the incoming json
        parseJson();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMarkAttendanceAPI();
            }
        });
    }

    private void parseJson() {
        // Without arguments nothing is parsed: alBarCodes stays null and no adapter is set.
        Bundle b = getArguments();

        if (b != null) {
            class_id = b.getString("arg_class_id");
            section_id = b.getString("arg_section_id");
            session_id = b.getString("arg_session_id");

            // arg_json_res must hold a JSON object with a student_details array.
            String resp = b.getString("arg_json_res");
            try {
                ArrayList<StudentAttendance> studentList = new ArrayList<>();
                alBarCodes = new ArrayList<>();
                // A view made again (back from the back stack) shows every student present: the list starts anew
                alPresentList.clear();
                JSONObject obj = new JSONObject(resp);
                // A missing array, or a student missing any of the four keys read below, throws
                // JSONException. That is caught and printed, and setResult is skipped, so no
                // student is shown, not even those already read.
                JSONArray jsonArray = obj.getJSONArray("student_details");
                int count = jsonArray.length();

                for (int i = 0; i < count; i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String fName = json.getString("f_name");
                    String mName = json.getString("m_name");
                    String lName = json.getString("l_name");
                    String barcode = json.getString("stu_barcode");
                    alBarCodes.add(barcode);
                    alPresentList.add(barcode);
                    studentList.add(new StudentAttendance(fName, mName, lName, "Test Father Name", barcode));
                }

                setResult(studentList);
            } catch (JsonParseException ex) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setResult(ArrayList<StudentAttendance> list) {
        adapter = new MakeAttendanceRecyclerAdapter(activity, list);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter must pass the toggle itself as the view for this cast. For example, with
        // barcodes [A, B] and all present, unchecking position 1 leaves [A], and checking it again
        // gives [A, B].
        if (((ToggleButton) view).isChecked()) {
            alPresentList.add(alBarCodes.get(position));
            Log.w("--->", "Added: " + alBarCodes.get(position));
        } else {
            alPresentList.remove(alBarCodes.get(position));
            Log.w("--->", "Removed: " + alBarCodes.get(position));
        }
    }

    private void callMarkAttendanceAPI() {

        // get the staff id
        SessionManager sessionManager = new SessionManager(activity);

        // show a progress dialog
        final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Please wait...", false);

        // join string with ,
        String allAttendanceID = TextUtils.join(",", alPresentList);
        Log.d("--->Class is, Mark", class_id);

        // The joined string lists the present barcodes, for example "A,B". An empty list joins to
        // "".
        RequestParams requestParams = new RequestParams();
        requestParams.put("dept_code", class_id);
        requestParams.put("branch_code", section_id);
        requestParams.put("year_code", session_id);
        // The date sent is the current time, formatted with the DateUtils year-month-day hyphen
        // pattern.
        requestParams.put("attendence_date", DateUtils.convertCurrentStamp(DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, System.currentTimeMillis()));
        requestParams.put("student_attendence", allAttendanceID);
        // The staff id comes from the SessionManager made at the start of this method.
        requestParams.put("staff_login_id", sessionManager.getStaffId());

        try {
            AsyncHttpClient client = new AsyncHttpClient();
            // The post runs asynchronously: this method returns at once, and the dialog stays up
            // until onFinish.
            client.post(this.getContext(), "https://campus-portal.example/nepa/api/take_attendance.php", requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    // onFinish dismisses the dialog after either success or failure.
                    super.onFinish();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("--->", response.toString());

                    try {
                        // Both result and msg must be present. If either is missing, a
                        // JSONException is printed and no alert appears. Either status shows the
                        // same alert with msg.
                        Boolean status = response.getBoolean("result");
                        String msg = response.getString("msg");
                        if (status)
                            CommonMethod.showAlert(msg, activity);
                        else
                            CommonMethod.showAlert(msg, activity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // getString needs the fragment attached, so a failure after detaching shows
                    // nothing. The success path has no such check and alerts through the stored
                    // activity.
                    if (!isAdded()) return;
                    CommonMethod.showAlert(getString(R.string.server_error), activity);
                }

                // A failure whose body is not JSON, as a server error page is, comes here
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    if (!isAdded()) return;
                    CommonMethod.showAlert(getString(R.string.server_error), activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
