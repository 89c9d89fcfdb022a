/*
 * Fills the staff home screen with dashboard counts, the thought of the day, the latest notice and
 * the next upcoming event. onCreateView binds the views and creates the session helper, then calls
 * getData. getData posts the staff id and, if the fragment is still attached, hands the parsed
 * StaffDashboardResponse to _setResult. callServices is a second route to the same four count
 * views: it fires four Volley POST requests, and each one reads a single value from the first
 * element of a JSON array reply. Both routes write the same TextViews, so whichever reply arrives
 * last sets the shown count.
 */
package school.management.nepa.staffFragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.activities.ListActivity;
import school.management.nepa.response.StaffDashboardResponse;
import school.management.nepa.sessionData.AppData;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;

public class StaffDashboardFragment extends Fragment {
    private View view;
    Context context;
    ImageView image;
    TextView today_thoughts;
    TextView mobile;
    TextView session;
    TextView admission_no;
    TextView notice;
    private TextView txt;
    TextView event_name,event_date;
    private LinearLayout notice_layout;
    private LinearLayout event_layout;
    /**
     * Static, so one Volley queue is shared by every instance of this fragment and outlives any
     * single view; it is created lazily in onCreateView and used only by the four count requests.
     */
    static RequestQueue requestQueue;
    /**
     * Written both by _setResult from the dashboard reply and by the four single-count requests
     * started in callServices.
     */
    TextView tv_total_stu_count,tv_total_present_count,tv_total_alloted_count,tv_total_leave_count;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_staff_dashboard, container, false);
        context = getActivity();
        // Built from the application context because the static queue outlives this fragment and
        // would otherwise keep the first Activity reachable.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // Must exist before getData runs, since getData reads the staff id from it.
        sessionManager=new SessionManager(getActivity());
        // Same view id as today_thoughts bound in initilizeViews, so the animation and the thought
        // text act on one TextView.
        txt = (TextView) view.findViewById(R.id.today_thoughts);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.marque); // marquee animation for the thought of the day
        txt.startAnimation(animation); //This will start your animation
        initilizeViews(view);

        // Runs after initilizeViews because the reply handler writes straight into the bound view
        // fields.
        getData();
        return view;
    }

    /**
     * Looks up each widget once by id; these fields stay null until this runs, so it must come
     * before any reply handler touches them.
     */
    private void initilizeViews(View view) {
        admission_no=(TextView)view.findViewById(R.id.admission_no);
        session=(TextView)view.findViewById(R.id.session);
        mobile=(TextView) view.findViewById(R.id.mobile);
        today_thoughts=(TextView)view.findViewById(R.id.today_thoughts);
        notice=(TextView)view.findViewById(R.id.notice);
        event_name=(TextView)view.findViewById(R.id.event_name);
        event_date=(TextView)view.findViewById(R.id.event_date);
        image=(ImageView)view.findViewById(R.id.image);
        notice_layout=(LinearLayout)view.findViewById(R.id.notice_layout);
        event_layout=(LinearLayout)view.findViewById(R.id.event_layout);

        tv_total_leave_count=view.findViewById(R.id.tv_total_leave_count);
        tv_total_stu_count=view.findViewById(R.id.tv_total_stu_count);
        tv_total_present_count=view.findViewById(R.id.tv_total_present_count);
        tv_total_alloted_count=view.findViewById(R.id.tv_total_alloted_count);

    }

    /**
     * Sends the staff id as the form field emp_id and expects a JSON object, which is reparsed
     * with Gson into StaffDashboardResponse. A true result flag fills the screen, a false flag
     * only shows a short toast, and a reply Gson cannot map shows the server error alert.
     */
    private void getData(){
        AndroidNetworking.post("https://schoolportal.example/nepa/api/dashboardnotice.php")

                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .setTag("test")

                .setPriority(Priority.MEDIUM)

                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has been detached, when
                        // getString and the views would fail, so the callback returns early.
                        if (!isAdded()) return;

                        Log.e("Response--", response.toString());
                        if (response != null) {

                            Log.e("Response--", response.toString());
                            StaffDashboardResponse responseModel = null;
                            // A JsonSyntaxException leaves responseModel null, which leads to the
                            // server error alert below.
                            try {
                                Gson gson = new Gson();
                                responseModel = gson.fromJson(String.valueOf(response), StaffDashboardResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (responseModel != null) {
                                if (responseModel.result) {
                                    // Any exception while filling the views, such as a
                                    // NullPointerException from a section missing in the reply, is
                                    // only logged; views after the failing line keep their layout
                                    // text.
                                    try {
                                        _setResult(responseModel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    Toast.makeText(context, "  ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Same attachment guard as onResponse; any network or parse failure
                        // reported by the library ends in a generic server error toast.
                        if (!isAdded()) return;
                        Log.e("onError",anError.toString());
                        Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void _setResult(StaffDashboardResponse dashboardResponse) {
        AppData.getInstance().setStaffDashboardResponse(dashboardResponse);
        tv_total_alloted_count.setText(dashboardResponse.Classes.totalClasses);
        tv_total_leave_count.setText(dashboardResponse.Leave.totalLeaveRequests);
        tv_total_present_count.setText(dashboardResponse.Presents.totalPresent);
        tv_total_stu_count.setText(dashboardResponse.Students.totalStudents);

        if(!TextUtils.isEmpty(dashboardResponse.todayThounght.thought)){
            today_thoughts.setText(getString(R.string.todayThoughts)+"  * "+dashboardResponse.todayThounght.thought+" * ");
        }
        if(dashboardResponse.notice!=null && !dashboardResponse.notice.isEmpty()){
            Log.e("Notice--",dashboardResponse.notice.get(0).shortText);
            // Only the first notice's short text appears here; tapping notice_layout opens
            // ListActivity instead.
            notice.setText(getString(R.string.notice)+"\n"+dashboardResponse.notice.get(0).shortText);
        }
        if(dashboardResponse.upcomingEvents!=null && !dashboardResponse.upcomingEvents.isEmpty()){
            // Event name and date are trimmed of surrounding whitespace and appended right after
            // their labels with no separator.
            event_name.setText(getString(R.string.upcomingEvents)+dashboardResponse.upcomingEvents.get(0).eventName.trim());
            event_date.setText(getString(R.string.date)+dashboardResponse.upcomingEvents.get(0).eventDate.trim());
        }
        // The click listeners are attached only here, at the end of _setResult, so taps do nothing
        // until a successful reply has been shown without an exception earlier in this method.
        notice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // ListActivity receives the literal "Notice" under the key held in the title string
               // resource; the event layout passes "Upcoming Events" the same way.
               startActivity(new Intent(context, ListActivity.class).putExtra(getString(R.string.title),"Notice"));

            }
        });
        event_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ListActivity.class).putExtra(getString(R.string.title),"Upcoming Events"));

            }
        });


    }

    /**
     * Starts four independent requests without waiting for any of them; replies come back in any
     * order and each updates only its own count view.
     */
    public void callServices() {
        homeworksubmitted();
        currentmonthpresent();
        leave_request();
        suballoted();
    }

    /**
     * Posts a JSON body holding the staff id under the key emp_idd and shows the "totalbranch"
     * value from the first array element in the leave count view. For a reply of
     * [{"totalbranch":"3"}] the view shows 3; an empty array changes nothing.
     */
    public void leave_request() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_idd", sessionManager.getStaffId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://schoolportal.example/nepa/api/leaverequest.php";


        // JsonRequest is subclassed because the request body is a JSON object while the reply is a
        // JSON array; parseNetworkResponse below turns the reply into that array.
        JsonRequest<JSONArray> jsonObjReq = new JsonRequest<JSONArray>(Request.Method.POST, URL, jsonObject.toString(),
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("LEAVE_REQUEST", response.toString());
                        // Only the first element is read; any further elements are ignored.
                        if(response.length()>0) {

                            try {
                                JSONObject obj = response.getJSONObject(0);

                                // getString throws when the key is absent; the catch below logs it
                                // and the view stays unchanged.
                                String leave_req_total = obj.getString("totalbranch");
                                    tv_total_leave_count.setText(leave_req_total);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    // Network and parse errors end here with no action, so a failed request leaves
                    // the count as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {

            // Runs on a Volley worker thread. It decodes the body with the charset from the
            // Content-Type header, which Volley defaults to ISO-8859-1 when none is given, and
            // parses it as a JSONArray. Either failure becomes a ParseError that goes to the error
            // listener, and the cache headers are kept so the queue can apply the server's caching
            // rules.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        // Adding the request to the queue starts it; Volley delivers the listener callbacks on the
        // main thread.
        requestQueue.add(jsonObjReq);
    }

    /**
     * Same request shape as leave_request, keyed emp_id, and it shows the "totalstu" value from
     * the first element in the student count view.
     */
    public void homeworksubmitted() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", sessionManager.getStaffId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://schoolportal.example/nepa/api/homeworksubmitted.php";


        JsonRequest<JSONArray> jsonObjReq = new JsonRequest<JSONArray>(Request.Method.POST, URL, jsonObject.toString(),
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("homework_submitted", response.toString());
                        if(response.length()>0) {

                            try {
                                JSONObject obj = response.getJSONObject(0);

                                    // For example, a reply of [{"totalstu":"42"}] shows 42.
                                    String homework_submitted_total = obj.getString("totalstu");
                                    tv_total_stu_count.setText(homework_submitted_total);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {

            // Same array parsing as in leave_request.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * Same request shape, keyed emp_id, and it shows the "totalcourse" value from the first
     * element in the present count view.
     */
    public void currentmonthpresent() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_id", sessionManager.getStaffId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://schoolportal.example/nepa/api/currentmonthpresent.php";


        JsonRequest<JSONArray> jsonObjReq = new JsonRequest<JSONArray>(Request.Method.POST, URL, jsonObject.toString(),
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("current month present", response.toString());
                        if(response.length()>0) {

                            try {
                                JSONObject obj = response.getJSONObject(0);

                                    String current_present = obj.getString("totalcourse");
                                    tv_total_present_count.setText(current_present);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonObjReq);
    }

    /**
     * Same request shape as leave_request, again keyed emp_idd, and it shows the "totalsub" value
     * from the first element in the allotted count view.
     */
    public void suballoted() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("emp_idd", sessionManager.getStaffId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String URL = "https://schoolportal.example/nepa/api/suballoted.php";


        JsonRequest<JSONArray> jsonObjReq = new JsonRequest<JSONArray>(Request.Method.POST, URL, jsonObject.toString(),
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        Log.d("current month present", response.toString());
                        if(response.length()>0) {

                            try {
                                JSONObject obj = response.getJSONObject(0);

                                    String sub_alloted_total = obj.getString("totalsub");
                                    tv_total_alloted_count.setText(sub_alloted_total);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                    }
                }) {

            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (JSONException je) {
                    return Response.error(new ParseError(je));
                }
            }
        };
        requestQueue.add(jsonObjReq);
    }
}
