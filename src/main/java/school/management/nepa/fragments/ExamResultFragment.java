/*
 * Lists the student's exam results and lets them request a re-appear or a recheck for one result.
 * If the device is online when the view is created, the student id is posted to the exam-report
 * endpoint. The parsed list is kept and handed to ExamResultAdapter, which gets this fragment as
 * its ReCheckReApperListener. onItemClicked opens a dialog for the tapped row, and pressing send
 * posts to one of two endpoints, chosen by the request type. The stored list links adapter
 * positions to rows, and et_discription carries the dialog's text into the request.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.ExamResultAdapter;
import school.management.nepa.interfaces.ReCheckReApperListener;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.ExamReportResponse;
import school.management.nepa.response.RecheckRequestResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class ExamResultFragment extends Fragment implements RetryClickListener, ReCheckReApperListener {
    private Context context;
    private RecyclerView recyclerView;
    private ExamResultAdapter adapter;
    private MyStateView mstateView;
    /**
     * Points at the text field of the most recent dialog; __callReApper_RecheckAPI reads it after
     * the dialog is dismissed.
     */
    private EditText et_discription;
    /**
     * The same list given to the adapter, so a position reported by onItemClicked indexes it
     * directly.
     */
    private List<ExamReportResponse.ExamReport> examREPORT;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When offline the retry state is shown, and the first load happens through onRetryClick
        // instead.
        if (CommonMethod.isOnline(context))
            __callExamResultAPI();
        else
            mstateView.showRetry();
        return view;
    }

    /**
     * Shows loading and posts the student id. A parsed reply with a report list fills the
     * RecyclerView, a null list shows the empty state, and a parse failure shows the server-error
     * alert.
     */
    private void __callExamResultAPI() {
        mstateView.showLoading();
        PrintLog.d("https://portal.example/nepa/android_login_api/exam_report.php");
        AndroidNetworking.post("https://portal.example/nepa/android_login_api/exam_report.php")
                .addBodyParameter("stu_reg_id", CommonMethod.getLoginStudentID(context))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        // Content is restored before the isAdded check, so the loading view clears
                        // even for a detached fragment.
                        mstateView.showContent();
                        if (!isAdded()) return;
                        ExamReportResponse examReportResponse = null;
                        try {
                            examReportResponse = new Gson().fromJson(String.valueOf(response), ExamReportResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (examReportResponse != null) {
                            // Only a null list counts as empty here; an empty list still goes to
                            // the adapter.
                            if (examReportResponse.examReport != null) {
                                try {
                                    _setResult(examReportResponse.examReport);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mstateView.showEmpty();
                            }
                        } else {
                            CommonMethod.showAlert(getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // A "Value null of type" error means no data and shows the empty state;
                        // any other error shows retry.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * Keeping the list in the field is what lets onItemClicked find the tapped row.
     */
    private void _setResult(List<ExamReportResponse.ExamReport> examREPORT) {
        this.examREPORT = examREPORT;
        adapter = new ExamResultAdapter(examREPORT, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds and shows the dialog, and only then looks up its views in the inflated dialogView.
     * Cancel just dismisses it. Send dismisses it and passes the same row and type on to the
     * request.
     */
    private void _showDetailDialog(final ExamReportResponse.ExamReport examReport, final String type) {
        final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.detail_dialog_layout, null);
        alertDialogBuilder.setView(dialogView);
        final android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Stored in the field, not a local, because the request method reads the description from
        // it.
        et_discription = (EditText) dialogView.findViewById(R.id.et_discription);
        Button btn_send = (Button) dialogView.findViewById(R.id.btn_submit);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                __callReApper_RecheckAPI(examReport, type);
            }
        });
    }

    /**
     * Only the exact, case-sensitive type "Re-Appear" picks the repairing endpoint; any other type
     * goes to the rechecking one. The exam and subject come from the row, the rest from the saved
     * login details, and the description from the dialog.
     */
    private void __callReApper_RecheckAPI(ExamReportResponse.ExamReport examReport, String type) {

        String url = type.equals("Re-Appear") ? "https://portal.example/nepa/android_login_api/repairing.php"
                : "https://portal.example/nepa/android_login_api/rechecking_request.php";
        SessionManager sessionManager = new SessionManager(context);
        // Values are looked up by key in the saved login map and cast to String.
        HashMap map = sessionManager.getLoginSavedDetails();
        mstateView.showLoading();
        AndroidNetworking.post(url)
                .addBodyParameter("exam_id", examReport.examId)
                .addBodyParameter("subject_id", examReport.subjectId)
                .addBodyParameter("stu_reg_id", (String) map.get("KEY_STUDENT_REG_ID"))
                .addBodyParameter("ac_session", (String) map.get("KEY_AC_SESSION"))
                .addBodyParameter("course_id", (String) map.get("KEY_COURSE_ID"))
                .addBodyParameter("branch_id", (String) map.get("KEY_BRANCH_ID"))
                .addBodyParameter("semester", (String) map.get("KEY_SEMESTER"))
                .addBodyParameter("description", et_discription.getText().toString().trim())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        if (!isAdded()) return;
                        RecheckRequestResponse recheckRequestResponse = null;
                        try {
                            recheckRequestResponse = new Gson().fromJson(String.valueOf(response), RecheckRequestResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (recheckRequestResponse != null) {
                            // Both branches show the server's msg, so success and refusal look the
                            // same apart from the message text.
                            if (recheckRequestResponse.result) {
                                CommonMethod.showAlert(recheckRequestResponse.msg, context);
                            } else {
                                CommonMethod.showAlert(recheckRequestResponse.msg, context);
                            }
                        } else {
                            CommonMethod.showAlert("Server error", context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Three cases: "Value null of type" shows the empty state and a toast, an
                        // unresolved host shows retry, and anything else shows the server-error
                        // alert.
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

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context))
            __callExamResultAPI();
        else
            mstateView.showRetry();
    }

    @Override
    public void onItemClicked(int position, String resultType) {
        _showDetailDialog(examREPORT.get(position), resultType);
    }
}
