/*
 * Lets a staff member submit a leave request. It loads the leave types from the server into a
 * spinner, validates the two text inputs and the chosen type, then posts the request with the
 * staff id and today's date. Two parallel lists, names and ids, are kept index-aligned with a
 * "Select"/"0" placeholder at index 0, so the spinner position selects the id to send. validate
 * copies the inputs into fields that callLeaveRequestAPI then reads, which is why the click
 * handler calls them in that order. A successful submission clears the text inputs and resets the
 * spinner to the placeholder.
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

public class LeaveRequestFragment extends Fragment {

    /**
     * Parallel lists: entry i of alLeaveTypeName is shown in the spinner, and entry i of
     * alLeaveTypeID is the id sent for it. Both must always grow and shrink together.
     */
    private ArrayList<String> alLeaveTypeName,alLeaveTypeID;
    private Spinner spLeaveType;
    private EditText etLeaveFor, etDesc;
    private Button btn_submit;
    /**
     * Written by validate and read by callLeaveRequestAPI when it builds the POST body.
     */
    private String leave_for, desc, leave_type;
    private MyStateView mstateView;
    private SessionManager sessionManager;


    public LeaveRequestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_request, container, false);
        // Passes null as the first argument, unlike the list fragments, which pass themselves.
        // This fragment has no onRetryClick.
        mstateView = new MyStateView(null, getContext(), null);
        initializeViews(view);
        // Requested as soon as the views exist, because the spinner adapter is only set in this
        // call's response. There is no online check, so a network failure goes to onError.
        callLeaveTypeAPI();
        return view;
    }


    public void initializeViews(View view) {
        alLeaveTypeID = new ArrayList<>();
        alLeaveTypeName = new ArrayList<>();

        // Placeholder entry. Its id "0" is the value validate rejects as "no type chosen".
        alLeaveTypeName.add("Select");
        alLeaveTypeID.add("0");
        sessionManager = new SessionManager(getActivity());
        btn_submit = view.findViewById(R.id.btn_submit);
        spLeaveType = view.findViewById(R.id.sp_leave_type);
        etLeaveFor = view.findViewById(R.id.et_leave_for);
        etDesc = view.findViewById(R.id.et_desc);


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting happens only after validate has refreshed the input fields, so the
                // request never sends stale values.
                if (validate()) {
                    callLeaveRequestAPI();
                }
            }
        });

    }

    /**
     * POSTs with no body fields. Each successful response rebuilds both lists from scratch.
     */
    private void callLeaveTypeAPI() {
        mstateView.showLoading();
        AndroidNetworking.post("https://school-portal.example/api/leave_type.php")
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
                            if (response.toString() != null && !response.toString().isEmpty()) {
                                // Clearing and re-adding the placeholder keeps "Select"/"0" at
                                // index 0 and prevents duplicate types if the request is made
                                // again.
                                alLeaveTypeID.clear();
                                alLeaveTypeName.clear();
                                alLeaveTypeName.add("Select");
                                alLeaveTypeID.add("0");

                                // Throws JSONException if "leave_type" is missing or an entry
                                // lacks "leave_id" or "leave_name". The error is only printed
                                // below, and by then the lists are already reset to just the
                                // placeholder. Example: two entries give lists of size 3, and
                                // spinner position 2 maps to the second entry's id.
                                JSONArray jsonArray = response.getJSONArray("leave_type");
                                int count = jsonArray.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String leaveID = jsonObject.getString("leave_id");
                                    String leaveName = jsonObject.getString("leave_name");
                                    alLeaveTypeID.add(leaveID);
                                    alLeaveTypeName.add(leaveName);
                                }

                                // The spinner gets its adapter only here. Until then it has no
                                // items, which is the case the position check in validate handles.
                                spLeaveType.setAdapter(new ArrayAdapter(getContext(),android.R.layout.simple_spinner_dropdown_item,alLeaveTypeName));
                            } else {
                                mstateView.showEmpty();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // The error text decides the view. "Value null of type" shows the empty
                        // state, "Unable to resolve host" shows retry, and anything else shows a
                        // server-error alert.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                        } else if (error.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), getActivity());
                        }
                    }
                });
    }


    /**
     * Checks in order: leave-for text, then description, then type. The first failure marks and
     * focuses that field, or shows a toast for the type, and returns false. Only empty text is
     * rejected; whitespace passes.
     */
    private boolean validate() {
        leave_for = etLeaveFor.getText().toString();
        desc = etDesc.getText().toString();
        int position = spLeaveType.getSelectedItemPosition();
        // No selection while the leave types are not loaded yet
        leave_type = position >= 0 ? alLeaveTypeID.get(position) : "0";

        // Example: with both texts filled but the spinner at position 0, leave_type is "0", so the
        // type check fails and a toast is shown.
        if (leave_for.isEmpty()) {
            etLeaveFor.setError("Please enter leave for value !");
            etLeaveFor.requestFocus();
            return false;
        }
        if (desc.isEmpty()) {
            etDesc.setError("Please enter description");
            etDesc.requestFocus();
            return false;
        }
        if (leave_type.equals("0")) {
            Toast.makeText(getActivity(), "Please select leave type !", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sends emp_id, the three validated values and today's date formatted with
     * DateUtils.FORMAT_DD_HYPHEN_MM_HYPHEN_YYYY. It relies on validate having just set leave_for,
     * leave_type and desc.
     */
    private void callLeaveRequestAPI() {
        mstateView.showLoading();
        PrintLog.e("https://school-portal.example/api/leave_request.php");
        AndroidNetworking.post("https://school-portal.example/api/leave_request.php")
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .addBodyParameter("leave_for", leave_for)
                .addBodyParameter("leave_id", leave_type)
                .addBodyParameter("description", desc)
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
                            // Both "result" and "msg" must be present; if either is missing, the
                            // JSONException is only printed and no alert appears. The server's
                            // message is shown regardless of the result, but only a true result
                            // clears the form.
                            boolean result = response.getBoolean("result");
                            CommonMethod.showAlert(response.getString("msg"), getActivity());
                            if (result) {
                                etDesc.setText("");
                                etLeaveFor.setText("");
                                // validate refills these fields on the next click, so clearing
                                // them does not affect the next request.
                                leave_for = null;
                                leave_type  = null;
                                // Returns the spinner to the "Select" placeholder, so the next
                                // request must choose a type again.
                                spLeaveType.setSelection(0);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Sorts errors the same way as the leave-type request: empty state, retry,
                        // or server-error alert, chosen by the error text.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                        } else if (error.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), getActivity());
                        }
                    }
                });
    }


}
