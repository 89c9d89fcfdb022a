/*
 * Lets a staff member submit a stock request with an item name, quantity and remarks. The submit
 * button runs validate, which copies the three inputs into fields and rejects the first empty one.
 * Only when all three are filled does callStockRequestAPI post them with the staff id and show the
 * server's message. A successful result also clears the form for the next request.
 */
package school.management.nepa.staffFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.API;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class StockRequestFragment extends Fragment {
    private SessionManager sessionManager;
    private Button btnSubmit;
    private EditText etDesc, etQty, etItemName;
    /**
     * Filled by validate and read by callStockRequestAPI, so validate must run first or the
     * request sends stale or null values.
     */
    private String item_name, qty, remarks;
    private MyStateView mstateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_request, container, false);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View rootView) {
        sessionManager = new SessionManager(getActivity());
        btnSubmit = rootView.findViewById(R.id.btn_submit);
        etDesc = rootView.findViewById(R.id.et_desc);
        etQty = rootView.findViewById(R.id.et_qty);
        etItemName = rootView.findViewById(R.id.et_item_name);
        // Unlike StaffTimeTableFragment, which passes itself as the first argument, this state
        // view gets null there; it only shows states around the stock request.
        mstateView = new MyStateView(null, getContext(), null);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    callStockRequestAPI();
                }
            }
        });


    }

    /**
     * Checks the item name, then the quantity, then the remarks, and stops at the first empty
     * field, setting its error and moving focus there, so only one error shows per tap. Only
     * emptiness is tested: text made of spaces, or a quantity that is not a number, passes.
     */
    private boolean validate() {
        item_name = etItemName.getText().toString();
        qty = etQty.getText().toString();
        remarks = etDesc.getText().toString();

        if (item_name.isEmpty()) {
            etItemName.setError(getString(R.string.item_name_required));
            etItemName.requestFocus();
            return false;
        } else if (qty.isEmpty()) {
            etQty.setError(getString(R.string.qty_required));
            etQty.requestFocus();
            return false;
        } else if (remarks.isEmpty()) {
            etDesc.setError(getString(R.string.remarks_required));
            etDesc.requestFocus();
            return false;
        }
        return true;
    }

    private void callStockRequestAPI() {
        mstateView.showLoading();
        String url = API.STOCK_REQUEST;
        PrintLog.e(url);
        // The values go out as the form fields emp_id, item_name, quantity_required and remark.
        AndroidNetworking.post(url)
                .addBodyParameter("emp_id", sessionManager.getStaffId())
                .addBodyParameter("item_name", item_name)
                .addBodyParameter("quantity_required", qty)
                .addBodyParameter("remark", remarks)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        mstateView.showContent();
                        // Everything after this check writes to the form or opens a dialog, which
                        // needs the fragment attached to its Activity.
                        if (!isAdded()) return;
                        try {
                            // Both "result" and "msg" are required; if either is missing, the
                            // JSONException is logged and no message appears.
                            boolean isSuccess = response.getBoolean("result");
                            String msg = response.getString("msg");
                            if (isSuccess) {
                                etDesc.setText("");
                                etQty.setText("");
                                etItemName.setText("");
                            }
                            // The server's message is shown whether or not the request succeeded;
                            // only success clears the inputs.
                            CommonMethod.showAlert(msg, getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Error text is matched by substring: "Value null of type" shows the empty
                        // state, a host lookup failure shows retry, and anything else shows an
                        // alert with the server error string.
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
