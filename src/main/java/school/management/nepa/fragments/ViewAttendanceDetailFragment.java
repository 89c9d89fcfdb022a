/*
 * Builds an attendance list from a JSON string passed in the fragment arguments and shows it in a
 * vertical RecyclerView. onCreateView inflates the layout and init prepares the list. parseData
 * then reads the "arg_json_res" argument and turns each element of its "attendance_details" array
 * into a StudentAttendance. The finished list goes to a new adapter. With no arguments nothing is
 * parsed and the list never gets an adapter.
 */
package school.management.nepa.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.ViewStudentAttendanceAdapter;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.models.StudentAttendance;
import school.management.nepa.utils.CommonMethod;

public class ViewAttendanceDetailFragment extends Fragment implements DashBoardItemClickListener {

    /**
     * Set in onCreateView before init runs, because init looks up the RecyclerView through it.
     */
    private View view;
    private FragmentActivity activity;
    private ViewStudentAttendanceAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_attendance_detail, container, false);
        init();

        return view;
    }

    private void init() {
        activity = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Layout manager and animator are set before parseData, so the adapter attaches to a fully
        // configured list.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        parseData();
    }

    private void parseData() {
        Bundle bundle = getArguments();

        // A null bundle skips parsing silently, with no alert and no adapter.
        if (bundle != null) {

            ArrayList<StudentAttendance> studentAttendances = new ArrayList<>();

            Log.w("--->", "" + bundle.getString("arg_json_res"));

            try {
                JSONObject jsonObject = new JSONObject(bundle.getString("arg_json_res"));

                // getJSONArray and getString throw JSONException when a key is missing. One
                // incomplete element therefore aborts the whole list: nothing is shown and the
                // server error alert appears instead.
                JSONArray attendanceDetailsArray = jsonObject.getJSONArray("attendance_details");

                // Length is read once into size. Elements are added in array order, so the list
                // keeps the server's order.
                for (int i = 0, size = attendanceDetailsArray.length(); i < size; i++) {

                    JSONObject object = attendanceDetailsArray.getJSONObject(i);

                    String f_name = object.getString("f_name");
                    String m_name = object.getString("m_name");
                    String l_name = object.getString("l_name");
                    String course = object.getString("course");

                    String branchName = object.getString("branch_name");

                    String fatherName = object.getString("father_name");

                    String attendenceDate = object.getString("attendence_date");
                    String pAttendencename = object.getString("p_attendence_name");
                    String attendenceTakenBy = object.getString("attendance_taken_by");

                    studentAttendances.add(new StudentAttendance(f_name, m_name, l_name, course, branchName, fatherName, attendenceDate, pAttendencename, attendenceTakenBy));

                }

                // Reached only when every element parsed. Partial lists are never shown.
                setResult(studentAttendances);

            } catch (JSONException e) {
                e.printStackTrace();
                CommonMethod.showAlert(getString(R.string.server_error), activity);
            }

        }
    }

    /**
     * Creates a fresh adapter on each call and passes this fragment as its click listener, through
     * the DashBoardItemClickListener interface.
     */
    private void setResult(List<StudentAttendance> studentAttendanceList) {

        adapter = new ViewStudentAttendanceAdapter(studentAttendanceList, this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onItemClicked(int position) {

    }
}
