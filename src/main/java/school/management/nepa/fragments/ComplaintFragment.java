/*
 * Lets the logged-in student file a complaint: opening the view stamps today's date, then loads
 * the teacher list by GET, and only after that succeeds loads the subject list by POST with the
 * student id. The teacher list fills one spinner, and one shared subject adapter fills the two
 * subject spinners. Submit posts the date, the free text and the three selections, mapping each
 * selection back to an id through the stored JSON arrays. MyStateView switches between loading,
 * retry and content, and a retry restarts the whole chain from the teacher list. All requests go
 * through one static Volley queue.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class ComplaintFragment extends Fragment implements RetryClickListener {

    TextView tv_date;
    EditText et_lost;
    Spinner sp_teachers;
    Spinner sp_subjects1;
    Spinner sp_subjects2;
    Button btn_submit;
    private Context context;
    /**
     * Static, so it is created once (see onCreateView) and reused by every later instance of this
     * fragment; it is built from the application context so it does not hold on to an activity.
     */
    static RequestQueue requestQueue;
    /**
     * Set once in onCreateView and sent unchanged as complain_time by Submit.
     */
    String dateString = "";
    private MyStateView mstateView;
    /**
     * The raw array is kept so Submit can turn a spinner position back into an emp_id; the list
     * holds display names with the placeholder at index 0, so list index i + 1 matches array index
     * i.
     */
    JSONArray teachersArray;
    ArrayList teachersArrayList;
    /**
     * Same pairing as the teacher fields: subjectsArrayList index i + 1 matches subjectsArray
     * index i, and both subject spinners use it.
     */
    JSONArray subjectsArray;
    ArrayList subjectsArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint, container, false);
        context = getActivity();
        // Only the first instance creates the queue; later instances find it non-null and share
        // it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // The fragment itself is passed in and implements RetryClickListener, which is how a retry
        // tap reaches onRetryClick.
        mstateView = new MyStateView(this, context, null);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        et_lost = (EditText) view.findViewById(R.id.et_lost);
        sp_teachers = (Spinner) view.findViewById(R.id.sp_teacher);
        sp_subjects1 = (Spinner) view.findViewById(R.id.sp_subject);
        sp_subjects2 = (Spinner) view.findViewById(R.id.sp_subject2);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Submit();
            }
        });

        // Calendar.MONTH is zero-based, hence the + 1, and only the month gets a leading zero: a
        // day of 7 with Calendar.MONTH 2 gives a string that starts "03/7/".
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        if (month < 10) {
            dateString = "0" + month + "/" + day + "/" + year;
        } else {
            dateString = month + "/" + day + "/" + year;
        }


        tv_date.setText(getString(R.string.date) + " : " + dateString);
        // Starts the request chain; the subject list is fetched only from inside this call's
        // success handler.
        getTeachers();

        return view;
    }


    /**
     * Shows the loading state and GETs the teacher list. On success it builds the spinner list and
     * then calls getSubjects, which is the only place that shows content, so loading stays visible
     * until both lists have arrived. A network error shows the retry state. A JSON parse error
     * only prints the stack trace, so loading stays on screen.
     */
    public void getTeachers() {
        mstateView.showLoading();
        String url = "https://portal.example/nepa/android_login_api/teacher_list.php";
        PrintLog.d(url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment is detached, and getString
                        // and the views need it attached, so late responses are dropped.
                        if (!isAdded()) return;
                        try {
                            teachersArray = response.getJSONArray("teacher_list");
                            teachersArrayList = new ArrayList();
                            // The placeholder takes position 0, which is why Submit subtracts one
                            // from each selected position.
                            teachersArrayList.add(getString(R.string.select));
                            for (int i = 0; i < teachersArray.length(); i++) {
                                JSONObject teacher = teachersArray.getJSONObject(i);
                                teachersArrayList.add(teacher.getString("emp_name"));
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, teachersArrayList);
                            sp_teachers.setAdapter(dataAdapter);
                            // Chained here so subjects load only after teachers succeed; a teacher
                            // failure never reaches this line.
                            getSubjects();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        mstateView.showRetry();
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * POSTs the student id as a form body and fills both subject spinners from "subject_list" with
     * the same placeholder-first layout as the teachers. Its success is the end of the load chain
     * and switches the screen to content. A network error shows retry, and a parse error only
     * prints the stack trace.
     */
    public void getSubjects() throws JSONException {

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://portal.example/nepa/android_login_api/subject_list.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (!isAdded()) return;
                try {
                    JSONObject jo = new JSONObject(ServerResponse);

                    subjectsArray = jo.getJSONArray("subject_list");
                    subjectsArrayList = new ArrayList();
                    subjectsArrayList.add(getString(R.string.select));
                    for (int i = 0; i < subjectsArray.length(); i++) {
                        JSONObject subject = subjectsArray.getJSONObject(i);
                        subjectsArrayList.add(subject.getString("sub_name"));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, subjectsArrayList);
                    sp_subjects1.setAdapter(dataAdapter);
                    // Both spinners share one adapter and therefore one list, but each keeps its
                    // own selected position.
                    sp_subjects2.setAdapter(dataAdapter);
                    mstateView.showContent();


                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) return;
                mstateView.showRetry();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("stu_reg_id", CommonMethod.getLoginStudentID(context));
                return params;

            }

            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Shows loading, then POSTs the complaint. The server's "msg" is shown as a toast only when
     * "result" is true; content is restored in either case. A network error restores content and
     * shows the server-error alert.
     */
    public void Submit() {
        mstateView.showLoading();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://portal.example/nepa/android_login_api/complain.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String ServerResponse) {
                if (!isAdded()) return;
                try {
                    JSONObject jo = new JSONObject(ServerResponse);
                    boolean result = jo.getBoolean("result");
                    // A false result shows no message; the screen simply returns to content.
                    if (result) {
                        Toast.makeText(context, jo.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                    mstateView.showContent();

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Content is restored before the isAdded check, so the loading view is cleared
                // even when the alert is skipped.
                mstateView.showContent();
                if (!isAdded()) return;
                CommonMethod.showAlert(getString(R.string.server_error), context);
            }
        }) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Positions are read from the spinners at the moment Volley asks for the body.
                int teacher = sp_teachers.getSelectedItemPosition();
                int subject1 = sp_subjects1.getSelectedItemPosition();
                int subject2 = sp_subjects2.getSelectedItemPosition();
                // Each id stays empty if its JSON lookup throws, and the request is still sent
                // with that empty value.
                String teacher_id = "";
                String subject1_id = "";
                String subject2_id = "";

                // position 0 is the "select" placeholder, so list entries are shifted by one
                if (teacher == 0) {
                    teacher_id = "0";
                } else {

                    try {
                        // Example: teacher position 3 reads teachersArray index 2 and sends its
                        // emp_id. The placeholder at position 0 sends "0" instead.
                        teacher_id = teachersArray.getJSONObject(teacher - 1).getString("emp_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (subject1 == 0) {
                    subject1_id = "0";
                } else {

                    try {
                        subject1_id = subjectsArray.getJSONObject(subject1 - 1).getString("sub_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (subject2 == 0) {
                    subject2_id = "0";
                } else {
                    try {
                        subject2_id = subjectsArray.getJSONObject(subject2 - 1).getString("sub_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Teacher and subject ids go out under the server's keys: the teacher under
                // "punished", the first subject under "homework" and the second under "check".
                params.put("stu_reg_id", CommonMethod.getLoginStudentID(context));
                params.put("complain_time", dateString);
                params.put("lost", et_lost.getText().toString());
                params.put("punished", teacher_id);
                params.put("homework", subject1_id);
                params.put("check", subject2_id);
                return params;

            }


            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        requestQueue.add(stringRequest);
    }


    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context))
            getTeachers();
        else
            mstateView.showRetry();
    }
}
