/*
 * Lists a student's assignments and lets the student answer one with a gallery image. When online,
 * onCreateView calls _callAssignmentAPI, which posts the session's branch, course, semester,
 * session and registration id; the parsed list feeds an AssignmentAdapter that reports taps to
 * onItemClicked. A tap stores assignment_id, checks read-storage permission and opens the picker;
 * onActivityResult sets select_path from the picked Uri and calls _SubmitAssignmentAPI, which
 * posts the image as Base64 JPEG text with the same session values, so submission depends on a tap
 * and a pick having set both fields. MyStateView's loading, content, empty and retry states track
 * each request.
 */
package school.management.nepa.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.AssignmentAdapter;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.AssignmentResponse;
import school.management.nepa.response.SubmitAssignmnetResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.FilePath;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * Implements RetryClickListener, answered by onRetryClick, and DashBoardItemClickListener, handed
 * to AssignmentAdapter in _setResult so row taps reach onItemClicked.
 */
public class AssignmentFragment extends Fragment implements RetryClickListener, DashBoardItemClickListener {


    private static final String TAG = "Assignment Fragment";
    private Context context;
    private MyStateView mstateView;
    private RecyclerView recyclerView;
    private AssignmentAdapter adapter;
    /**
     * Last parsed list reply, null until one arrives; onItemClicked reads the tapped row's
     * assignment id from it, so it must match the list the adapter shows.
     */
    private AssignmentResponse assignmentResponse;
    private SessionManager sessionManager;
    private HashMap<String, String> userDetail;
    private File selected_file;
    private String select_path,assignment_id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_search_fragment_layout, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        sessionManager = new SessionManager(context);
        userDetail = sessionManager.getLoginSavedDetails();

