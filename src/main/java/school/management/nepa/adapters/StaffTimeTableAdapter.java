/*
 * Binds each of a staff member's timetable entries to one card whose text fields each show a
 * string resource label followed by one field of the entry. The labels are looked up through the
 * context captured in onCreateViewHolder. Binding therefore relies on a holder having been created
 * first, which RecyclerView guarantees. The semester line is hidden but still filled.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.TimeTableResponse;

public class StaffTimeTableAdapter extends RecyclerView.Adapter<StaffTimeTableAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied. It must not be null, because
     * getItemCount calls size on it directly.
     */
    private final List<TimeTableResponse.TimeTable> mValues;
    private Context context;

    public StaffTimeTableAdapter(List<TimeTableResponse.TimeTable> items) {
        mValues = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.staff_time_table_layout_item, parent, false);

        // Stored for onBindViewHolder, which looks up every label through it.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Label and value are joined with no separator, so any spacing or colon must come from the
        // string resource itself. A null value shows as the text null.
        holder.session.setText(context.getString(R.string.session) + mValues.get(position).academicSession);
        holder.course.setText(context.getString(R.string.clasS) + mValues.get(position).course);
        holder.branch.setText(context.getString(R.string.section) + mValues.get(position).branch);
        // The view is hidden, so the text set next, with its fixed English label, is not seen
        // unless something makes the view visible again.
        holder.semester.setVisibility(View.GONE);
        holder.semester.setText("Semester : " + mValues.get(position).semester);
        holder.noOfPeriod.setText(context.getString(R.string.noOfPeriod) + mValues.get(position).noOfPeriod);
        holder.classStartTime.setText(context.getString(R.string.classStartTime) + mValues.get(position).startClassTime
        );
        holder.durationOfPeriod.setText(context.getString(R.string.durationOdperiod) +
                mValues.get(position).durationOfPeriod);
        holder.startFrom.setText(context.getString(R.string.startFrom) + mValues.get(position).startFrom);
        holder.endTo.setText(context.getString(R.string.endTo) + mValues.get(position).endTo);
        holder.noOfBreaks.setText(context.getString(R.string.noOfBreaks) + mValues.get(position).noOfBreak);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView session;
        private TextView course;
        private TextView branch;
        private TextView semester;
        private TextView noOfPeriod;
        private TextView classStartTime;
        private TextView durationOfPeriod;
        private TextView startFrom;
        private TextView endTo;
        private TextView noOfBreaks;

        /**
         * Looks up the ten fields once per inflated view so onBindViewHolder avoids repeated
         * findViewById calls. Each id must exist in the row layout, or that field stays null.
         */
        public ViewHolder(View view) {
            super(view);
            session = (TextView) view.findViewById(R.id.session);
            course = (TextView) view.findViewById(R.id.course);
            branch = (TextView) view.findViewById(R.id.branch);
            semester = (TextView) view.findViewById(R.id.semester);
            noOfPeriod = (TextView) view.findViewById(R.id.no_of_period);
            classStartTime = (TextView) view.findViewById(R.id.classStartTime);
            durationOfPeriod = (TextView) view.findViewById(R.id.durattionOFPeriod);
            startFrom = (TextView) view.findViewById(R.id.startTime);
            endTo = (TextView) view.findViewById(R.id.endTo);
            noOfBreaks = (TextView) view.findViewById(R.id.noOfBreaks);
        }
    }
}
