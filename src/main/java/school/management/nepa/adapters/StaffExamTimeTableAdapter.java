/*
 * Lists exam timetable entries for staff, one row per entry, showing class, creator, session,
 * subject, exam date, start and end time, and classroom. Each value is prefixed with a localized
 * label. The context for those labels is captured from the parent in onCreateViewHolder. Several
 * views show something other than their names suggest, so a layout change has to follow the
 * mapping set in onBindViewHolder.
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
import school.management.nepa.response.StaffExamTimeTableResponse;

public class StaffExamTimeTableAdapter extends RecyclerView.Adapter<StaffExamTimeTableAdapter.ViewHolder> {
    /**
     * Captured in onCreateViewHolder and read in onBindViewHolder to load the label strings.
     */
    Context context;
    private final List<StaffExamTimeTableResponse.ExamTimeTableDetail> mValues;

    public StaffExamTimeTableAdapter(List<StaffExamTimeTableResponse.ExamTimeTableDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_time_table_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The course view shows the className field under the class label.
        holder.course.setText(context.getString(R.string.clasS) + mValues.get(position).className);
        // The view named semester shows who created the exam.
        holder.semester.setText(context.getString(R.string.exam_created_by) + mValues.get(position).createdBy);
        holder.session.setText(context.getString(R.string.session) + mValues.get(position).acSession);
        holder.subject.setText(context.getString(R.string.subject) + mValues.get(position).subjectName);
        holder.date.setText(context.getString(R.string.examDate) + mValues.get(position).examDate);
        // The view named time holds only the start time.
        holder.time.setText(context.getString(R.string.exam_start_time) + mValues.get(position).examTimeStart);
        // The view named exam_holder holds the exam's end time.
        holder.exam_holder.setText(context.getString(R.string.exam_end_time) + mValues.get(position).examTimeEnd);
        holder.class_room.setText(context.getString(R.string.classRoom) + mValues.get(position).classroom);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list passed in, which must not be null.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView course;
        private final TextView semester;
        private final TextView session;
        private final TextView subject;
        private final TextView date;
        private final TextView time;
        private final TextView exam_holder;
        private final TextView class_room;

        /**
         * All eight text views are looked up once per holder and kept final, so binding only sets
         * their text.
         */
        public ViewHolder(View view) {
            super(view);
            course = view.findViewById(R.id.course);
            semester = view.findViewById(R.id.semester);
            session = view.findViewById(R.id.session);
            subject = view.findViewById(R.id.subject);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            exam_holder = view.findViewById(R.id.exam_holder);
            class_room = view.findViewById(R.id.class_room);
        }
    }
}
