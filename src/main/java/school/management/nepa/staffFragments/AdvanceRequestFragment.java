/*
 * Lets a staff member request an advance. When the view is created, it loads the available advance
 * types from the server into a spinner. The submit button sends the chosen type, the entered
 * amount and today's date for the logged-in staff id. Two parallel lists hold type ids and display
 * names at matching positions, both starting with a "Select" placeholder whose id is "0", and
 * validate maps the spinner position back to an id through them. Network replies switch a state
 * view between loading and content, and server messages or failures appear as alerts.
 */
package school.management.nepa.staffFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.DateUtils;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class AdvanceRequestFragment extends Fragment {

    private SessionManager sessionManager;
    private Button btnSubmit;
    private Spinner spAdvanceType;
    private String[] arr = new String[]{"leave", "salary"};
    private EditText etAmount;
    private String date;
    private String advance_type;
    private String amount;
    /**
     * Index i here and in alAdvanceForName describe the same type, and position 0 is always the
     * placeholder, so the spinner position can be used directly as an index.
     */
    private ArrayList<String> alAdvanceForId;
    private ArrayList<String> alAdvanceForName;
    private MyStateView mstateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_advance_request, container, false);
        initializeViews(mView);
        // Types are requested straight away, so until the reply arrives the spinner offers only
        // the placeholder.
        callAdvanceTypeAPI();
        return mView;
    }

    private void initializeViews(View view) {
        alAdvanceForId = new ArrayList<>();
        alAdvanceForName = new ArrayList<>();
        // The placeholder pair is added before the adapter is attached, so the spinner has a first
        // row and validate can spot an unchosen type by its id "0".
        alAdvanceForName.add("Select");
        alAdvanceForId.add("0");
        sessionManager = new SessionManager(getActivity());
        btnSubmit = view.findViewById(R.id.btn_submit);
        spAdvanceType = view.findViewById(R.id.sp_advance_type);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, alAdvanceForName);
        spAdvanceType.setAdapter(adapter);
        etAmount = view.findViewById(R.id.et_amount);
        mstateView = new MyStateView(null, getContext(), null);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // call api
                    callIssueAdvanceAPI();
                }
            }
        });
    }

    private void callAdvanceTypeAPI() {
        mstateView.showLoading();
        AndroidNetworking.post("https://school-api.example/api/advance_type.php")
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
                            if (response.toString() == null && !response.toString().isEmpty()) {
                                //empty
                                mstateView.showEmpty();
                            } else {
                                // Both lists are emptied and the placeholder re-added before
                                // filling, so a repeated load neither duplicates entries nor
                                // shifts ids against names.
                                alAdvanceForId.clear();
                                alAdvanceForName.clear();
                                alAdvanceForName.add("Select");
                                alAdvanceForId.add("0");
                                //setting values
                                JSONArray advance_type = response.getJSONArray("advance_type");
                                for (int i = 0, size = advance_type.length(); i < size; i++) {
                                    JSONObject object = advance_type.getJSONObject(i);
                                    // Example: an entry
                                    // {"advance_for":"3","advance_name":"Salary"} appends "3" to
                                    // the ids and "Salary" to the names, so choosing spinner
                                    // position 1 later sends advance_for=3. A missing key throws
                                    // and stops the loop, keeping the entries added so far.
                                    String id = object.getString("advance_for");
                                    String name = object.getString("advance_name");
                                    alAdvanceForId.add(id);
                                    alAdvanceForName.add(name);
                                }
                                // A fresh adapter over the filled name list is set so the spinner
                                // redraws with the server's types.
                                spAdvanceType.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alAdvanceForName));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Failures are sorted by their text: "Value null of type" shows the empty
                        // state, "Unable to resolve host" (the usual text when the host cannot be
                        // reached) shows retry, and anything else shows a server-error alert.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                        } else if (anError.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), getActivity());
                        }
                    }
                });
    }

    //Validating the fields
    private boolean validate() {
        amount = etAmount.getText().toString();
        // The selected position indexes the id list, so the placeholder row gives "0".
        advance_type = alAdvanceForId.get(spAdvanceType.getSelectedItemPosition());
        // Only emptiness is checked here; the amount text is sent as typed.
        if (amount.isEmpty()) {
            etAmount.setError("Please enter advance amount !");
            etAmount.requestFocus();
            return false;
        } else if (advance_type.equals("0")) {
            Toast.makeText(getContext(), "Please select advance type !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void callIssueAdvanceAPI() {
        mstateView.showLoading();
        PrintLog.e("https://school-api.example/api/issue_advance.php");

        // The amount is read again from the field at send time, not taken from the value saved by
        // validate.
        AndroidNetworking.post("https://school-api.example/api/issue_advance.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .addBodyParameter("advance_for", advance_type)
                .addBodyParameter("amount", etAmount.getText().toString())
                .addBodyParameter("today_date", DateUtils.convertCurrentStamp(DateUtils.FORMAT_DD_HYPHEN_MM_HYPHEN_YYYY, System.currentTimeMillis()))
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
                            // The server's msg is shown as it is; a reply without result or msg
                            // throws JSONException, and no alert appears.
                            String msg = response.getString("msg");
                            CommonMethod.showAlert(msg, getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // The submit call uses the same text matching as the type request.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                        } else if (anError.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), getActivity());
                        }
                    }
                });

    }

}
