/*
 * Builds one day's timetable from a JSON string passed in the fragment arguments and shows it in a
 * vertical RecyclerView. onCreateView inflates the layout resource fragment_monday and calls init.
 * init sets up the list, parses the arguments into eight TimeTableDetail rows, and only after that
 * hands the list to TimeTableAdapter through _setResult. With no arguments, or when any parse step
 * throws, no adapter is attached and the list stays blank.
 */
package school.management.nepa.fragments.days;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.TimeTableAdapter;
import school.management.nepa.models.TimeTableDetail;

public class WedFragment extends Fragment {

    /**
     * Rows in display order, created fresh on each init call.
     */
    private ArrayList<TimeTableDetail> alTimeTable;
    private RecyclerView recyclerView;
    private View view;
    private TimeTableAdapter adapter;

    public WedFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_monday, container, false);
        // init needs view to be assigned first, because it looks up the RecyclerView inside it.
        init();
        return view;
    }

    private void init() {
        alTimeTable = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // vertical RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        
        // Without arguments the RecyclerView gets a layout manager but no adapter.
        if (getArguments() != null) {
            try {
                JSONObject response = new JSONObject(getArguments().getString("arg_json_res"));
                JSONObject timeTable = response.getJSONObject("time_table");
                // The day's entry is read as text and then parsed again into its own object, while
                // time_table is read directly as a nested object.
                JSONObject timeTableDays = new JSONObject(response.getString("time_table_daysWED"));
                alTimeTable.clear();
                // Eight rows follow. Each row takes its time from time_table and its subject and
                // teacher from the day object.
                TimeTableDetail detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid1"));
                detail.setSubject(timeTableDays.getString("subject_name1"));
                detail.setTeacher(timeTableDays.getString("faculty_name1"));
                alTimeTable.add(detail);

                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid2"));
                detail.setSubject(timeTableDays.getString("subject_name2"));
                detail.setTeacher(timeTableDays.getString("faculty_name2"));
                alTimeTable.add(detail);

                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid3"));
                detail.setSubject(timeTableDays.getString("subject_name3"));
                detail.setTeacher(timeTableDays.getString("faculty_name3"));
                alTimeTable.add(detail);

                // Slot 4 is the break: its subject comes from the break key and its teacher is
                // blank. From here on, subject numbers run one behind time numbers.
                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid4"));
                detail.setSubject(timeTableDays.getString("break"));
                detail.setTeacher("");
                alTimeTable.add(detail);

                // Time slot 5 pairs with subject_name4, and slot 8 ends with subject_name7.
                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid5"));
                detail.setSubject(timeTableDays.getString("subject_name4"));
                detail.setTeacher(timeTableDays.getString("faculty_name4"));
                alTimeTable.add(detail);

                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid6"));
                detail.setSubject(timeTableDays.getString("subject_name5"));
                detail.setTeacher(timeTableDays.getString("faculty_name5"));
                alTimeTable.add(detail);

                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid7"));
                detail.setSubject(timeTableDays.getString("subject_name6"));
                detail.setTeacher(timeTableDays.getString("faculty_name6"));
                alTimeTable.add(detail);

                detail = new TimeTableDetail();
                detail.setTime(timeTable.getString("time_peroid8"));
                detail.setSubject(timeTableDays.getString("subject_name7"));
                detail.setTeacher(timeTableDays.getString("faculty_name7"));
                alTimeTable.add(detail);
                // Reached only after all eight rows parse. A missing key skips this call, so no
                // adapter is attached.
                _setResult();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps alTimeTable in a new adapter and attaches it, replacing any adapter set earlier.
     */
    private void _setResult() {
        adapter = new TimeTableAdapter(alTimeTable);
        recyclerView.setAdapter(adapter);
    }


}
