/*
 * Lists exam timetable entries, one row per exam, with labelled lines for class, session, subject,
 * date, start time, exam holder and classroom. The semester line gets a fixed "Semester : " prefix
 * but is hidden on every bind. Holder references are final and are found once when a row is
 * inflated. Labels come from the Context taken in onCreateViewHolder.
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
import school.management.nepa.response.ExamTimeTableResponse;

public class ExamTimeTableAdapter extends RecyclerView.Adapter<ExamTimeTableAdapter.ViewHolder> {
    Context context;
    private final List<ExamTimeTableResponse.ExamTimeTableDetail> mValues;

    public ExamTimeTableAdapter(List<ExamTimeTableResponse.ExamTimeTableDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_time_table_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The course value is shown under the clasS label string.
        holder.course.setText(context.getString(R.string.clasS) + mValues.get(position).course);
        // Set GONE on each bind, so a recycled row never shows the semester, although its text is
        // still updated below.
        holder.semester.setVisibility(View.GONE);
        // A literal prefix instead of a string resource, so this text stays the same in every
        // locale; the SetTextI18n suppression covers it.
        holder.semester.setText("Semester : " + mValues.get(position).semester);
        holder.session.setText(context.getString(R.string.session) + mValues.get(position).acSession);
        holder.subject.setText(context.getString(R.string.subject) + mValues.get(position).subjectName);
        holder.date.setText(context.getString(R.string.date) + mValues.get(position).examDate);
        // Only examTimeStart is shown, so this line gives the start time with no end time.
        holder.time.setText(context.getString(R.string.time) + mValues.get(position).examTimeStart);
        holder.exam_holder.setText(context.getString(R.string.examHolder) + mValues.get(position).examHolderName);
        holder.class_room.setText(context.getString(R.string.classRoom) + mValues.get(position).classroom);
    }

    @Override
    public int getItemCount() {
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
