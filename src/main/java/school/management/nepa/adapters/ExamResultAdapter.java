/*
 * Shows exam results: each row has seven labelled lines (exam, subject, date, total and obtained
 * marks, percentage and rank) and two action buttons. Both buttons call the same
 * ReCheckReApperListener method, which is the ExamResultFragment given to the constructor. Each
 * passes the row's current adapter position and a type string, "Re-Appear" or "Re-Check", so the
 * listener tells the two apart by that string. Labels come from the Context captured in
 * onCreateViewHolder, which runs before any bind of the holder it creates.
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
import school.management.nepa.fragments.ExamResultFragment;
import school.management.nepa.interfaces.ReCheckReApperListener;
import school.management.nepa.response.ExamReportResponse;

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ViewHolder> {
    Context context;
    private final List<ExamReportResponse.ExamReport> mValues;
    /**
     * Set once in the constructor and typed as the interface, so holders depend only on
     * onItemClicked(int, String).
     */
    private ReCheckReApperListener reCheckReApperListener;

    public ExamResultAdapter(List<ExamReportResponse.ExamReport> items, ExamResultFragment listener) {
        mValues = items;
        reCheckReApperListener=listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_result_item, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the exam line adds " : " in code; every other line uses its label string as it is.
        holder.exam.setText(context.getString(R.string.exam) + " : " + mValues.get(position).examName);
        holder.subject.setText(context.getString(R.string.subject) + mValues.get(position).subject);
        holder.exam_date.setText(context.getString(R.string.examDate) + mValues.get(position).examDate);
        holder.maximum_mark.setText(context.getString(R.string.totalMark) + mValues.get(position).totalMarks);
        holder.obtained_mark.setText(context.getString(R.string.obtainedMarks) + mValues.get(position).obtainMarks);
        holder.percentage.setText(context.getString(R.string.percentage) + mValues.get(position).percentage);
        holder.rank_in_class.setText(context.getString(R.string.rankInClass) + mValues.get(position).rank);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView exam;
        private TextView subject;
        private TextView exam_date;
        private TextView maximum_mark;
        private TextView obtained_mark;
        private TextView percentage;
        private TextView rank_in_class;
        TextView btn_re_apper,btn_re_check;

        public ViewHolder(View view) {
            super(view);
            exam = view.findViewById(R.id.exam);
            subject = view.findViewById(R.id.subject);
            exam_date = view.findViewById(R.id.exam_date);
            maximum_mark = view.findViewById(R.id.maximum_mark);
            obtained_mark = view.findViewById(R.id.obtained_mark);
            percentage = view.findViewById(R.id.percentage);
            rank_in_class = view.findViewById(R.id.rank_in_class);
            btn_re_apper = view.findViewById(R.id.btn_re_apper);
            btn_re_check = view.findViewById(R.id.btn_re_check);

            // Listeners are attached once per holder, not on each bind, so they read the position
            // when tapped instead of capturing a value that recycling would make stale.
            btn_re_apper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() is RecyclerView.NO_POSITION (-1) while the row is being
                    // removed or a layout is pending; such a tap does nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener receives this exact literal; changing its text changes what the
                    // listener is told.
                    reCheckReApperListener.onItemClicked(getAdapterPosition(),"Re-Appear");
                }
            });

            btn_re_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Same position check and call as the re-appear button, differing only in the
                    // type string passed.
                    reCheckReApperListener.onItemClicked(getAdapterPosition(),"Re-Check");
                }
            });

        }
    }


}
