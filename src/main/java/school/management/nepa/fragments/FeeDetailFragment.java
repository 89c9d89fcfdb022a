/*
 * Loads the fee breakdown for the logged-in student and fills a fixed set of text views with it.
 * onCreateView binds all views through _initilizeViews before _callFeeDetailAPI is started,
 * because the response handler writes straight into those fields. The request sends only the
 * student ID, and the reply is parsed with Gson into FeeDetailResponse. A true result flag fills
 * the labels, while a false flag shows the server's message. Unlike retry, the first load makes no
 * connectivity check; onRetryClick requests again only when online.
 */
package school.management.nepa.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.FeeDetailResponse;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * A simple {@link Fragment} subclass.
 */
public class FeeDetailFragment extends Fragment implements RetryClickListener {

    /**
     * Screen-state helper; each network outcome ends by calling one of its show methods.
     */
    private MyStateView mstateView;
    private Context context;
    /**
     * One label per fee figure, grouped as hostel, bus, mess, extra, academic and overall totals,
     * plus student details, due date and fine. All are assigned in _initilizeViews and written in
     * _setResult.
     */
    private TextView tv_name, tv_father_name, tv_course, tv_semester, tv_hostel_total_fee,
            tv_hostel_paid_amount, tv_hostel_fee_balance, tv_bus_total_fee, tv_bus_paid_amount,
            tv_bus_balance, tv_mess_total_fee, tv_mess_paid_amount, tv_mess_balance,
            tv_extra_total_fee, tv_extra_paid_amount, tv_extra_balance, tv_acadmic_total_fee,
            tv_acadmic_paid_amount, tv_acadmic_balance, tv_total_fee, tv_total_paid_amount, tv_total_balance,
            tv_due_date_name, tv_fine;

