/*
 * Shows the signed-in user's profile, and the session's user type picks both the layout and the
 * request. onCreate reads userType, inflates the student layout for 0 and the staff layout
 * otherwise, then looks up the views. getData sends the request for that type. Type 0 posts
 * stu_reg_id through AndroidNetworking, parses the reply with Gson and fills the views in
 * _setResult. Any other type posts emp_id through AsyncHttpClient and fills the views from raw
 * JSON in showStaffProfile. MyStateView moves between loading, content, empty and retry, and
 * onRetryClick runs getData again.
 */
package school.management.nepa.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.ProfileResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.API;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class ProfileSettingActivity extends BaseActivity implements RetryClickListener {

    SessionManager sessionManager;
    private Context context;
    private MyStateView mstateView;
    private ImageView profile_img;
    private TextView rollNo, name, f_name, m_name, course, year_sem, dob,
            bloodGroup, mobileNo, category,tv_roll_no_top,tv_roll_no,tv_roll_no_text,
            tv_roll_no_divider;

    private JSONObject finalJsonResponse;
    /**
     * Read once in onCreate and used by getData to pick the request; _setResult reads the type
     * from the session again instead of using this field.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager=new SessionManager(ProfileSettingActivity.this);
        userType=sessionManager.UserType();
        // The layout must be set before _initilizeView, because every findViewById there searches
        // whichever layout this branch inflated.
        if (userType==0) {
            setContentView(R.layout.activity_my_profile);
        }
        else {
            setContentView(R.layout.activity_staff_profile);

        }
        this.context = this;

        // Created before getData, because getData calls showLoading on it at once.
        mstateView = new MyStateView(this, context, null);

        _initilizeView();
        // When offline at start, only the Retry state is shown; onRetryClick repeats this same
        // online check before loading.
        if (CommonMethod.isOnline(context)) {
            getData();
        } else {
            mstateView.showRetry();
        }
        setToolbar();
    }

    private void setToolbar() {
        setToolbar((Toolbar) findViewById(R.id.toolbar), true, getString(R.string.profileTitle));
    }

    private void getData() {
        // Every outcome below replaces this loading state with content, empty or retry.
        mstateView.showLoading();
        if(userType==0){
            AndroidNetworking.post("https://campus-portal.example/school/android_login_api/profile.php")
                    .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Content is shown before parsing, so the screen leaves the loading
                            // state even when the reply cannot be used.
                            mstateView.showContent();
                            Log.e("Response--",response.toString());
                            ProfileResponse resultResponse = null;
                            Gson mGson = new Gson();
                            try {
                                // A Gson syntax error is only printed and leaves resultResponse
                                // null, which leads to the server-error alert below.
                                resultResponse = mGson.fromJson(String.valueOf(response), ProfileResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (resultResponse != null) {
                                if (resultResponse.profileDetails!=null) {
                                    try {

                                        // Only the first profile entry is shown; an empty list
                                        // makes get(0) throw, and the broad catch only prints it,
                                        // so the views keep their layout text.
                                        _setResult(resultResponse.profileDetails.get(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }  else {
                                    Toast.makeText(context, "  ", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            mstateView.showContent();
                            // Any error whose text contains this phrase is treated as "no profile
                            // data" and gets the empty state and a toast; every other error offers
                            // Retry.
                            if (anError.toString().contains("Value null of type")) {
                                mstateView.showEmpty();
                                Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                            } else {
                                mstateView.showRetry();
                            }
                        }
                    });
        }else {
            PrintLog.e("https://campus-portal.example/school/api/profile.php");
            PrintLog.e("Staff Id: "+sessionManager.getStaffId());

            AsyncHttpClient client=new AsyncHttpClient();
            RequestParams params=new RequestParams();
            // The staff request is keyed by the staff id held in the session, not by the student
            // id used on the other path.
            params.put("emp_id",sessionManager.getStaffId());
            client.post("https://campus-portal.example/school/api/profile.php", params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The loading state ends in onSuccess and onFailure: onFinish runs after both and
                    // would hide the failure's Retry.
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Content is shown before showStaffProfile runs, so a reply it cannot read
                    // still leaves the loading state.
                    mstateView.showContent();
                    try {
                        showStaffProfile(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failing server's answer that is not JSON is a failure all the same.
                    onFailure(statusCode, headers, throwable, (JSONObject) null);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Every staff failure, including a non-JSON reply routed here, ends in the
                    // Retry state, and onRetryClick can restart the request from there.
                    mstateView.showRetry();
                }
            });
        }
    }

    /**
     * The same view ids are looked up for both layouts; showStaffProfile later hides the four
     * roll-number views on the staff path.
     */
    private void _initilizeView() {
        rollNo = (TextView) findViewById(R.id.rollNo);
        profile_img = (ImageView) findViewById(R.id.profile_img);
        name = (TextView) findViewById(R.id.name);
        f_name = (TextView) findViewById(R.id.f_name);
        m_name = (TextView) findViewById(R.id.m_name);
        course = (TextView) findViewById(R.id.course);
        year_sem = (TextView) findViewById(R.id.year_sem);
        dob = (TextView) findViewById(R.id.dob);
        bloodGroup = (TextView) findViewById(R.id.bloodGroup);
        mobileNo = (TextView) findViewById(R.id.mobileNo);
        category = (TextView) findViewById(R.id.category);
        tv_roll_no_top = (TextView) findViewById(R.id.tv_roll_no_top);
        tv_roll_no = (TextView) findViewById(R.id.tv_roll_no);
        tv_roll_no_text = (TextView) findViewById(R.id.tv_roll_no_text);
        tv_roll_no_divider = (TextView) findViewById(R.id.tv_roll_no_divider);
    }

    @SuppressLint("SetTextI18n")
    private void _setResult(ProfileResponse.ProfileDetail profileDetails) {
        if (sessionManager.UserType()==0) {
            profile_img = (ImageView) findViewById(R.id.profile_img);

            // The image URL is STUDENT_PROFILE_IMAGE_PATH followed by file1; Picasso shows the
            // placeholder until the image loads.
            String image = API.STUDENT_PROFILE_IMAGE_PATH + profileDetails.file1;
            PrintLog.e(image);
            Picasso.with(context)
                    .load(image)
                    .placeholder(R.drawable.place_holder)
                    .into(profile_img);

            rollNo.setText(" ");
            name.setText(getString(R.string.name) + profileDetails.fName + " " + profileDetails.mName);
            f_name.setText(getString(R.string.fatherName) + profileDetails.fatherName);
            m_name.setText(getString(R.string.motherName) + profileDetails.motherName);
            course.setText(getString(R.string.clasS) + profileDetails.course);
            // year_sem is hidden first but still given its text, so showing it again later needs
            // no re-fetch.
            year_sem.setVisibility(View.GONE);
            year_sem.setText(getString(R.string.year) + profileDetails.currentYear + getString(R.string.semester) + profileDetails.semister);
            // Views are reused for other fields here: dob shows the address and bloodGroup shows
            // the email.
            dob.setText(getString(R.string.address) + profileDetails.stuPAddress);
            bloodGroup.setText(getString(R.string.email) + profileDetails.stuEmail);
            mobileNo.setText(getString(R.string.mobileNo) + profileDetails.mobileNo);
            category.setText(getString(R.string.category) + profileDetails.studentCategory);
        }

    }


    /**
     * Every JSONException raised inside is caught and printed here, so the caller's own catch
     * never receives one from this method, and fields set before the failing key keep their new
     * text.
     */
    public void showStaffProfile(JSONObject response) throws JSONException {
        try {
            profile_img = (ImageView) findViewById(R.id.profile_img);
            // Only the first element of profile_details is read; a missing array or an empty one
            // throws before any view changes.
            JSONObject object=response.getJSONArray("profile_details").getJSONObject(0);
            // When file1 is empty no image is requested, so the ImageView keeps whatever the
            // layout gave it.
            if(!object.getString("file1").equalsIgnoreCase("")){
                String image = "https://campus-portal.example/school/uploads/" + object.getString("file1");
                Picasso.with(context)
                        .load(image)
                        .placeholder(R.drawable.place_holder)
                        .into(profile_img);
            }

            rollNo.setText(" ");
            name.setText(getString(R.string.name)+object.getString("emp_name"));
            f_name.setText(getString(R.string.fatherName)+object.getString("emp_father_name"));
            m_name.setText(getString(R.string.motherName)+object.getString("emp_mother_name"));
            course.setText("");
            year_sem.setVisibility(View.GONE);
            year_sem.setText("");
            dob.setText(getString(R.string.address) +object.getString("emp_address"));
            // bloodGroup shows the birth date and, further down, category shows the qualification,
            // reusing the student view ids.
            bloodGroup.setText(getString(R.string.date)+object.getString("emp_birth_date"));
            mobileNo.setText(getString(R.string.mobileNo)+object.getString("emp_mobile_no"));
            category.setText(getString(R.string.qualitification)+object.getString("emp_qualification"));
            // These four roll-number views are hidden only on the staff path; the student path
            // leaves them as inflated.
            tv_roll_no.setVisibility(View.GONE);
            tv_roll_no_divider.setVisibility(View.GONE);
            tv_roll_no_text.setVisibility(View.GONE);
            tv_roll_no_top.setVisibility(View.GONE);

        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like Back; the event still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            getData();
        } else {
            mstateView.showRetry();
        }
    }
}
