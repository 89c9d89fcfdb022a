/*
 * Sends a password-reset request for an entered email address. callForgotPassword checks that the
 * field is non-empty and that the device is online, and only then does ForgotPasswordApi post the
 * address as form field emailid. The JSON reply is mapped with Gson onto ForgotPassResponse and
 * its msg is shown in an alert. An unparseable reply or a network error reports the server_error
 * text instead.
 */
package school.management.nepa.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import school.management.nepa.utils.CommonMethod;

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText et_email;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Up navigation on the action bar is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setTitle(getString(R.string.forgotPasswordTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context=this;
        et_email=findViewById(R.id.et_email);

    }

    /**
     * Calling ForgotPass api
     */

    private void ForgotPasswordApi() {
        // The post runs asynchronously; the listener callbacks, not this method, decide what the
        // user sees.
        AndroidNetworking.post("https://school-portal.example/app/android_login_api/forgot_pass.php").
                addBodyParameter("emailid",et_email.getText().toString()).
                setTag("test").setPriority(Priority.MEDIUM).build().
                getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        Gson gson = new Gson();
                        ForgotPassResponse forgotPassResponse = null;
                        try {
                            // A JsonSyntaxException leaves the result null, which falls through to
                            // the server_error alert below.
                            forgotPassResponse = gson.fromJson(String.valueOf(response), ForgotPassResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (forgotPassResponse != null) {
                            // Both outcomes show the server's msg in the same alert; result only
                            // chooses the branch.
                            if (forgotPassResponse.result) {
                                CommonMethod.showAlert(forgotPassResponse.msg, context);
                            }
                             else {
                                CommonMethod.showAlert(forgotPassResponse.msg,context);
                            }
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e("onError", anError.toString());
                        // Network or HTTP failures get a short toast rather than an alert.
                        Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so it can serve as a click handler. The checks run in order: empty field, then
     * connectivity, and only then the request.
     */
    public void callForgotPassword(View v)
    {
        if (TextUtils.isEmpty(et_email.getText().toString())) {
            et_email.setError(getString(R.string.emailRequired));
            et_email.requestFocus();
        } else if (CommonMethod.isOnline(context)) {
            ForgotPasswordApi();
        } else {
            CommonMethod.showAlert(getString(R.string.nointernetConnection), context);
        }
    }
}
