/*
 * Fills a vertical list with Monday's eight timetable periods, taken from a JSON response stored
 * in the fragment's arguments. onCreateView inflates the view and then calls init. init configures
 * the RecyclerView, builds TimeTableDetail rows into alTimeTable and finishes by calling
 * _setResult, which attaches a TimeTableAdapter. Each row pairs a time from the common
 * "time_table" object with a subject and teacher from the Monday entry, and a break row sits
 * fourth.
 */
package school.management.nepa.fragments.days;

import android.os.Bundle;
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

public class MondayFragment extends android.support.v4.app.Fragment {
    private View view;
    private RecyclerView recyclerView;
    private TimeTableAdapter adapter;
    /**
     * Holds the rows in the order they are shown; it is created anew in init, so each view
     * creation rebuilds it from the arguments.
     */
    private ArrayList<TimeTableDetail> alTimeTable;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view must be stored before init runs, since init looks up recycler_view inside it.
        view = inflater.inflate(R.layout.fragment_monday, container, false);
        init();
        return  view;
    }

    private void init(){
        alTimeTable = new ArrayList<TimeTableDetail>();
        recyclerView = view.findViewById(R.id.recycler_view);
        // A default LinearLayoutManager lays the rows out top to bottom.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // If the fragment was created without arguments, nothing is parsed and the RecyclerView
        // gets no adapter.
        if(getArguments() != null) {
            try {
                // The full response arrives as one string under "arg_json_res" and is parsed here.
                JSONObject json = new JSONObject(getArguments().getString("arg_json_res"));
                JSONObject jsonTimeTable = json.getJSONObject("time_table");
                // "time_table_daysMON" is fetched as text and parsed separately, giving the object
                // that supplies Monday's subjects, teachers and break label.
                JSONObject jsonTimeTableDays = new JSONObject(json.getString("time_table_daysMON"));
                    alTimeTable.clear();
                    TimeTableDetail list = new TimeTableDetail();
                    list.setTime(jsonTimeTable.getString("time_peroid1"));
                    list.setSubject(jsonTimeTableDays.getString("subject_name1"));
                    list.setTeacher(jsonTimeTableDays.getString("faculty_name1"));
                    alTimeTable.add(list);

                TimeTableDetail list1 = new TimeTableDetail();
                list1.setTime(jsonTimeTable.getString("time_peroid2"));
                list1.setSubject(jsonTimeTableDays.getString("subject_name2"));
                list1.setTeacher(jsonTimeTableDays.getString("faculty_name2"));
                alTimeTable.add(list1);

                TimeTableDetail list2 = new TimeTableDetail();
                list2.setTime(jsonTimeTable.getString("time_peroid3"));
                list2.setSubject(jsonTimeTableDays.getString("subject_name3"));
                list2.setTeacher(jsonTimeTableDays.getString("faculty_name3"));
                alTimeTable.add(list2);

                    TimeTableDetail list3 = new TimeTableDetail();
                    list3.setTime(jsonTimeTable.getString("time_peroid4"));
                    // The fourth period is the break, so its subject text is the "break" value and
                    // the teacher is an empty string.
                    list3.setSubject(jsonTimeTableDays.getString("break"));
                    list3.setTeacher("");
                    alTimeTable.add(list3);

                TimeTableDetail list4 = new TimeTableDetail();
                list4.setTime(jsonTimeTable.getString("time_peroid5"));
                // Subjects resume one number lower than the period, so period 5 maps to
                // subject_name4 and period 7 maps to subject_name6.
                list4.setSubject(jsonTimeTableDays.getString("subject_name4"));
                list4.setTeacher(jsonTimeTableDays.getString("faculty_name4"));
                alTimeTable.add(list4);

                TimeTableDetail list5 = new TimeTableDetail();
                list5.setTime(jsonTimeTable.getString("time_peroid6"));
                list5.setSubject(jsonTimeTableDays.getString("subject_name5"));
                list5.setTeacher(jsonTimeTableDays.getString("faculty_name5"));
                alTimeTable.add(list5);

                TimeTableDetail list6 = new TimeTableDetail();
                list6.setTime(jsonTimeTable.getString("time_peroid7"));
                list6.setSubject(jsonTimeTableDays.getString("subject_name6"));
                list6.setTeacher(jsonTimeTableDays.getString("faculty_name6"));
                alTimeTable.add(list6);

                TimeTableDetail list7 = new TimeTableDetail();
                list7.setTime(jsonTimeTable.getString("time_peroid8"));
                list7.setSubject(jsonTimeTableDays.getString("subject_name7"));
                list7.setTeacher(jsonTimeTableDays.getString("faculty_name7"));
                alTimeTable.add(list7);

                // Runs only if every key above was present; the first missing key throws and jumps
                // straight to the catch.
                _setResult();

            } catch (JSONException e) {
                // Failure is just printed; the user sees an empty list and no partial rows.
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the adapter over the completed list and sets it on the RecyclerView; calling it
     * earlier would show the list as it stood at that moment.
     */
    private void _setResult(){
        adapter = new TimeTableAdapter(alTimeTable);
        recyclerView.setAdapter(adapter);
    }
}
