/*
 * Signs a student or staff user in and opens the matching dashboard. callLogin checks the typed
 * name and password, then connectivity, then the spinner choice, and passes type 1 or 2 to
 * callLoginAPI. callLoginAPI posts the credentials to one of two endpoints and reads the JSON
 * reply. On success it stores a session through SessionManager and finishes this screen; on
 * failure it shows an alert. The progress dialog shown before the request is closed in onFinish.
 */
package school.management.nepa.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.response.LoginResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;

public class LoginActivity extends AppCompatActivity {

    private Context context;
    private EditText et_email, et_password;
    private Spinner sp_type;
    /**
     * Index 0 is a prompt, not a login type; spinner positions 1 ("Student") and 2 ("Staff") are
     * passed on as type codes 1 and 2, so reordering this array changes which endpoint each choice
     * reaches.
     */
    private String[] typeArray={"Select Login Type","Student","Staff"};
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.context = this;

        _initilizeView();
    }

    private void _initilizeView() {
        sessionManager=new SessionManager(context);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        sp_type = (Spinner) findViewById(R.id.sp_type);
        // The adapter keeps typeArray's order, so the spinner position equals the array index that
        // callLogin compares against.
        ArrayAdapter aa = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, typeArray);
        //Setting the ArrayAdapter data on the Spinner
        sp_type.setAdapter(aa);
    }

    public void callForgotPassword(View view) {
        startActivity(new Intent(context, ForgotPasswordActivity.class));
    }

    public void callLogin(View view) {
        // Emptiness is judged on trimmed text, so "   " is rejected, but callLoginAPI sends the
        // untrimmed text, so surrounding spaces reach the server.
        if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
            et_email.setError(getString(R.string.userNameRequired));
            et_email.requestFocus();
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            et_password.setError(getString(R.string.passwordRequired));
            et_password.requestFocus();
        } else if (CommonMethod.isOnline(context)) {
            if (sp_type.getSelectedItemPosition()==1){
                callLoginAPI(1);
            }
            else if(sp_type.getSelectedItemPosition()==2){
                //Staff
                callLoginAPI(2);
            }else {
                Toast.makeText(this, "Select Login Type", Toast.LENGTH_LONG).show();
            }
        } else {
            CommonMethod.showAlert(getString(R.string.nointernetConnection), context);
        }
    }

    private void callLoginAPI(final int type) {
        // The dialog is closed only in onFinish, which the handler runs after either onSuccess or
        // onFailure, so every finished request closes it.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Please wait...", false);

        String url="";
        // Type 2 picks the staff endpoint; every other value, which from callLogin can only be 1,
        // picks the student endpoint.
        if(type==2){
            url="https://campus-portal.example/school/api/index.php";
        }else {
            url="https://campus-portal.example/school/android_login_api/login.php";
        }
        Log.d("--->",url);
        RequestParams params = new RequestParams();
        params.put("loginname", et_email.getText().toString());
        params.put("loginpass", et_password.getText().toString());
        params.put("playerid", "no");
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("Response--->", response.toString());
                try {
                    // Both keys are read before any branching; if either is missing, a
                    // JSONException goes to the catch below, which only prints it, so the user
                    // stays on this screen with no message.
                    boolean result=response.getBoolean("result");
                    String message=response.getString("msg");
                    if(result){
                        if (type==1) {
                            Gson mGson = new Gson();
                            // The student reply is parsed a second time into LoginResponse, and
                            // its user fields become the stored student id and the session values
                            // passed to createLoginSession.
                            LoginResponse resultResponse = mGson.fromJson(String.valueOf(response), LoginResponse.class);
                            if (resultResponse != null) {
                                if (resultResponse.result) {
                                    CommonMethod.saveLoginStudentId(context, resultResponse.user.stuRegId);
                                    //Save Data
                                    sessionManager.createLoginSession(resultResponse.user.stuRegId,
                                            resultResponse.user.courseId,resultResponse.user.branchId,
                                            resultResponse.user.semester,resultResponse.user.currentYear,
                                            resultResponse.user.acSession);

                                    startActivity(new Intent(context, DashboardActivity.class));

                                    // Finishing after startActivity removes the login screen from
                                    // the back stack, so Back from the dashboard does not return
                                    // here.
                                    finish();
                                } else {
                                    CommonMethod.showAlert(resultResponse.msg, context);
                                }
                            } else {
                                CommonMethod.showAlert(getString(R.string.server_error), context);
                            }
                        }else if(type==2){
                            // getString on a nested object returns its JSON text, so re-parsing it
                            // here accepts "user" whether the server sends an object or a
                            // JSON-encoded string; only its "login" value is stored.
                            String userJson = response.getString("user");
                            JSONObject jsonObject =new JSONObject(userJson);

                            sessionManager.createLoginSessionStaff(jsonObject.getString("login"));
                            startActivity(new Intent(context, StaffDashboardActivity.class));

                            finish();
                        }
                    }else
                    {
                        CommonMethod.showAlert(message, context);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // A status of 0 means no HTTP response arrived, which is reported as a connection
                // problem; any real status code gets the generic server error.
                if (statusCode == 0) {
                    CommonMethod.showAlert(getString(R.string.nointernetConnection), context);
                } else {
                    CommonMethod.showAlert(getString(R.string.server_error), context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failing server's answer that is not JSON is a failure all the same.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }
        });
    }
}
