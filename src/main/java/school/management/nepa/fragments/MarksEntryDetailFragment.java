/*
 * Shows the students of one exam in a single-column list where marks are typed, and posts those
 * marks to the server. onCreateView inflates the layout and runs init, which sets up the list,
 * calls parseJson to build the adapter from the JSON and ids in the fragment arguments, and sets
 * the submit handler. On a tap, the handler turns the adapter's practical and theory maps into
 * comma-joined strings held in fields. callSubmitMarksAPI then sends those strings with the exam
 * id and the staff id, and shows the server's message in an alert.
 */
package school.management.nepa.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.MarksEntryDetailAdapter;
import school.management.nepa.models.ExamStudentList;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;

public class MarksEntryDetailFragment extends Fragment {

    private FragmentActivity activity;
    private MarksEntryDetailAdapter adapter;
    private RecyclerView recyclerView;
    private Button btnSubmit;
    private String session_id;
    private String class_id;
    private String section_id;
    private String subject_id;
    private View view;
    private ArrayList<String> alBarCodes;
    private HashMap<String, String> mapPracticalExam;
    private HashMap<String, String> mapTheoryExam;
    private String practicalExamMarks = "";
    private String theoryExamMarks = "";
    /**
     * These request strings are rebuilt on each submit. Each begins with a comma, because every
     * item is appended after one.
     */
    private String exam_id, student_ids = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_take_attendence_details, container, false);

        // init must run after view is set, since it looks up the list and the button inside it.
        init();
        return view;
    }

    private void init(){

        activity = getActivity();
        activity = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        // A span count of 1 gives one student per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // parseJson reads the arguments and attaches the adapter. Any parse failure leaves adapter
        // null.
        parseJson();

        // The handler reads adapter, which parseJson sets only when arguments exist and the JSON
        // parses; without it there is nothing to submit.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter == null) return;

                // Append student ids and marks as comma-separated values, anew on each tap
                student_ids = practicalExamMarks = theoryExamMarks = "";
                mapPracticalExam = adapter.getAllPracticalMarkesValue();
                // Student ids come from the practical map's keys, so a student with theory marks
                // only is put there with an empty practical mark.
                for (String key : adapter.getAllTheroryMarkesValue().keySet()) {
                    if (!mapPracticalExam.containsKey(key)) mapPracticalExam.put(key, "");
                }
                // For ids 12 and 15 with practical marks 40 and 35, this builds student_ids
                // ",12,15" and practicalExamMarks ",40,35". The order is the HashMap's own, not
                // sorted.
                Iterator it = mapPracticalExam.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    student_ids = student_ids+","+key;
                    practicalExamMarks = practicalExamMarks +","+ mapPracticalExam.get(key);
                }

                mapTheoryExam = adapter.getAllTheroryMarkesValue();
                // With a null or empty theory map, exam_marks_entry is sent empty.
                if (mapTheoryExam != null && mapTheoryExam.size() > 0) {
                    // This walks mapPracticalExam, not the theory map. Both loops go over the same
                    // unchanged key set, so the nth theory mark lines up with the nth id: ",12,15"
                    // pairs with ",60,".
                    Iterator it1 = mapPracticalExam.keySet().iterator();
                    while (it1.hasNext()) {
                        String key = (String) it1.next();
                        // Theory marks follow the ids' order, as the server matches them by
                        // position; a student with no theory mark gets an empty one.
                        String mark = mapTheoryExam.get(key);
                        theoryExamMarks = theoryExamMarks +","+ (mark == null ? "" : mark);
                    }
                }

                callSubmitMarksAPI();
            }
        });
    }

    private void parseJson() {

        // Without arguments nothing is parsed, so the ids stay null and no adapter is made.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            class_id = bundle.getString("arg_class_id");
            section_id = bundle.getString("arg_section_id");
            session_id = bundle.getString("arg_session_id");
            subject_id = bundle.getString("arg_subject_id");
            exam_id = bundle.getString("arg_exam_id");

            try {
                ArrayList<ExamStudentList> alExamTakenStudents = new ArrayList<>();
                alBarCodes = new ArrayList<String>();

                // The student list comes as one JSON string whose examtaken_studentlist array
                // holds one object per student.
                JSONObject jsonObj = new JSONObject(bundle.getString("arg_json_res"));
                JSONArray examtaken_studentlist = jsonObj.getJSONArray("examtaken_studentlist");

                for (int i = 0, size = examtaken_studentlist.length(); i < size; i++) {
                    JSONObject objectInArray = examtaken_studentlist.getJSONObject(i);
                    // getString throws JSONException when any of these keys is missing. That drops
                    // the whole list, because setResult is never reached and the adapter stays
                    // null.
                    String student_id = objectInArray.getString("student_id");
                    String f_name = objectInArray.getString("f_name");
                    String m_name = objectInArray.getString("m_name");
                    String l_name = objectInArray.getString("l_name");
                    String stu_barcode = objectInArray.getString("stu_barcode");
                    String stu_reg_id = objectInArray.getString("stu_reg_id");
                    // Barcodes are kept in the same order as the students.
                    alBarCodes.add(stu_barcode);
                    alExamTakenStudents.add(new ExamStudentList(student_id, f_name, m_name, l_name, stu_barcode, stu_reg_id));
                }
                setResult(alExamTakenStudents);
            } catch (JsonParseException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setResult(ArrayList<ExamStudentList> result) {

        // A new adapter replaces any earlier one, and the submit handler reads marks from
        // whichever adapter is current.
        adapter = new MarksEntryDetailAdapter(activity, result);
        recyclerView.setAdapter(adapter);
    }

    private void callSubmitMarksAPI() {
        SessionManager staffSession = new SessionManager(activity);
        // The dialog cannot be cancelled by the user. It is closed only in onFinish, which the
        // response handler runs after either success or failure.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Please wait...", false);

        Log.d("--->Class is, Mark", class_id);
        RequestParams params = new RequestParams();
        // exam_id, student_id and the two mark lists are sent as form parameters. The server pairs
        // the lists by position.
        params.put("exam_id", exam_id);
        params.put("student_id", student_ids);
        params.put("exam_marks_entry", theoryExamMarks);
        params.put("practical_marks_entry", practicalExamMarks);
        // The staff id comes from the saved session, so a staff login must have stored it.
        params.put("emp_id", staffSession.getStaffId());
        try {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(getContext(), "https://school-portal.example/sms/api/submit_marks.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Log.d("--->", response.toString());
                    boolean result;
                    try {
                        // getBoolean and getString throw if result or msg is missing or of the
                        // wrong type, and then no alert appears.
                        result = response.getBoolean("result");
                        String msg = response.getString("msg");
                        // Both outcomes show the server's msg text as it is.
                        if (result) {
                            CommonMethod.showAlert(msg, activity);
                        } else {
                            CommonMethod.showAlert(msg, activity);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // getString needs the fragment to be attached to an activity. A failure that
                    // arrives after the user has left the screen is therefore dropped without an
                    // alert.
                    if (!isAdded()) return;
                    CommonMethod.showAlert(getString(R.string.server_error), activity);
                }

                // A failure whose body is not JSON, as a server error page is, comes here
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    // The attached check is repeated here for the same reason.
                    if (!isAdded()) return;
                    CommonMethod.showAlert(getString(R.string.server_error), activity);
                }
            });
        } catch (Exception e) {
            // This catch only covers errors thrown while the request is being set up. Errors in
            // the response arrive later through the handler's callbacks.
            e.printStackTrace();
        }
    }
}
