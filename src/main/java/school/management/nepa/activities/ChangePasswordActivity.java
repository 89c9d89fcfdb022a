/*
 * Changes the signed-in user's password. callChangePasswordAPI checks the three fields in order
 * and posts the old and new passwords only when every check passes. The user type read in onCreate
 * picks the endpoint, the id parameter name and where the id comes from. Whatever the server
 * reports, its msg is shown in an alert; the fields are cleared only on success.
 */
package school.management.nepa.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.response.ForgotPassResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.PrintLog;

public class ChangePasswordActivity extends BaseActivity {
    EditText et_old_password, et_new_password, et_confirm_password;
    private Context context;
    private SessionManager sessionManager;
    /**
     * user_id, url and param are reassigned on every ChangePasswordApi call from userType.
     */
    private String user_id;
    private int userType;
    private String url;
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        sessionManager = new SessionManager(context);
        // Read once at creation, so a change of session type while the screen is open is not seen.
        userType = sessionManager.UserType();
        setToolbar();
        _findViews();

    }

    private void setToolbar() {
        setToolbar((Toolbar) findViewById(R.id.toolbar), true, getString(R.string.changePassword));
    }

    private void _findViews() {
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //-onClickChangePassword
    public void callChangePasswordAPI(View view) {
        // Checks stop at the first failure, which is marked and focused. Whitespace counts as
        // empty: an old password of "  " trims to "", so an error appears and nothing is sent.
        if (TextUtils.isEmpty(et_old_password.getText().toString().trim())) {
            et_old_password.setError(getString(R.string.fieldRequired));
            et_old_password.requestFocus();

        } else if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
            et_new_password.setError(getString(R.string.fieldRequired));
            et_new_password.requestFocus();

        } else if (TextUtils.isEmpty(et_confirm_password.getText().toString().trim())) {
            et_confirm_password.setError(getString(R.string.fieldRequired));
            et_confirm_password.requestFocus();

        } else if (!et_confirm_password.getText().toString().trim().equals(et_new_password.getText().toString().trim())) {
            et_confirm_password.setError(getString(R.string.passwordNotMatch));
            et_confirm_password.requestFocus();

        } else {
            ChangePasswordApi(userType);
        }
    }

    //-ChangePasswordApi
    private void ChangePasswordApi(int userType) {

        // Type 0 uses the android_login_api endpoint with stu_reg_id from CommonMethod; any other
        // type uses the api endpoint with emp_id from the staff id.
        if (userType == 0) {
            url = "https://schoolapp.example/portal/android_login_api/change_password.php";
            param = "stu_reg_id";
            user_id = CommonMethod.getLoginStudentID(context);

        } else {
            url = "https://schoolapp.example/portal/api/change_password.php";
            param = "emp_id";
            user_id = sessionManager.getStaffId();
        }
        PrintLog.d("https://schoolapp.example/portal/android_login_api/change_password.php");
        // The passwords are sent untrimmed, and newpass is taken from the confirmation field.
        AndroidNetworking.post(url)
                .addBodyParameter(param, user_id)
                .addBodyParameter("oldpass", et_old_password.getText().toString())
                .addBodyParameter("newpass", et_confirm_password.getText().toString())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        ForgotPassResponse jsonResponse = null;
                        try {
                            jsonResponse = new Gson().fromJson(String.valueOf(response), ForgotPassResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (jsonResponse != null) {
                            // Clearing only on success keeps the input for the user to correct
                            // after a server rejection.
                            if (jsonResponse.result) {
                                CommonMethod.showAlert(jsonResponse.msg, context);
                                et_confirm_password.setText("");
                                et_new_password.setText("");
                                et_old_password.setText("");

                            } else {
                                CommonMethod.showAlert(jsonResponse.msg, context);
                            }

                        } else {
                            // A body that Gson cannot parse produces the generic server-error
                            // alert.
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures show a short server-error toast instead of an
                        // alert, and the fields keep their text.
                        Log.e("onError", anError.toString());
                        Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    }
                });
    }

}
