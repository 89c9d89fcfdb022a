/*
 * Only inflates the fragment_time_table layout and returns it; it loads no data and the view has
 * no behaviour of its own.
 */
package school.management.nepa.staffFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import school.management.nepa.R;

public class TimeTableFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_table, container, false);
        return view;
    }
}
