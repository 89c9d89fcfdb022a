/*
 * Shows the student's dashboard. The view starts a marquee animation on the thought text, binds
 * its views, and then posts the stored student id to the dashboard endpoint. The JSON reply is
 * parsed with Gson into a DashboardResponse. When its result1 flag is true, _setResult fills the
 * student details, the optional thought, and the first notice and first upcoming event. It also
 * stores the image URL and the whole response in the AppData singleton. It then makes the notice
 * and event areas open ListActivity and loads the profile picture with Picasso.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.activities.ListActivity;
import school.management.nepa.response.DashboardResponse;
import school.management.nepa.sessionData.AppData;
import school.management.nepa.utils.API;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.PrintLog;

public class DashBoardFragment extends Fragment {
    private View view;
    Context context;
    TextView admission_no, session, mobile, today_thoughts, notice,
            event_name, event_date;
    ImageView image;
    private TextView txt;
    private LinearLayout notice_layout, event_layout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dashboard_fragment_layout, container, false);
        context = getActivity();
        // txt and today_thoughts are bound to the same view id, so the animation runs on the view
        // that later shows the thought.
        txt = (TextView) view.findViewById(R.id.today_thoughts);
        Animation an = AnimationUtils.loadAnimation(context, R.anim.marque);
        txt.startAnimation(an);
        // Views must be bound before getData, because its callback writes into them.
        initilizeViews(view);
        getData();
        return view;
    }

    private void initilizeViews(View view) {
        admission_no = (TextView) view.findViewById(R.id.admission_no);
        session = (TextView) view.findViewById(R.id.session);
        mobile = (TextView) view.findViewById(R.id.mobile);
        today_thoughts = (TextView) view.findViewById(R.id.today_thoughts);
        notice = (TextView) view.findViewById(R.id.notice);
        event_name = (TextView) view.findViewById(R.id.event_name);
        event_date = (TextView) view.findViewById(R.id.event_date);
        image = (ImageView) view.findViewById(R.id.image);
        notice_layout = (LinearLayout) view.findViewById(R.id.notice_layout);
        event_layout = (LinearLayout) view.findViewById(R.id.event_layout);
    }

    /**
     * Posts the student id with AndroidNetworking. A reply is parsed to DashboardResponse, which
     * gives three outcomes: a parse failure shows the server-error alert, a false result1 shows a
     * short toast, and a true one fills the screen. Errors are sorted only by text in the error's
     * toString().
     */
    private void getData() {
        PrintLog.d("https://portal.example/nepa/android_login_api/dashboard.php");
        AndroidNetworking.post("https://portal.example/nepa/android_login_api/dashboard.php")
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Late callbacks after the fragment is detached are dropped, since
                        // getString and startActivity need it attached.
                        if (!isAdded()) return;
                        Log.e("Response--", response.toString());
                        DashboardResponse dashboardResponse = null;

                        try {
                            // The JSONObject is turned back into a string for Gson; a
                            // JsonSyntaxException leaves the value null and leads to the
                            // server-error alert below.
                            dashboardResponse = new Gson().fromJson(String.valueOf(response), DashboardResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (dashboardResponse != null) {
                            if (dashboardResponse.result1) {
                                try {
                                    // Any exception while filling the views is caught here, so a
                                    // missing nested field stops the filling partway instead of
                                    // crashing.
                                    _setResult(dashboardResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(context, "  ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (!isAdded()) return;
                        // Only two error texts get a message, no data or no internet; any other
                        // error leaves the screen as it is.
                        if (anError.toString().contains("Value null of type")) {
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else if (anError.toString().contains("Unable to resolve host")) {
                            Toast.makeText(context, getString(R.string.nointernetConnection), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void _setResult(DashboardResponse dashboardResponse) {
        admission_no.setText(getString(R.string.admission) + dashboardResponse.studentDetails.addmissionNo);
        session.setText(getString(R.string.session) + dashboardResponse.studentDetails.acSession);
        mobile.setText(getString(R.string.mobileNo) + dashboardResponse.studentDetails.mobileNo);
        if (dashboardResponse.todayThounght != null && !TextUtils.isEmpty(dashboardResponse.todayThounght.thought)) {
            today_thoughts.setText(getString(R.string.todayThoughts)
                    + "  * " + dashboardResponse.todayThounght.thought + " * ");
        }
        // The stored URL is the profile-image path prefix plus the returned file name; the same
        // URL is loaded below.
        AppData.getInstance().setUserIMAGE(API.STUDENT_PROFILE_IMAGE_PATH + dashboardResponse.studentDetails.studentImage);
        AppData.getInstance().setDashboard(dashboardResponse);
        // Only the first notice is shown here; the full list is reached by tapping the notice
        // area.
        if (dashboardResponse.notice != null && !dashboardResponse.notice.isEmpty()) {
            Log.e("Notice--", dashboardResponse.notice.get(0).shortText);
            notice.setText(getString(R.string.notice) + "\n" + dashboardResponse.notice.get(0).shortText);
        }

        if (dashboardResponse.upcomingEvents != null && !dashboardResponse.upcomingEvents.isEmpty()) {
            // Only the first upcoming event is shown, with its name and date trimmed.
            event_name.setText(getString(R.string.upcomingEvents) + dashboardResponse.upcomingEvents.get(0).eventName.trim());
            event_date.setText(getString(R.string.date) + dashboardResponse.upcomingEvents.get(0).eventDate.trim());
        }

        // The click handlers are attached only after a successful result, so the areas do nothing
        // before that. The title extra tells ListActivity which list to show.
        notice_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ListActivity.class).putExtra(getString(R.string.title), "Notice"));
            }
        });

        event_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, ListActivity.class).putExtra(getString(R.string.title), "Upcoming Events"));
            }
        });
        Log.e("ImageUrl--", API.STUDENT_PROFILE_IMAGE_PATH + dashboardResponse.studentDetails.studentImage);
        // Picasso shows the placeholder drawable until the image loads.
        Picasso.with(context).load(API.STUDENT_PROFILE_IMAGE_PATH + dashboardResponse.studentDetails.studentImage)
                .placeholder(R.drawable.place_holder).into(image);
    }
}
