/*
 * Lists re-checking requests, one row per entry, showing student name, father's name, subject,
 * course, exam date, exam type, exam name, requested date and remarks. Each value is preceded by a
 * label from the string resources, loaded through a context captured from the parent in
 * onCreateViewHolder. The semester text is built but the view stays hidden. The holder caches ten
 * text views so binding only sets their contents.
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
import school.management.nepa.response.ReCheckingResponse;

public class RecheckAdapter extends RecyclerView.Adapter<RecheckAdapter.ViewHolder> {
    /**
     * Captured in onCreateViewHolder and used only to load the label strings during binding.
     */
    Context context;
    private List<ReCheckingResponse.RecheckingDetail> mValues;

    public RecheckAdapter(List<ReCheckingResponse.RecheckingDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_re_check_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each label is concatenated straight onto its value, so spacing depends on the string
        // resource.
        holder.name.setText(context.getString(R.string.name) + mValues.get(position).studentName);
        holder.fname.setText(context.getString(R.string.fatherName) + mValues.get(position).fatherName);
        holder.subject.setText(context.getString(R.string.subject) + mValues.get(position).subject);
        holder.course.setText(context.getString(R.string.clasS) + mValues.get(position).course);
        // Hidden, so the semester text set on the next line does not appear.
        holder.semester.setVisibility(View.GONE);
        // Unlike the other lines, this label is a hard-coded English string, not a resource.
        holder.semester.setText("Semester : " + mValues.get(position).semester);
        holder.exam_date.setText(context.getString(R.string.examDate) + mValues.get(position).examDate);
        holder.exam_type.setText(context.getString(R.string.examType) + mValues.get(position).examType);
        holder.exam_name.setText(context.getString(R.string.examName) + mValues.get(position).examName);
        holder.requested_date.setText(context.getString(R.string.requestedDate) + mValues.get(position).requestDate);
        // The remarks line shows the description field.
        holder.remarks.setText(context.getString(R.string.remarks) + mValues.get(position).description);
    }

    @Override
    public int getItemCount() {
        // Row count comes from the list passed in, which must not be null.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView fname;
        private TextView subject;
        private TextView course;
        private TextView semester;
        private TextView exam_date;
        private TextView exam_type;
        private TextView exam_name;
        private TextView requested_date;
        private TextView remarks;

        /**
         * Each text view is found by the id of the same name, and all ten must exist in the
         * exam_re_check_item layout.
         */
        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            fname = view.findViewById(R.id.fname);
            subject = view.findViewById(R.id.subject);
            course = view.findViewById(R.id.course);
            semester = view.findViewById(R.id.semester);
            exam_date = view.findViewById(R.id.exam_date);
            exam_type = view.findViewById(R.id.exam_type);
            exam_name = view.findViewById(R.id.exam_name);
            requested_date = view.findViewById(R.id.requested_date);
            remarks = view.findViewById(R.id.remarks);
        }
    }

}