        EditText et_search = view.findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Asks for storage permission as soon as the screen opens; the boolean is not used here
        // because onItemClicked checks the permission again before opening the picker.
        isStoragePermissionGranted();
        // Offline, no request is made and only retry is offered; onRetryClick repeats this same
        // check before loading.
        if (CommonMethod.isOnline(context)) {
            _callAssignmentAPI();
        } else {
            mstateView.showRetry();
        }
        return view;
    }

    /**
     * True when storage reading is already allowed or the API level is below 23, where installing
     * grants it; otherwise it starts an asynchronous request with code 1 and returns false, and
     * since the request goes through the activity, its answer reaches the activity's callback, not
     * this fragment's.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                Log.v(TAG, "Permission is granted");
                return true;
            } else {
                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }
    }

    // call assignment api
    private void _callAssignmentAPI() {
        PrintLog.d("https://portal.example/nepa/android_login_api/assignment.php");
        mstateView.showLoading();
        // The five session values go as form body parameters; the reply is delivered as a
        // JSONObject to one of the two callbacks below.
        AndroidNetworking.post("https://portal.example/nepa/android_login_api/assignment.php")
                .addBodyParameter("branch_id", userDetail.get("KEY_BRANCH_ID"))
                .addBodyParameter("course_id", userDetail.get("KEY_COURSE_ID"))
                .addBodyParameter("semester", userDetail.get("KEY_SEMESTER"))
                .addBodyParameter("ac_session", userDetail.get("KEY_AC_SESSION"))
                .addBodyParameter("stu_reg_id", userDetail.get("KEY_STUDENT_REG_ID"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        assignmentResponse = null;
                        Log.e("Response--", response.toString());
                        // Loading ends before the isAdded check, so a detached fragment never
                        // stays loading; the check then skips getString and adapter work, which
                        // need an attached fragment.
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            Gson gson = new Gson();
                            // String.valueOf gives the JSON text for Gson; a shape that does not
                            // match AssignmentResponse throws JsonSyntaxException, is printed, and
                            // leaves the field null, which leads to the server-error alert below.
                            assignmentResponse = gson.fromJson(String.valueOf(response), AssignmentResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (assignmentResponse != null) {

                            // A reply without an assignmentDetails list is reported as a server
                            // error, while an empty list still reaches _setResult and shows no
                            // rows.
                            if (assignmentResponse.assignmentDetails != null) {
                                try {
                                    _setResult(assignmentResponse.assignmentDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                CommonMethod.showAlert("" + getString(R.string.server_error), context);
                            }

                        } else {
                            CommonMethod.showAlert("" + getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Errors are sorted by their message text. A null value is treated as no
                        // data; any other error offers retry.
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    private void _setResult(List<AssignmentResponse.AssignmentDetail> assignmentDetails) {
        // A new adapter is built for every reply and given this fragment, so a tap at position n
        // reaches onItemClicked with the same n used to index
        // assignmentResponse.assignmentDetails.
        adapter = new AssignmentAdapter(assignmentDetails, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            _callAssignmentAPI();
        } else {
            mstateView.showRetry();
        }
    }



    /**
     * Sends the picked image for the assignment in assignment_id as ordinary form parameters, with
     * the image as Base64 text under the key assignment rather than as a file part. It needs
     * select_path and assignment_id set beforehand by onActivityResult and onItemClicked.
     */
    private void _SubmitAssignmentAPI(){
        // A file that gives no picture is not sent: the student is told, as for other failures.
        String assignment = getFileToByte(select_path);
        if (assignment == null) {
            CommonMethod.showAlert(getString(R.string.server_error), context);
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        mstateView.showLoading();
        RequestParams params = new RequestParams();
        params.put("stu_reg_id", userDetail.get("KEY_STUDENT_REG_ID"));
        params.put("branch_id", userDetail.get("KEY_BRANCH_ID"));
        params.put("course_id", userDetail.get("KEY_COURSE_ID"));
        params.put("semester", userDetail.get("KEY_SEMESTER"));
        params.put("ac_session", userDetail.get("KEY_AC_SESSION"));
        params.put("assignment_id",assignment_id);
        params.put("assignment", assignment);
        Log.w("--->","https://portal.example/nepa/android_login_api/submit_assignment.php"+","+params.toString());
        client.post("https://portal.example/nepa/android_login_api/submit_assignment.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the loading state ends in
                // onSuccess and onFailure instead: here it would hide the failure's state.
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                mstateView.showContent();
                Log.w("--->","--->"+response.toString());
                try {
                    // Either result value shows the server's msg unchanged; a reply lacking result
                    // or msg throws JSONException, which is only printed, so no alert appears.
                    if (response.getBoolean("result")){
                        CommonMethod.showAlert(response.getString("msg"),context);
                    }
                    else if (!response.getBoolean("result")){
                        CommonMethod.showAlert(response.getString("msg"),context);
                    }
                }
                catch (JSONException e)
                {e.printStackTrace();}


            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failing server's answer that is not JSON is a failure all the same.
                onFailure(statusCode, headers, throwable, (JSONObject) null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                mstateView.showContent();
                if (!isAdded()) return;
                if (statusCode == 0) {
                    mstateView.showRetry();
                } else {
                    mstateView.showEmpty();
                }
            }
        });
    }


    // call SUbmit assignment api
    private void x_SubmitAssignmentAPI() {
        mstateView.showLoading();
        PrintLog.e("https://portal.example/nepa/android_login_api/submit_assignment.php");
        AndroidNetworking.upload("https://portal.example/nepa/android_login_api/submit_assignment.php")

                .addMultipartParameter("stu_reg_id", userDetail.get("KEY_STUDENT_REG_ID"))
                .addMultipartParameter("branch_id", userDetail.get("KEY_BRANCH_ID"))
                .addMultipartParameter("course_id", userDetail.get("KEY_COURSE_ID"))
                .addMultipartParameter("semester", userDetail.get("KEY_SEMESTER"))
                .addMultipartParameter("ac_session", userDetail.get("KEY_AC_SESSION"))
                .addMultipartParameter("assignment_id",assignment_id)
                .addMultipartParameter("assignment",getFileToByte(select_path))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        SubmitAssignmnetResponse submitAssignmnetResponse = null;
                        try {
                            Gson gson = new Gson();
                            submitAssignmnetResponse = gson.fromJson(String.valueOf(response), SubmitAssignmnetResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (submitAssignmnetResponse != null) {
                            if (submitAssignmnetResponse.result) {
                                CommonMethod.showAlert(submitAssignmnetResponse.msg, context);
                            } else {
                                CommonMethod.showAlert(submitAssignmnetResponse.msg, context);
                            }
                        } else {
                            CommonMethod.showAlert("" + getString(R.string.server_error), context);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mstateView.showContent();
                        if (anError.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else if (anError.toString().contains("Unable to resolve host")) {
                            mstateView.showRetry();
                        }
                    }
                });
    }


    /**
     * Opens an image picker over the shared external image store. If no installed app handles
     * ACTION_PICK, resolveActivity returns null and nothing happens; otherwise the choice comes
     * back to onActivityResult tagged with PICK_FILE_REQUEST.
     */
    private void showFileChooser() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, PICK_FILE_REQUEST);
        }
    }

    /**
     * Request code that onActivityResult compares against to recognise the picker's result; it
     * differs from the permission request codes 1 and 2000.
     */
    private static final int PICK_FILE_REQUEST = 1000;
    private String selectedFilePath;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_FILE_REQUEST) {
            // A successful result with no Intent gives no Uri to resolve, so it is dropped too.
            if (data == null) {
                return;
            }
            Uri selectedFileUri = data.getData();
            // FilePath.getPath turns the content Uri into a file path, which getFileToByte later
            // decodes; select_path keeps the same value for the submit method.
            selectedFilePath = FilePath.getPath(context, selectedFileUri);
            select_path = selectedFilePath;
            Log.i(TAG, "Selected File Path:" + selectedFilePath);
            if (CommonMethod.isOnline(context)) {
                _SubmitAssignmentAPI();
            }
            else {
                mstateView.showRetry();
            }
        }

    }

    @Override
    public void onItemClicked(int position) {
        assignment_id = assignmentResponse.assignmentDetails.get(position).assignment_id;
        if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // ask permissions here using below code
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
        }
        else {
            showFileChooser();
        }
    }

    /**
     * Decodes the image file, recompresses it as JPEG at quality 100 and Base64-encodes the bytes,
     * the DEFAULT flag splitting the text into lines; a PNG, for example, is sent as JPEG. Any
     * exception is printed and null is returned.
     */
    public String getFileToByte(String filePath){
        Bitmap bmp = null;
        ByteArrayOutputStream bos = null;
        byte[] bt = null;
        String encodeString = null;
        try{
            // decodeFile returns null for a null path, a missing file or data that is not an
            // image; the compress call then throws, and the catch leaves encodeString null.
            bmp = BitmapFactory.decodeFile(filePath);
            bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bt = bos.toByteArray();
            encodeString = Base64.encodeToString(bt, Base64.DEFAULT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return encodeString;
    }
}
