/*
 * Lets the user pick a class, section and session from three spinners filled by server requests,
 * then fetches the matching student list and opens MarkAttendenceDetailsFragment with it.
 * onCreateView inflates the layout and calls init, which attaches the listeners and requests the
 * class list. Picking a real class starts the section and session requests. The submit button runs
 * validate and then callStudentListAPI. The id and name lists, with a placeholder at index 0, and
 * the selected_* fields are the state shared between the listeners, the response callbacks and
 * validate, while MyStateView switches between the loading, content, empty and retry displays.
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
 * Implements RetryClickListener so the state view's retry action can call back into onRetryClick.
 */
public class TakeAttendanceFragment extends Fragment implements RetryClickListener {


    public TakeAttendanceFragment() {
        // Required empty public constructor
    }

    private View view;
    private Activity activity;
    private Spinner spinnerClass, spinnerSection, spinnerSession;
    /**
     * Each id list runs in step with its name list, so position i in a spinner (showing names)
     * maps to the id at the same index. Position 0 holds the placeholder id "0", and the session
     * lists stay empty until the first session response arrives.
     */
    private ArrayList<String> alClassId, alClassName, alSectionId, alSectionName, alSessionId, alSessionName;
    private Button btnSubmit;
    /**
     * A null value means nothing is chosen. The class and section ids are set by the spinner
     * listeners, but the session id is set only inside validate.
     */
    private String selected_class_id, selected_section_id, selected_session_id;
    /**
     * Built with this fragment, which implements RetryClickListener, and the host activity.
     */
    private MyStateView mstateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_take_attendence, container, false);

        // init must run after view is assigned, because every findViewById call in it reads from
        // that view.
        init();
        return view;
    }


    /**
     * Looks up the widgets, creates the state view and lists, seeds placeholders, then attaches
     * listeners before starting the class request. The lists must exist before the listeners or
     * response callbacks can read from them.
     */
    private void init() {
        activity = getActivity();
        spinnerClass = (Spinner) view.findViewById(R.id.spinner_class);
        spinnerSection = (Spinner) view.findViewById(R.id.spinner_section);
        spinnerSession = (Spinner) view.findViewById(R.id.spinner_session);
        btnSubmit = (Button) view.findViewById(R.id.btn_get);

        mstateView = new MyStateView(this, activity, null);

        alClassId = new ArrayList<>();
        alClassName = new ArrayList<>();
        alSectionId = new ArrayList<>();
        alSectionName = new ArrayList<>();
        alSessionId = new ArrayList<>();
        alSessionName = new ArrayList<>();

        // The class and section lists get a placeholder before any data arrives, so index 0 never
        // refers to a real id. The session lists get none here, because callSessionAPI adds theirs
        // when it fills them.
        alClassName.add("Select");
        alClassId.add("0");

        alSectionName.add("Select");
        alSectionId.add("0");


        setListener();
        callClassDetailAPI();

    }

    private void setListener() {

        // A real class (position above 0) starts the section and session requests in parallel with
        // the same id. Position 0 clears the selected class and replaces the section spinner with
        // a single placeholder entry.
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i != 0) {
                    // The index matches the server order shifted by one. For example, picking
                    // position 2 reads alClassId.get(2), which is the id of the second course_data
                    // entry.
                    selected_class_id = alClassId.get(i);
                    callSectionAPI(selected_class_id);
                    callSessionAPI(selected_class_id);

                } else {
                    selected_class_id = null;
                    alSectionId.clear();
                    alSectionName.clear();
                    alSectionId.add("0");
                    alSectionName.add("select section");
                    Log.d("--->", "hiii..");
                    ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName);
                    spinnerSection.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is the placeholder, so it clears the section choice. Any other position takes
        // the section id at the same index.
        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                if (i != 0) {
                    Log.d("--->", "hiii..");
                    selected_section_id = alSectionId.get(i);
                } else {
                    selected_section_id = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The student list is requested only when validate confirms that all three choices are
        // made.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    callStudentListAPI(selected_class_id, selected_section_id, selected_session_id);
                }
            }
        });
    }

    /**
     * Posts the logged-in student's registration id, then rebuilds the class spinner from
     * course_data. A false result shows the empty state and an alert, a JSON parsing failure is
     * only printed, and a network failure shows a toast.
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
                        // showContent runs before this check. Returning when the fragment is
                        // detached avoids calling getString or getContext, which need an attached
                        // fragment.
                        if (!isAdded()) return;

                        try {
                            boolean result = response.getBoolean("result");

                            if (result) {
                                // Clearing and re-adding the placeholder keeps index 0 as "0" when
                                // the list is reloaded, for example after a retry.
                                alClassId.clear();
                                alClassName.clear();
                                alClassName.add("Select");
                                alClassId.add("0");
                                JSONArray jsonArray = response.getJSONArray("course_data");
                                int size = jsonArray.length();
                                // Worked example: two course_data entries give lists of size 3,
                                // with placeholder "0" at index 0 and the server entries at 1 and
                                // 2.
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String className = jsonObject.getString(Constants.JsonParams.DEPT_NAME);
                                    alClassName.add(className);
                                    String clsId = jsonObject.getString(Constants.JsonParams.DEPT_CODE);
                                    alClassId.add(clsId);
                                }
                                // A new adapter is built over the refreshed name list rather than
                                // notifying the old one.
                                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alClassName);
                                spinnerClass.setAdapter(adapter);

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
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    }

                });
    }

    /**
     * Posts the chosen class id as dept_code and rebuilds the section lists from branch_data,
     * using branch_name for display and branch_code as the id. The failure handling matches
     * callClassDetailAPI.
     */
    private void callSectionAPI(String classId) {
        Log.d("--->", "welcome...");
        mstateView.showLoading();
        AndroidNetworking.post("https://school.example/api/branch_details.php")
                .addBodyParameter("dept_code", classId)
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
                            boolean result = response.getBoolean("result");

                            if (result) {
                                // Any sections from an earlier class choice are discarded before
                                // the new ones are added behind a fresh placeholder.
                                alSectionId.clear();
                                alSectionName.clear();
                                alSectionName.add("Select");
                                alSectionId.add("0");
                                JSONArray jsonArray = response.getJSONArray("branch_data");
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String sectionName = jsonObject.getString("branch_name");
                                    alSectionName.add(sectionName);
                                    String sectionId = jsonObject.getString("branch_code");
                                    alSectionId.add(sectionId);
                                }
                                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName);
                                spinnerSection.setAdapter(adapter);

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
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    }

                });
    }

    /**
     * Posts the class id as dept_code and fills the session lists from ac_session, using year_code
     * as the id and year_name as the label. Its response can arrive before or after the section
     * response, since both requests are started together.
     */
    private void callSessionAPI(String deptCode) {
        mstateView.showLoading();
        AndroidNetworking.post("https://school.example/api/academic_session_details.php")
                .addBodyParameter("dept_code", deptCode)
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
                            boolean result = response.getBoolean("result");

                            if (result) {
                                // Both session lists are cleared and given the "0" and "Select"
                                // placeholder, so spinner position 0 is a non-choice here as well.
                                alSessionId.clear();
                                alSessionName.clear();
                                alSessionId.add("0");
                                alSessionName.add("Select");
                                JSONArray jsonArray = response.getJSONArray("ac_session");
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String sessionId = jsonObject.getString("year_code");
                                    alSessionId.add(sessionId);
                                    String sessionName = jsonObject.getString("year_name");
                                    alSessionName.add(sessionName);
                                }
                                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSessionName);
                                spinnerSession.setAdapter(adapter);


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
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    }

                });
    }


    /**
     * Sends the three validated ids as dept_code, branch_code and year_code. On a true result it
     * opens MarkAttendenceDetailsFragment instead of showing data in this fragment.
     */
    private void callStudentListAPI(String classId, String sectionId, String sessionId) {
        mstateView.showLoading();
        Log.w("--->", "Class:" + classId);
        Log.w("--->", "Branch:" + sectionId);
        Log.w("--->", "Year:" + sessionId);
        AndroidNetworking.post("https://school.example/api/students_list_attendance.php")
                .addBodyParameter("dept_code", classId)
                .addBodyParameter("branch_code", sectionId)
                .addBodyParameter("year_code", sessionId)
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
                            boolean result = response.getBoolean("result");

                            if (result) {
                                Bundle args = new Bundle();
                                // The next fragment receives the whole response as a JSON string
                                // together with the three selected ids, which it can use when
                                // submitting attendance.
                                args.putString("arg_json_res", response.toString());
                                args.putString("arg_class_id", selected_class_id);
                                args.putString("arg_session_id", selected_session_id);
                                args.putString("arg_section_id", selected_section_id);

                                MarkAttendenceDetailsFragment fragment = new MarkAttendenceDetailsFragment();
                                fragment.setArguments(args);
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
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    }

                });
    }


    /**
     * Only the class list is reloaded when online. The section and session lists are refilled once
     * a class is picked again.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(activity))
            callClassDetailAPI();
        else
            mstateView.showRetry();
    }

    /**
     * Checks class, then section, then session, and shows a toast for the first one that is
     * missing. Because no listener is attached to the session spinner, its id is read from the
     * current position here.
     */
    private boolean validate() {
        // The session spinner has no items until a class has been chosen; its first item is Select
        int sessionPosition = spinnerSession.getSelectedItemPosition();
        // Worked example: position 0 or -1 (an empty spinner) gives null and the "Please Select
        // Session" toast, while position 3 gives alSessionId.get(3).
        selected_session_id = sessionPosition > 0 ? alSessionId.get(sessionPosition) : null;
        if (selected_class_id == null) {
            Toast.makeText(activity, "Please Select Class", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_section_id == null) {
            Toast.makeText(activity, "Please Select Section", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selected_session_id == null) {
            Toast.makeText(activity, "Please Select Session", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }
}
