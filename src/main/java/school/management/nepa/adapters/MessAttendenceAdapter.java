/*
 * Lists mess attendance records, one row per entry in the given list, showing student details,
 * father's name, course, date and attendance status. Each value is prefixed with a localized label
 * from the string resources. The context for those labels is captured from the parent in
 * onCreateViewHolder, and onBindViewHolder reads it afterwards. A semester line is filled in but
 * kept hidden.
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
import school.management.nepa.response.MessAttendenceResponse;

public class MessAttendenceAdapter extends RecyclerView.Adapter<MessAttendenceAdapter.ViewHolder> {
    /**
     * Set from the parent on every onCreateViewHolder and null before the first row is created;
     * onBindViewHolder reads it for the label strings.
     */
    Context context;
    private final List<MessAttendenceResponse.MessAttendence> mValues;

    public MessAttendenceAdapter(List<MessAttendenceResponse.MessAttendence> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mess_attendence_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Label and value are concatenated directly, so any separator has to be part of the string
        // resource. The name line shows the studentDetails field.
        holder.tv_name.setText(context.getString(R.string.name) + mValues.get(position).studentDetails);
        // The view found as tv_subject shows the father's name, not a subject.
        holder.tv_subject.setText(context.getString(R.string.fatherName) + mValues.get(position).fatherName);
        holder.tv_course.setText(context.getString(R.string.clasS) + mValues.get(position).course);
        // Hidden, so the semester text set on the next line is not visible.
        holder.tv_semester.setVisibility(View.GONE);
        holder.tv_semester.setText("Semester : " + mValues.get(position).semester);
        // The empty string adds nothing between the label and the date.
        holder.tv_date.setText(context.getString(R.string.date) + "" + mValues.get(position).attendenceDate);
        // Only this line inserts " : " explicitly between the label and the value.
        holder.tv_attendence.setText(context.getString(R.string.attendence) + " : " + mValues.get(position).attendenceStatus);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because its size is read directly.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_name;
        private final TextView tv_subject;
        private final TextView tv_course;
        private final TextView tv_semester;
        private final TextView tv_date;
        private final TextView tv_attendence;

        public ViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_course = view.findViewById(R.id.tv_course);
            tv_semester = view.findViewById(R.id.tv_semester);
            tv_date = view.findViewById(R.id.tv_date);
            tv_attendence = view.findViewById(R.id.tv_attendence);
        }
    }
}
