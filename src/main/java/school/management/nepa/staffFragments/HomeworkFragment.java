/*
 * A staff screen for posting homework. The user picks a class, section and session from lists
 * loaded from the server, enters a homework name and last submission date, optionally picks a
 * gallery image, and then the fragment posts it all as form fields, with the image as Base64 JPEG
 * text. Control runs from onCreateView to init, which loads the class list. Choosing a class loads
 * that class's sections and sessions, and submit runs validate before the upload. The listeners,
 * validate and the upload share the selected_* fields and the parallel id/name lists, while
 * MyStateView shows the loading, content, empty or retry state and calls onRetryClick when retry
 * is tapped.
 */
package school.management.nepa.staffFragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.Constants;
import school.management.nepa.utils.DateUtils;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

import static school.management.nepa.utils.CommonMethod.getLoginStudentID;
import static school.management.nepa.utils.CommonMethod.isOnline;
import static school.management.nepa.utils.CommonMethod.showAlert;
import static school.management.nepa.utils.DateUtils.changeDateFormat;
import static school.management.nepa.utils.DateUtils.showCurrentDate;
import static school.management.nepa.utils.DateUtils.showDateDialog;

/**
 * Implements RetryClickListener so that MyStateView, built with this fragment in init, can call
 * onRetryClick from its retry state.
 */
public class HomeworkFragment extends Fragment implements RetryClickListener {

    private FragmentActivity activity;
    private SessionManager sessionManager;
    private View view;
    private MyStateView mstateView;
    private EditText etHomeWorkName, etLastSubmissionDate;
    private EditText etDate;
    private Button btnChoosenFile, btnSubmit;
    private Spinner spinnerClass, spinnerSection, spinnerSession;
    private TextView txtPath;
    /**
     * The selected_* ids are null while nothing real is chosen, and "0" is the placeholder id.
     * select_path is the file path of the picked gallery image, or null when none is picked.
     */
    private String selected_session_id, selected_class_id, selected_section_id, select_path;
    private String home_work_name, last_submission_date;
    /**
     * Parallel lists: the name at index i belongs to the id at index i, so a spinner position
     * indexes straight into the id list. Index 0 is the "Select" placeholder with id "0". The
     * session lists stay empty until a class is chosen.
     */
    private ArrayList<String> alClassId, alClassName, alSectionId, alSectionName, alSessionId, alSessionName;

    private File selected_file;

