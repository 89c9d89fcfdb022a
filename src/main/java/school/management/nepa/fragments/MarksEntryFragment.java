/*
 * Drives a chain of dropdowns for picking class, section, session, subject and exam before marks
 * entry. Each dropdown is filled from a POST request whose JSON answer becomes a pair of parallel
 * id and name lists. init loads the classes; picking a class loads sections, picking a section
 * loads sessions, picking a session loads subjects and picking a subject loads exams, so each
 * request reads ids saved by earlier picks. Every request shows the loading state of MyStateView
 * and switches back to content when it answers, or to empty when the result flag is false. Submit
 * validates the five choices, fetches the student list and opens MarksEntryDetailFragment with
 * that response and the ids.
 */
package school.management.nepa.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.utils.AppUtils;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.Constants;
import school.management.nepa.utils.MyStateView;

/**
 * Implements RetryClickListener so onRetryClick can restart the class load when MyStateView is in
 * its retry state.
 */
public class MarksEntryFragment extends Fragment implements RetryClickListener {

    private Button btnSubmit;
    private MyStateView mstateView;
    private Activity activity;

    private Spinner spinnerClass;
    private Spinner spinnerSection;
    private Spinner spinnerSession;
    private Spinner spSubject,spExam;

    /**
     * Each id list runs parallel to its name list: index i of the name list is the label at
     * spinner position i, and index i of the id list is the id sent to the server for it. Position
     * 0 is a placeholder (Select, id 0), so a server row at JSON index k sits at position k + 1.
     */
    private ArrayList<String> alClassId, alClassName, alSectionId, alSectionName;
    private ArrayList<String> alSessionId, alSessionName, alSubjectId,alExamId, alSubjectName,alExamName;
    /**
     * Ids picked so far. Null means the matching spinner is on its placeholder or was never
     * chosen; validate refuses to submit while any of these is null.
     */
    private String selected_class_id, selected_section_id, selected_session_id,selected_subject_id,selected_exam_id;
    /**
     * Kept as a field because init looks up every child widget in it.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_marks_entry, container, false);

        // init must run after view is assigned, since each findViewById call goes through that
        // field.
        init();
        return view;
    }

    private void init() {
        activity = getActivity();
        spinnerClass = (Spinner) view.findViewById(R.id.spinner_class);
        spinnerSection = (Spinner) view.findViewById(R.id.spinner_section);
        spinnerSession = (Spinner) view.findViewById(R.id.spinner_session);
        spSubject = (Spinner) view.findViewById(R.id.spinner_subject);
        spExam = (Spinner) view.findViewById(R.id.spinner_exam);
        btnSubmit = (Button) view.findViewById(R.id.btn_get);

        // This fragment is passed in and implements RetryClickListener; retry handling ends in
        // onRetryClick.
        mstateView = new MyStateView(this, activity, null);
        alClassId = new ArrayList<String>();
        alClassName = new ArrayList<String>();
        alSectionId = new ArrayList<String>();
        alSectionName = new ArrayList<String>();
        alSessionId = new ArrayList<String>();
        alSessionName = new ArrayList<String>();
        alSubjectId = new ArrayList<String>();
        alSubjectName = new ArrayList<String>();
        alExamId = new ArrayList<String>();
        alExamName = new ArrayList<String>();

        // The class and section lists start with their placeholder at position 0; the session,
        // subject and exam lists stay empty until their responses arrive.
        alClassName.add("Select");
        alClassId.add("0");

        alSectionName.add("Select");
        alSectionId.add("0");

        // The listeners are attached before the class request starts, so they are in place by the
        // time the response sets the class adapter.
        setListener();
        callClassDetailAPI();
    }

    private void setListener() {
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the Select entry; any other position maps through alClassId. For
                // example, position 3 gives the id of the third class in course_data, which is
                // JSON index 2.
                if (i != 0) {
                    selected_class_id = alClassId.get(i);
                    callSectionAPI(selected_class_id);
                } else {
                    // Clearing the class also rebuilds the section list as only its placeholder,
                    // so sections of the earlier class can no longer be picked.
                    selected_class_id = null;
                    alSectionId.clear();
                    alSectionName.clear();
                    alSectionId.add("0");
                    alSectionName.add("select section");
                    Log.d("--->", "hiii..");
                    spinnerSection.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // On every section pick, placeholder included, the session list is requested for
                // the current class before the section id is stored; that request needs only the
                // class id.
                callSessionAPI(selected_class_id);

                if (i != 0) {
                    Log.d("--->", "hiii..");
                    selected_section_id = alSectionId.get(i);
                } else
                    selected_section_id = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerSession.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a real session starts the subject load. The subject request itself sends
                // the class and section ids, not the session id.
                if (i != 0) {
                    Log.d("--->", "hiii..");
                    selected_session_id = alSessionId.get(i);
                    callSubjectAPI();
                } else
                    selected_session_id = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A real subject loads that subject's exams for the chosen session, so a session
                // must already be picked for a meaningful exam list.
                if (i != 0) {
                    Log.d("--->", "hiii..");
                    selected_subject_id = alSubjectId.get(i);
                    callExamNameAPI();

                } else
                    selected_subject_id = null;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validate also sets selected_exam_id from the exam spinner, and
                // callStudentListAPI sends that field, so validate has to run first.
                if (validate())
                    callStudentListAPI();
            }
        });
    }


    /**
     * Sends the logged-in student id from CommonMethod. On success, rebuilds the class lists from
     * course_data, reading names and codes by the keys in Constants.JsonParams. A false result
     * shows the empty state and a server-error alert.
     */
    private void callClassDetailAPI() {

        mstateView.showLoading();

        AndroidNetworking.post("https://school.example/api/course_details.php")
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(activity))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        // Fragment.getString and getContext need the fragment to be attached, so a
                        // response that arrives after it is detached is dropped here; the state
                        // view has already been switched back.
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                // Clearing and then re-adding the placeholder keeps position 0
                                // reserved when the list reloads, for example after a retry,
                                // instead of stacking duplicate Select entries.
                                alClassId.clear();
                                alClassName.clear();

