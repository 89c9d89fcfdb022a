/*
 * Displays a static leave-details screen. The only logic inflates fragment_leave_details without
 * attaching it to the container; nothing is loaded here.
 */
package school.management.nepa.staffFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import school.management.nepa.R;

public class LeaveDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_details, container,false);
    }
}