    /**
     * Decodes the image at filepath, re-encodes it as JPEG at quality 100 and returns the bytes as
     * Base64 text (DEFAULT flags, so the text holds line breaks). If the file cannot be decoded,
     * decodeFile returns null, compress throws, and the catch makes the method return null.
     */
    public String getFileToByte(String filepath) {
        Bitmap bitmap;
        String file64 = null;
        try {
            bitmap = BitmapFactory.decodeFile(filepath);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            file64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);


            return file64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_homework, container, false);
        // init must run before setOnClickListener, because the listeners use the views that init
        // looks up.
        init();
        setOnClickListener();
        return view;
    }

    private void init() {
        activity = getActivity();
        mstateView = new MyStateView(this, activity, null);
        sessionManager = new SessionManager(activity);

        etHomeWorkName = view.findViewById(R.id.et_home_work_name);
        etLastSubmissionDate = view.findViewById(R.id.et_last_sub_date);
        // With no key listener the keyboard cannot edit the date, so it changes only through the
        // date dialog. It starts out as today's date.
        etLastSubmissionDate.setKeyListener(null);
        etLastSubmissionDate.setText(DateUtils.showCurrentDate());
        btnChoosenFile = view.findViewById(R.id.btn_select_file);
        btnSubmit = view.findViewById(R.id.btn_submit);
        spinnerClass = view.findViewById(R.id.spinner_class);
        spinnerSection = view.findViewById(R.id.spinner_section);
        spinnerSession = view.findViewById(R.id.spinner_session);
        txtPath = view.findViewById(R.id.tv_file_path);

        alClassId = new ArrayList<>();
        alClassName = new ArrayList<>();
        alSectionId = new ArrayList<>();
        alSectionName = new ArrayList<>();
        alSessionId = new ArrayList<>();
        alSessionName = new ArrayList<>();
        // Seeds the placeholder entries so that position 0 means "nothing chosen" before any data
        // arrives.
        alClassName.add("Select");
        alClassId.add("0");
        alSectionName.add("Select");
        alSectionId.add("0");
        // The spinner listeners are attached before the class request starts, so the adapter set
        // when the response arrives already has its selection handled.
        setListener();
        // Offline, the retry view is shown instead of a request, and onRetryClick checks the
        // connection again.
        if (isOnline(activity)) {
            callClassDetailAPI();
        } else {
            mstateView.showRetry();
        }
    }

    private void setOnClickListener() {
        // Opens the date dialog on finger-up only, so one tap opens one dialog. Returning false
        // lets the EditText handle the touch as usual.
        etLastSubmissionDate.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP)
                showDateDialog(etLastSubmissionDate, activity);
            return false;
        });


        btnChoosenFile.setOnClickListener(v -> {

            // Without storage read permission, this tap only asks for it with request code 2000.
            // The gallery opens only when the permission is already held.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2000);
            } else {
                startGallery();
            }

        });

        // On click on submit button
        btnSubmit.setOnClickListener(v -> {
            // validate also fills home_work_name, last_submission_date and selected_session_id,
            // which callSumbitHomeWorkAPI then reads, so it must run first.
            if (validate()) {
                callSumbitHomeWorkAPI();
            }

        });

    }

    private void setListener() {
        spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder. Any real class stores its code and starts both
                // the section and the session requests for it, and each request toggles the state
                // view on its own.
                if (position != 0) {
                    selected_class_id = alClassId.get(position);
                    callSectionAPI(selected_class_id);
                    callSessionAPI(selected_class_id);

                } else {
                    // Clears the class choice and shrinks the section list to a single placeholder
                    // with id "0", so no sections from an earlier class stay selectable.
                    selected_class_id = null;
                    alSectionId.clear();
                    alSectionName.clear();
                    alSectionId.add("0");
                    alSectionName.add("select section");
                    Log.d("--->", "hiii..");

                    spinnerSection.setAdapter(
                            new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    Log.d("--->", "hiii..");

                    // Maps the spinner position to the branch code through the parallel id list.
                    selected_section_id = alSectionId.get(position);

                } else {
                    selected_section_id = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /*
     * calling course detail api
     * */
    private void callClassDetailAPI() {
        // Loads the class list for the logged-in student id. The response carries a "result" flag
        // and a "course_data" array whose items hold the name and code read below.
        mstateView.showLoading();
        AndroidNetworking.post("https://campus-portal.example/app/api/course_details.php")
                .addBodyParameter("stu_reg_id", getLoginStudentID(activity))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--->", response.toString());
                        // The state view leaves loading before the isAdded check, and the early
                        // return then stops getString and getContext from running on a fragment
                        // that is no longer attached.
                        mstateView.showContent();
                        if (!isAdded()) return;
                        try {
                            if (response.getBoolean("result")) {
                                // Rebuilds both lists from scratch with the placeholder first. For
                                // example, two courses A and B give names [Select, A, B] and ids
                                // [0, codeA, codeB], so picking position 2 yields codeB.
                                alClassId.clear();
                                alClassName.clear();
                                alClassName.add("Select");
                                alClassId.add("0");
                                JSONArray jsonArray = response.getJSONArray("course_data");
                                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String dept_name = jsonObject.getString(Constants.JsonParams.DEPT_NAME);
                                    alClassName.add(dept_name);

                                    String dept_code = jsonObject.getString(Constants.JsonParams.DEPT_CODE);
                                    alClassId.add(dept_code);
                                }
                                spinnerClass.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alClassName));
                            } else
                                mstateView.showEmpty();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // An error whose text contains "Value null of type" is shown as the empty
                        // state with a no-data toast. Any other error offers retry.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(activity, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }


    /*
     * calling section detail api
     * */
    private void callSectionAPI(String deptCode) {
        // Loads the sections of one class. Items come from "branch_data" with branch_name and
        // branch_code.
        mstateView.showLoading();
        Log.d("--->", "welcome...");
        AndroidNetworking.post("https://campus-portal.example/app/api/branch_details.php")
                .addBodyParameter("dept_code", deptCode)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        Log.e("Response--->", response.toString());
                        try {
                            if (response.getBoolean("result")) {
                                // Same rebuild as the class list, so the section spinner positions
                                // and alSectionId indexes stay aligned.
                                alSectionId.clear();
                                alSectionName.clear();
                                alSectionName.add("Select");
                                alSectionId.add("0");
                                JSONArray jsonArray = response.getJSONArray("branch_data");
                                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String brnch_name = jsonObject.getString("branch_name");
                                    alSectionName.add(brnch_name);

                                    String branch_code = jsonObject.getString("branch_code");
                                    alSectionId.add(branch_code);
                                }
                                spinnerSection.setAdapter(
                                        new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSectionName));
                            } else
                                showAlert(getString(R.string.server_error), activity);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(activity, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }


    /*
     * calling session detail api
     * */
    private void callSessionAPI(String deptCode) {
        // Loads the academic sessions of one class. Items come from "ac_session" with year_code as
        // id and year_name as label.
        mstateView.showLoading();
        AndroidNetworking.post("https://campus-portal.example/app/api/academic_session_details.php")
                .addBodyParameter("dept_code", deptCode)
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
                            if (response.getBoolean("result")) {
                                alSessionId.clear();
                                alSessionName.clear();
                                // The id is added before the name, but both land at the same
                                // index, so the lists stay paired.
                                alSessionId.add("0");
                                alSessionName.add("Select");
                                JSONArray jsonArray = response.getJSONArray("ac_session");
                                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String year_code = jsonObject.getString("year_code");
                                    alSessionId.add(year_code);

                                    String year_name = jsonObject.getString("year_name");
                                    alSessionName.add(year_name);
                                }
                                spinnerSession.setAdapter(
                                        new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, alSessionName));
                            } else
                                showAlert(getString(R.string.server_error), activity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(activity, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /*
     * calling upload/submit homework api
     * */

    private void callSumbitHomeWorkAPI() {
        // The progress dialog stays up for the whole upload and is dismissed in onFinish, which
        // runs after either success or failure.
        final ProgressDialog dialog = ProgressDialog.show(activity, "", "Please wait...", false);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // These values come from the spinner listeners and validate and are known to be
        // non-placeholder at this point.
        params.put("dept_code", selected_class_id);
        params.put("branch_code", selected_section_id);
        params.put("year_code", selected_session_id);
        // today_date is the current time in the FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD pattern.
        // last_submission_date is converted from FORMAT_DD_SLASH_MM_SLASH_YYYY, the form the date
        // field holds, to that same pattern.
        params.put("today_date", DateUtils.convertCurrentStamp(DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, System.currentTimeMillis()));
        params.put("home_work_name", home_work_name);
        params.put("last_submission_date", changeDateFormat(DateUtils.FORMAT_DD_SLASH_MM_SLASH_YYYY, DateUtils.FORMAT_YYYY_HYPHEN_MM_HYPHEN_DD, last_submission_date));
        params.put("staff_login_id", sessionManager.getStaffId());
        // The image is optional. With no path, an empty string is sent for upload_image, and
        // otherwise the Base64 JPEG from getFileToByte.
        if (select_path != null && !select_path.isEmpty()) {
            params.put("upload_image", getFileToByte(select_path));
        } else {
            params.put("upload_image", "");
        }

        Log.w("--->", params.toString());

        client.post("https://campus-portal.example/app/api/upload_homework.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The isShowing check keeps dismiss from acting on a dialog that is already gone.
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.w("--->", "--->" + response.toString());
                try {
                    // The server's "msg" is shown whatever the result, and the form is cleared
                    // only when "result" is true, so a rejected upload keeps the user's input.
                    boolean result = response.getBoolean("result");
                    showAlert(response.getString("msg"), activity);
                    if (result)
                        clearData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Status 0 means no HTTP status was received, so retry is offered. Any other
                // status with a JSON error body shows the empty state.
                if (statusCode == 0)
                    mstateView.showRetry();
                else
                    mstateView.showEmpty();
            }

            // A failure whose body is not JSON, as a server error page is, comes here
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // getString needs an attached fragment, so a response that arrives after the
                // fragment leaves is dropped.
                if (!isAdded()) return;
                showAlert(getString(R.string.server_error), activity);
            }
        });
    }

    /**
     * Puts every spinner back on its placeholder and drops the name, ids and picked file. The last
     * submission date field keeps its value.
     */
    private void clearData() {
        spinnerClass.setSelection(0);
        spinnerSection.setSelection(0);
        spinnerSession.setSelection(0);
        etHomeWorkName.setText("");
        select_path = null;
        selected_session_id = null;
        selected_class_id = null;
        selected_section_id = null;
        txtPath.setText("No file selected yet.");
    }

    /**
     * Posts the same fields as callSumbitHomeWorkAPI through AndroidNetworking, but with no image.
     * It sends showCurrentDate() and the date text without conversion, and it reports only
     * failures, by alert or toast.
     */
    private void xxcallSumbitHomeWorkAPI() {
        SessionManager sessionManager = new SessionManager(activity);
        AndroidNetworking.post("https://campus-portal.example/app/api/upload_homework.php")
                .addBodyParameter("dept_code", selected_class_id)
                .addBodyParameter("branch_code", selected_section_id)
                .addBodyParameter("year_code", selected_session_id)
                .addBodyParameter("today_date", showCurrentDate())
                .addBodyParameter("home_work_name", home_work_name)
                .addBodyParameter("last_submission_date", last_submission_date)
                .addBodyParameter("staff_login_id", sessionManager.getStaffId())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!isAdded()) return;
                        Log.e("Response--->", response.toString());
                        try {
                            if (!response.getBoolean("result")) {
                                showAlert(getString(R.string.server_error), activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (!isAdded()) return;
                        Log.e("onError", error.toString());
                        Toast.makeText(activity, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Captures the date and session, then checks class, section, session and name in that order.
     * The first failure shows a message and returns false, so later checks do not run.
     */
    private boolean validate() {
        last_submission_date = etLastSubmissionDate.getText().toString();


        if (spinnerSession.getSelectedItemPosition() > 0) {      //a session, not the select string (nor -1, no list before a class)
            selected_session_id = alSessionId.get(spinnerSession.getSelectedItemPosition());
        } else {
            selected_session_id = null;
        }

        // A "0" id is the placeholder, so it counts as unselected just like null.
        if (selected_class_id == null || selected_class_id.equals("0")) {
            Toast.makeText(activity, "Please Select Class", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selected_section_id == null || selected_section_id.equals("0")) {
            Toast.makeText(activity, "Please Select Section", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (selected_session_id == null || selected_session_id.equals("0")) {
            Toast.makeText(activity, "Please Select Section Id.", Toast.LENGTH_SHORT).show();
            return false;
        }

        home_work_name = etHomeWorkName.getText().toString();
        PrintLog.d("length: " + home_work_name.length());

        // Names of one character or none are rejected: "A" fails and "AB" passes. The text is not
        // trimmed, so two spaces pass.
        if (home_work_name.length() <= 1) {
            etHomeWorkName.setError("Please enter homework name");
            etHomeWorkName.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onRetryClick() {
        // Retry reloads only the class list. Sections and sessions follow once a class is picked
        // again.
        if (isOnline(activity))
            callClassDetailAPI();
        else
            mstateView.showRetry();
    }


    private void startGallery() {
        // Asks for a pick from external image media with request code 1000, which onActivityResult
        // matches. If no app can handle the pick, the tap does nothing.
        Intent cameraIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with code 1000 is handled. A cancelled pick leaves the earlier
        // path in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    select_path = getPath(data.getData());
                    txtPath.setText(select_path);
                    break;

            }
        }
    }


    /**
     * Looks up the image's file path through the DATA column of the media provider, using the
     * cursor from managedQuery. It returns the path from the first row, or null when there is no
     * cursor or no row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        // a provider that has no such picture (any more) gives no cursor or no row
        if (cursor == null || cursor.getCount() == 0) return null;
        // This throws if the provider's result has no DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // A new cursor sits before the first row, so it must move before getString can read
        // anything.
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

}