                                alClassName.add("Select");
                                alClassId.add("0");

                                JSONArray jsonArray = response.getJSONArray("course_data");
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String name = jobj.getString(Constants.JsonParams.DEPT_NAME);
                                    alClassName.add(name);

                                    String id = jobj.getString(Constants.JsonParams.DEPT_CODE);
                                    alClassId.add(id);
                                }
                                spinnerClass.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alClassName));

                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }

                        } catch (JSONException e) {
                            // A missing key or wrong type stops parsing partway. The lists may
                            // then hold only the rows read before the failure, and the spinner
                            // adapter is not replaced.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        // Network errors are only logged. The spinner keeps whatever data it
                        // already had.
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                    }
                });
    }

    /**
     * Sends the chosen class id as dept_code and reads branch_name and branch_code rows from
     * branch_data. A false result shows the empty state without an alert.
     */
    private void callSectionAPI(String course_id) {
        Log.d("--->", "welcome...");
        mstateView.showLoading();
        AndroidNetworking.post("https://school.example/api/branch_details.php")
                .addBodyParameter("dept_code", course_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        // Same attachment guard as the class request; it protects the getContext
                        // call when the adapter is built.
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                // Rebuilding from scratch with a fresh placeholder means switching
                                // class replaces the sections instead of appending to them.
                                alSectionId.clear();
                                alSectionName.clear();

                                alSectionName.add("Select");
                                alSectionId.add("0");

                                JSONArray jsonArray = response.getJSONArray("branch_data");
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String name = jobj.getString("branch_name");
                                    alSectionName.add(name);

                                    String id = jobj.getString("branch_code");
                                    alSectionId.add(id);
                                }

                                spinnerSection.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                            } else {
                                mstateView.showEmpty();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                    }
                });
    }

    /**
     * Sends the class id passed in as dept_code and fills the session lists from ac_session, using
     * year_code as id and year_name as label.
     */
    private void callSessionAPI(String course_id) {

        mstateView.showLoading();

        AndroidNetworking.post("https://school.example/api/academic_session_details.php")
                .addBodyParameter("dept_code", course_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                alSessionId.clear();
                                alSessionName.clear();

                                // The session id list gets the placeholder id 0, but the session
                                // listener stores null for position 0, so a submit with no session
                                // chosen stops at the session check.
                                alSessionId.add("0");
                                alSessionName.add("Select");

                                JSONArray jsonArray = response.getJSONArray("ac_session");
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String id = jobj.getString("year_code");
                                    alSessionId.add(id);

                                    String name = jobj.getString("year_name");
                                    alSessionName.add(name);
                                }

                                // Setting a new adapter makes the session spinner start over from
                                // its placeholder, which drops any earlier session pick from the
                                // view.
                                spinnerSession.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSessionName));
                            } else {
                                mstateView.showEmpty();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                    }
                });
    }

    /**
     * Sends the class id as course and the section id as section, then fills the subject lists
     * from exam_subject_detail. A false result also shows a server-error alert.
     */
    private void callSubjectAPI() {

        mstateView.showLoading();

        // Both ids come from fields, so this reflects the class and section chosen at the moment
        // the session is picked.
        AndroidNetworking.post("https://school.example/api/exam_subject_details.php")
                .addBodyParameter("course", selected_class_id)
                .addBodyParameter("section", selected_section_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                alSubjectId.clear();
                                alSubjectName.clear();

                                alSubjectId.add("0");
                                alSubjectName.add("Select");

                                JSONArray jsonArray = response.getJSONArray("exam_subject_detail");
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String id = jobj.getString("subject_id");
                                    alSubjectId.add(id);

                                    String name = jobj.getString("subject_name");
                                    alSubjectName.add(name);
                                }

                                spSubject.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSubjectName));

                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                    }
                });
    }

    /**
     * Sends the chosen subject and session ids and fills the exam lists from exam_name_details,
     * keyed by exam_id.
     */
    private void callExamNameAPI() {
        mstateView.showLoading();
        AndroidNetworking.post("https://school.example/api/subject_exam.php")
                .addBodyParameter("subject_id", selected_subject_id)
                .addBodyParameter("academic_session", selected_session_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                alExamId.clear();
                                alExamName.clear();

                                alExamId.add("0");
                                alExamName.add("Select");

                                JSONArray jsonArray = response.getJSONArray("exam_name_details");
                                int len = jsonArray.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);

                                    String id = jobj.getString("exam_id");
                                    alExamId.add(id);

                                    // The label joins three fields, for example subject Maths and
                                    // exam Unit Test give "Maths (Unit Test) " followed by the
                                    // exam_date string.
                                    String name = jobj.getString("subject_name") + " (" + jobj.getString("exam_name") + ") " + jobj.getString("exam_date");
                                    alExamName.add(name);
                                }

                                // spExam has no selection listener; its position is read only when
                                // validate runs on submit.
                                spExam.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alExamName));
                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());

                    }
                });
    }


    /**
     * Requests the students for the chosen subject and exam. On success, it hands everything
     * collected on this screen to MarksEntryDetailFragment.
     */
    private void callStudentListAPI() {
        mstateView.showLoading();
        AndroidNetworking.post("https://school.example/api/exam_attend_studentlist.php")
                .addBodyParameter("subject_id", selected_subject_id)
                .addBodyParameter("exam_id", selected_exam_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                Bundle args = new Bundle();
                                // Bundle has no JSONObject putter, so the whole response travels
                                // as its string form under arg_json_res, and the detail fragment
                                // must parse it again.
                                args.putString("arg_json_res",response.toString());
                                args.putString("arg_class_id",selected_class_id);
                                args.putString("arg_session_id",selected_session_id);
                                args.putString("arg_section_id",selected_section_id);
                                args.putString("arg_subject_id",selected_subject_id);
                                args.putString("arg_exam_id",selected_exam_id);

                                MarksEntryDetailFragment fragment = new MarksEntryDetailFragment();
                                fragment.setArguments(args);

                                // The detail fragment is placed in R.id.container through
                                // AppUtils.setFragment, with true passed as its flag.
                                AppUtils.setFragment(fragment, true, getActivity(), R.id.container);

                            } else {
                                mstateView.showEmpty();
                                CommonMethod.showAlert(getString(R.string.server_error), activity);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        // This is the only request whose network error also shows a toast to the
                        // user; the other requests only log the error.
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Retry restarts the chain from the class list when CommonMethod reports a connection;
     * otherwise it shows the retry state again.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(activity))
            callClassDetailAPI();
        else
            mstateView.showRetry();
    }

    /**
     * Checks the picks in chain order and shows a toast for the first one missing. It returns true
     * only when all five ids are set.
     */
    private boolean validate() {
        int examPosition = spExam.getSelectedItemPosition();
        // No exam list loaded yet gives an invalid position; the first entry is Select
        selected_exam_id = examPosition > 0 ? alExamId.get(examPosition) : null;
        // The class prompt appears when no class is chosen, and also when the session id equals
        // the string "0".
        if (selected_class_id == null | "0".equals(selected_session_id)) {
            Toast.makeText(activity, "Please Select Class", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_section_id == null) {
            Toast.makeText(activity, "Please Select Section", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_session_id == null) {
            Toast.makeText(activity, "Please Select Session", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_subject_id == null) {
            Toast.makeText(activity, "Please Select Subject", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_exam_id == null) {
            Toast.makeText(activity, "Please Select Exam", Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }
}