    public FeeDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fee_detail_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        // Must run before the request starts, since _setResult assumes every TextView field is
        // already bound.
        _initilizeViews(view);
        // Called without the online check used in onRetryClick. An offline failure therefore
        // arrives through onError and usually ends in the retry state.
        _callFeeDetailAPI();
        return view;
    }

    /**
     * Looks up each label by its id in the inflated layout. The field names match the view ids one
     * to one, so adding a label means a field, a lookup here, and a write in _setResult.
     */
    private void _initilizeViews(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_father_name = view.findViewById(R.id.tv_father_name);
        tv_course = view.findViewById(R.id.tv_course);
        tv_semester = view.findViewById(R.id.tv_semester);
        tv_hostel_total_fee = view.findViewById(R.id.tv_hostel_total_fee);
        tv_hostel_paid_amount = view.findViewById(R.id.tv_hostel_paid_amount);
        tv_hostel_fee_balance = view.findViewById(R.id.tv_hostel_fee_balance);
        tv_bus_total_fee = view.findViewById(R.id.tv_bus_total_fee);
        tv_bus_paid_amount = view.findViewById(R.id.tv_bus_paid_amount);
        tv_bus_balance = view.findViewById(R.id.tv_bus_balance);
        tv_mess_total_fee = view.findViewById(R.id.tv_mess_total_fee);
        tv_mess_paid_amount = view.findViewById(R.id.tv_mess_paid_amount);
        tv_mess_balance = view.findViewById(R.id.tv_mess_balance);
        tv_extra_total_fee = view.findViewById(R.id.tv_extra_total_fee);
        tv_extra_paid_amount = view.findViewById(R.id.tv_extra_paid_amount);
        tv_extra_balance = view.findViewById(R.id.tv_extra_balance);
        tv_acadmic_total_fee = view.findViewById(R.id.tv_acadmic_total_fee);
        tv_acadmic_paid_amount = view.findViewById(R.id.tv_acadmic_paid_amount);
        tv_acadmic_balance = view.findViewById(R.id.tv_acadmic_balance);
        tv_total_fee = view.findViewById(R.id.tv_total_fee);
        tv_total_paid_amount = view.findViewById(R.id.tv_total_paid_amount);
        tv_total_balance = view.findViewById(R.id.tv_total_balance);
        tv_due_date_name = view.findViewById(R.id.tv_due_date_name);
        tv_fine = view.findViewById(R.id.tv_fine);
    }

    /**
     * Posts the saved student ID and handles the JSON reply asynchronously. Loading is shown
     * first, and every branch below replaces it.
     */
    private void _callFeeDetailAPI() {

        PrintLog.d("https://school-portal.example/campus/android_login_api/fees_details.php");
        mstateView.showLoading();
        AndroidNetworking.post("https://school-portal.example/campus/android_login_api/fees_details.php")
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        // Returns once the fragment is detached, because getString and the alerts
                        // need an attached activity. The loading state was already cleared on the
                        // line above.
                        if (!isAdded()) return;
                        FeeDetailResponse feeDetailResponse;
                        try {
                            // Gson maps the reply text into FeeDetailResponse. A syntax error
                            // leaves it null, which takes the server-error branch.
                            feeDetailResponse = new Gson().fromJson(String.valueOf(response), FeeDetailResponse.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            feeDetailResponse = null;

                        }

                        if (feeDetailResponse != null) {

                            // The server's result flag, not the presence of data, picks the
                            // branch. On true, any exception while filling the views is caught and
                            // printed, leaving some labels unset.
                            if (feeDetailResponse.result) {
                                try {
                                    _setResult(feeDetailResponse.feeDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On a false flag, the server's message is shown twice, as an
                                // alert and as a toast.
                                CommonMethod.showAlert(feeDetailResponse.msg, context);
                                Toast.makeText(context, feeDetailResponse.msg, Toast.LENGTH_SHORT).show();
                            }

                        } else
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Errors whose text contains this phrase are treated as "no data" with an
                        // empty state and toast. All other errors show retry.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * Each label is its resource text followed directly by the value, with no separator added
     * here. For example, a hostelTotalFee of 5000 shows as the totalFee text then 5000. A null
     * field prints as the text null.
     */
    @SuppressLint("SetTextI18n")
    private void _setResult(FeeDetailResponse.FeeDetails feeDetails) {
        tv_name.setText(getString(R.string.name) + feeDetails.stuDetails);
        tv_father_name.setText(getString(R.string.fatherName) + feeDetails.father);
        tv_course.setText(getString(R.string.clasS) + feeDetails.course);
        // The semester row is hidden, yet its text is still set below, so making it visible again
        // needs no other change.
        tv_semester.setVisibility(View.GONE);
        tv_semester.setText(getString(R.string.semester) + feeDetails.semester);
        tv_hostel_total_fee.setText(getString(R.string.totalFee) + feeDetails.hostelTotalFee);
        tv_hostel_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.hostelPaidFee);
        tv_hostel_fee_balance.setText(getString(R.string.balance) + feeDetails.hostelBalanceFee);
        // Bus, mess and extra totals come from fields named as dues (busFeeDue, messFeeDue,
        // otherChargeDue) but are shown under the totalFee label.
        tv_bus_total_fee.setText(getString(R.string.totalFee) + feeDetails.busFeeDue);
        tv_bus_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.busPaidFee);
        tv_bus_balance.setText(getString(R.string.balance) + feeDetails.busBalanceFee);
        tv_mess_total_fee.setText(getString(R.string.totalFee) + feeDetails.messFeeDue);
        tv_mess_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.messPaidFee);
        tv_mess_balance.setText(getString(R.string.balance) + feeDetails.messBalanceFee);
        tv_extra_total_fee.setText(getString(R.string.totalFee) + feeDetails.otherChargeDue);
        tv_extra_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.otherPaidFee);
        tv_extra_balance.setText(getString(R.string.balance) + feeDetails.otherBalanceFee);
        tv_acadmic_total_fee.setText(getString(R.string.totalFee) + feeDetails.academicFeeDue);
        tv_acadmic_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.academicPaidFee);
        tv_acadmic_balance.setText(getString(R.string.balance) + feeDetails.academicBalanceFee);
        tv_total_fee.setText(getString(R.string.totalFee) + feeDetails.totalFeeDue);
        tv_total_paid_amount.setText(getString(R.string.paidAmount) + feeDetails.totalPaidFee);
        tv_total_balance.setText(getString(R.string.balance) + feeDetails.totalBalanceFee);
        tv_due_date_name.setText(getString(R.string.date) + feeDetails.dueDate);
        tv_fine.setText(getString(R.string.fine) + feeDetails.fine);
    }

    /**
     * Retry path: requests again only when online. Otherwise it keeps showing the retry state, so
     * repeated taps while offline do nothing else.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            _callFeeDetailAPI();
        } else {
            mstateView.showRetry();
        }
    }
}
