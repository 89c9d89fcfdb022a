/*
 * Collects a loan request from a staff member (purpose, amount and number of installments) and
 * posts it with the staff id and today's date. validate copies the three inputs into string fields
 * that callLoanRequestAPI reads, so the click handler posts only after validation passes. The
 * server's reply message is shown in an alert, and the inputs are left as typed. Nothing is loaded
 * when the screen opens, and the state view is created without the fragment as its first argument.
 */
package school.management.nepa.staffFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.DateUtils;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class LoanRequestFragment extends Fragment {

    private EditText etLoanFor, etAmount, etInstallments;
    private Button btnSubmit;
    /**
     * Snapshot of the inputs taken by validate and sent by callLoanRequestAPI.
     */
    private String loan_for, amount, no_of_installments;
    private Context context;
    private MyStateView mstateView;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loan_request, container, false);
        initializeViews(view);
        return view;
    }


    public void initializeViews(View view) {
        context = getActivity();
        sessionManager = new SessionManager(getActivity());
        // Receives null as the first argument; this fragment has no retry callback.
        mstateView = new MyStateView(null, context, null);
        btnSubmit = view.findViewById(R.id.btn_submit);
        etLoanFor = view.findViewById(R.id.et_loan_for);
        etAmount = view.findViewById(R.id.et_amount);
        etInstallments = view.findViewById(R.id.et_installments);


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    callLoanRequestAPI();
                }
            }
        });

    }


    /**
     * Checks loan-for, then amount, then installments. The first empty field gets an error and
     * focus, and the method returns false. It checks only for empty text, so the amount and
     * installment count are sent as the strings typed.
     */
    private boolean validate() {
        loan_for = etLoanFor.getText().toString();
        amount = etAmount.getText().toString();
        no_of_installments = etInstallments.getText().toString();

        if (loan_for.isEmpty()) {
            etLoanFor.setError("Please enter loan for value !");
            etLoanFor.requestFocus();
            return false;
        }
        if (amount.isEmpty()) {
            etAmount.setError("Please enter loan amount !");
            etAmount.requestFocus();
            return false;
        }
        if (no_of_installments.isEmpty()) {
            etInstallments.setError("Please enter Number of Installments !");
            etInstallments.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Posts emp_id, loan_for, the date in DateUtils.FORMAT_DD_HYPHEN_MM_HYPHEN_YYYY, amount and
     * no_of_installment. It must follow a successful validate, which sets the string fields.
     */
    private void callLoanRequestAPI() {
        mstateView.showLoading();
        PrintLog.d("https://school-portal.example/api/issue_loan.php");
        AndroidNetworking.post("https://school-portal.example/api/issue_loan.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .addBodyParameter("loan_for", loan_for)
                .addBodyParameter("today_date", DateUtils.convertCurrentStamp(DateUtils.FORMAT_DD_HYPHEN_MM_HYPHEN_YYYY, System.currentTimeMillis()))
                .addBodyParameter("amount", amount)
                .addBodyParameter("no_of_installment", no_of_installments)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        // Skips the rest of the callback once the fragment is detached, so the
                        // alert is never shown against a context that is no longer attached.
                        if (!isAdded()) return;
                        try {
                            // getBoolean throws if "result" is missing or not a boolean. In that
                            // case the alert below is skipped and the exception is only printed.
                            // The value read here does not affect what happens next.
                            response.getBoolean("result");
                            CommonMethod.showAlert(response.getString("msg"), context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // The error text picks the outcome. "Value null of type" gives the empty
                        // state and a toast, "Unable to resolve host" gives retry, and anything
                        // else gives a server-error alert.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else if (anError.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }
                });
    }
}
