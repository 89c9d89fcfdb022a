/*
 * Shows a staff member's attendance list from a JSON string passed in the fragment arguments, not
 * fetched here. onCreateView inflates the layout and calls init, which sets up a vertical
 * RecyclerView and then parses the arguments at once, so the view must exist before parsing
 * starts. The string is checked as a JSONObject, mapped with Gson into MyAttendanceResponse, and
 * its detail list is handed to MyAttendenceAdapter, while MyStateView switches between content and
 * empty states.
 */
package school.management.nepa.staffFragments;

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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.MyAttendenceAdapter;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.MyAttendanceResponse;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.Constants;
import school.management.nepa.utils.MyStateView;

public class ViewMyAttendanceDetailFragment extends Fragment implements DashBoardItemClickListener, RetryClickListener {
    private View view;
    private FragmentActivity activity;
    private MyStateView mstateView;
    private RecyclerView recyclerView;
    private MyAttendenceAdapter adapter;


    public ViewMyAttendanceDetailFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_attendance_detail, container, false);
        init();
        return view;
    }

    private void init() {
        activity = getActivity();
        // Created before parseData runs, because parseData calls showContent or showEmpty on it.
        mstateView = new MyStateView(this, activity, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        parseData();
    }

    /**
     * With no arguments nothing is shown or changed. A string that is not a JSON object only
     * prints the JSONException and leaves the state view as it was.
     */
    private void parseData() {
        Bundle bundle = getArguments();
        if (bundle != null) {

            List<MyAttendanceResponse.MyAttendanceDetail> list = new ArrayList<>();

            Log.w("--->", "" + bundle.getString(Constants.Arg.JSON_RES));
            JSONObject jsonObject = null;
            try {
                // Building a JSONObject first rejects text that is not a JSON object before Gson
                // sees it; Gson then reads the object's re-serialized text, not the raw argument.
                jsonObject = new JSONObject(bundle.getString(Constants.Arg.JSON_RES));
                Log.e("Response--", jsonObject.toString());
                // Content is shown before the mapping result is known; the empty-state branch
                // below may replace it.
                mstateView.showContent();
                MyAttendanceResponse myAttendanceResponse = null;
                try {
                    myAttendanceResponse = new Gson().fromJson(String.valueOf(jsonObject), MyAttendanceResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (myAttendanceResponse != null) {
                    // The else further down pairs with this if, not the outer one. A response
                    // without a detail list shows the empty state, while a null response, for
                    // example after a Gson failure, shows the server error alert.
                    if (myAttendanceResponse.myAttendanceDetail != null)

                        try {
                            setResult(myAttendanceResponse.myAttendanceDetail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    else
                        mstateView.showEmpty();
                } else {
                    CommonMethod.showAlert("Server error", activity);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setResult(List<MyAttendanceResponse.MyAttendanceDetail> tableData) {
        // A new adapter is built on each call, so calling again replaces the whole list rather
        // than adding to it.
        adapter = new MyAttendenceAdapter(tableData);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(int itemId) {

    }

    @Override
    public void onRetryClick() {

    }
}
